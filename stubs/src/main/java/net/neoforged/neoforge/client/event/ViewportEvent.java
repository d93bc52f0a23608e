// Stand-in for NeoForge's ViewportEvent: fog distances and colour being set up for a frame (client, game bus; never
// posted on the stand-in's dedicated server).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Holds only the camera here, whereas NeoForge's viewport events also give the game renderer and
 * the partial tick.
 */
public abstract class ViewportEvent extends Event
{
    private final Camera camera;

    protected ViewportEvent(final Camera camera)
    {
        this.camera = camera;
    }

    public Camera getCamera() { return camera; }

    /** Changed distances are used only when the event is cancelled. */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent
    {
        /**
         * Only the two distances are kept here; NeoForge's fog event also carries the fog mode and
         * type and a settable fog shape.
         */
        private float nearPlaneDistance;
        private float farPlaneDistance;

        public RenderFog(final Camera camera, final float nearPlaneDistance, final float farPlaneDistance)
        {
            super(camera);
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance = farPlaneDistance;
        }

        public float getNearPlaneDistance() { return nearPlaneDistance; }

        public void setNearPlaneDistance(final float distance) { this.nearPlaneDistance = distance; }

        public float getFarPlaneDistance() { return farPlaneDistance; }

        public void setFarPlaneDistance(final float distance) { this.farPlaneDistance = distance; }
    }

    public static class ComputeFogColor extends ViewportEvent
    {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(final Camera camera, final float red, final float green, final float blue)
        {
            super(camera);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }

        public void setRed(final float red) { this.red = red; }

        public float getGreen() { return green; }

        public void setGreen(final float green) { this.green = green; }

        public float getBlue() { return blue; }

        public void setBlue(final float blue) { this.blue = blue; }
    }
}
