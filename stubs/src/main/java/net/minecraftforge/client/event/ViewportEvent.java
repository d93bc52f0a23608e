// Stand-in for Forge's ViewportEvent: fog distances and colour being set up for a frame (client; never posted on the
// stand-in's dedicated server).
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class ViewportEvent extends Event
{
    private final Camera camera;

    /**
     * Forge's ViewportEvent also carries the game renderer and the partial tick; this stub keeps
     * only the camera, and its RenderFog has no fog mode or fog shape.
     */
    protected ViewportEvent(final Camera camera)
    {
        this.camera = camera;
    }

    public Camera getCamera() { return camera; }

    /** Changed distances are used only when the event is cancelled. */
    public static class RenderFog extends ViewportEvent
    {
        public static final CancellableEventBus<RenderFog> BUS = CancellableEventBus.create(RenderFog.class);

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
        public static final EventBus<ComputeFogColor> BUS = EventBus.create(ComputeFogColor.class);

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
