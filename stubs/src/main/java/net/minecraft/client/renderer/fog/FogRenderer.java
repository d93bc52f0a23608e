// Stand-in for Minecraft's FogRenderer (1.21.6+): sets up a frame's fog, its colour and its distances, each offered to
// the loaders' listeners (nothing is drawn: the fog handed on to the shaders is kept).
package net.minecraft.client.renderer.fog;

import org.joml.Vector4f;

import net.minecraft.client.Camera;

public class FogRenderer
{
    private static final String MIXIN = "com.dranonor.minecraft.mods.adpother.mixin.minecraft.FogRendererMixin",
        EVENTS = "com.dranonor.minecraft.mods.adpother.events.";

    /** The fog handed on by the last frame: where it starts and ends (blocks from the camera). */
    public float fogStart, fogEnd;

    /** The fog's colour (the daytime sky's); adpother's Fabric FogRendererMixin fires its colour callback at the return. */
    public Vector4f computeFogColor(final Camera camera)
    {
        final float[] rgb = standin.GameEvents.computeFogColor(camera, 0.75F, 0.85F, 1.0F);
        final Vector4f color = new Vector4f(rgb[0], rgb[1], rgb[2], 1.0F);
        standin.Mixins.callback(MIXIN, EVENTS + "FogColorComputeCallback", "EVENT", camera, color);
        return color;
    }

    /**
     * A frame's fog: its colour, then its distances at the render distance; adpother's Fabric FogRendererMixin fires its
     * setup callback with the fog data before it is handed on. @return the colour
     */
    public Vector4f setupFog(final Camera camera, final int renderDistanceChunks)
    {
        final Vector4f color = computeFogColor(camera);
        final float renderDistance = renderDistanceChunks * 16;
        final float[] distances = standin.GameEvents.renderFog(camera, renderDistance - Math.max(4, Math.min(renderDistance / 10, 64)), renderDistance);
        final FogData fog = new FogData();
        fog.environmentalStart = distances[0];
        fog.environmentalEnd = distances[1];
        standin.Mixins.callback(MIXIN, EVENTS + "FogRendererSetupCallback", "EVENT", camera, fog);
        updateBuffer(fog);
        return color;
    }

    private void updateBuffer(final FogData fog)
    {
        fogStart = fog.environmentalStart;
        fogEnd = fog.environmentalEnd;
    }
}
