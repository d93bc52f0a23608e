// Stand-in for Minecraft's GameRenderer: the client's renderer; only the parts the mods reach.
package net.minecraft.client.renderer;

public class GameRenderer
{
    /** itemInHandRenderer */
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();
    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    public net.minecraft.client.Camera mainCamera() { return mainCamera; }
}
