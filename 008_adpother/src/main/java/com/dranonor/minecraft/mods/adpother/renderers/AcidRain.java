/*
 * Chooses the rain texture on the client: ACID_RAIN is a cached flag for whether any pollutant
 * around the local player can affect it through the RAIN impact. It uses an interval taken from
 * GameTime.second(). The static hooks return or bind the acid texture instead of the default while
 * that flag is true. getWeather2Sprite gives weather2Sprite, which stays null until
 * onTextureStitch has seen the particle atlas.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.common.CachedValue;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

public final class AcidRain
{
    static final ResourceLocation
            VANILLA_LOCATION = ResourceLocation.fromNamespaceAndPath("adpother", "textures/environment/acid_rain.png"),
            WEATHER2_LOCATION = ResourceLocation.fromNamespaceAndPath("adpother","environment/acid_rain_weather2");

    static final CachedValue<Boolean> ACID_RAIN = CachedValue.of(
        () -> {
            var player = Minecraft.getInstance().player;
            // Before a local player exists there is no pollution to check, so rain stays normal.
            if(player == null)
                return false;
            EntityPollution pollution = WorldData.getEntityPollution(player);
            // Each pollutant is tested with its own influence on the player, and one that can
            // affect rain is enough.
            return pollution.getPollutants().anyMatch(
                pollutant -> pollutant.canAffectEntity(
                    player,
                    AbstractPollutionImpacts.ImpactType.RAIN,
                    pollution.getInfluenceOf(pollutant)
                )
            );
        },
        GameTime.second().getInterval()
    );

    static boolean isAcidRain() {
        return ACID_RAIN.get();
    }

    static TextureAtlasSprite weather2Sprite;

    public static void onTextureStitch(TextureAtlas atlas) {
        // Only the particle atlas holds the weather2 sprite; other atlases are ignored.
        if (atlas.location().equals(TextureAtlas.LOCATION_PARTICLES)) {
            weather2Sprite = atlas.getSprite(WEATHER2_LOCATION);
        }
    }

    @SuppressWarnings("unused")
    public static final void onVanillaTextureBinding() {
        // Binds texture unit 0 only during acid rain, and otherwise leaves whatever texture was
        // already bound.
        if(isAcidRain())
            RenderSystem.setShaderTexture(0, VANILLA_LOCATION);
    }

    @SuppressWarnings("unused")
    public static ResourceLocation getRainTexture(ResourceLocation defaultTexture) {
        return isAcidRain()? VANILLA_LOCATION: defaultTexture;
    }

    @SuppressWarnings("unused")
    public static final TextureAtlasSprite getWeather2Sprite(TextureAtlasSprite defaultSprite) {
        return isAcidRain()? weather2Sprite: defaultSprite;
    }
}
