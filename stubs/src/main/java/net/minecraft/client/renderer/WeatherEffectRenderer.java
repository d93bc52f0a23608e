// Stand-in for Minecraft's WeatherEffectRenderer: the rain around the camera (nothing is drawn: the texture the rain
// takes is kept).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class WeatherEffectRenderer
{
    private static final ResourceLocation RAIN_LOCATION = ResourceLocation.withDefaultNamespace("textures/environment/rain.png");

    /** The texture of the rain of the last frame, null when none fell. */
    @javax.annotation.Nullable
    public ResourceLocation rainTexture;

    /** Rain falls while the level rains; adpother's WeatherEffectRendererMixin changes the texture read from RAIN_LOCATION. */
    public void render(final Level level)
    {
        rainTexture = null;
        if (!level.isRaining()) return;
        final Object texture = standin.Mixins.hook("com.dranonor.minecraft.mods.adpother.mixin.minecraft.WeatherEffectRendererMixin",
            "com.dranonor.minecraft.mods.adpother.renderers.AcidRain", "getRainTexture", new Class<?>[] { ResourceLocation.class }, RAIN_LOCATION);
        rainTexture = texture != null ? (ResourceLocation) texture : RAIN_LOCATION;
    }
}
