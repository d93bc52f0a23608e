// Stand-in for Minecraft's GameRenderer: the client's renderer; only the parts the mods reach.
package net.minecraft.client.renderer;

public class GameRenderer
{
    /** itemInHandRenderer */
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();
    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    public net.minecraft.client.Camera mainCamera() { return mainCamera; }

    /** The fog of the last frame: where it starts and ends (blocks from the camera), and its colour (red, green, blue). */
    public float fogStart, fogEnd;
    public final float[] fogColor = new float[3];

    /**
     * One frame (nothing is drawn): the camera follows the player, then the fog is set up as the game's fog renderer
     * does it, its colour (the daytime sky's) and then its distances (at the default render distance of 12 chunks),
     * each offered to the loaders' listeners.
     */
    public void render()
    {
        mainCamera.setEntity(net.minecraft.client.Minecraft.getInstance().player);
        System.arraycopy(standin.GameEvents.computeFogColor(mainCamera, 0.75F, 0.85F, 1.0F), 0, fogColor, 0, 3);
        final float renderDistance = 12 * 16;
        final float[] fog = standin.GameEvents.renderFog(mainCamera, renderDistance - Math.max(4, Math.min(renderDistance / 10, 64)), renderDistance);
        fogStart = fog[0];
        fogEnd = fog[1];
    }
}
