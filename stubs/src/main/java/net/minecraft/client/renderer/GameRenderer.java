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

    private final net.minecraft.client.renderer.fog.FogRenderer fogRenderer = new net.minecraft.client.renderer.fog.FogRenderer();
    public final WeatherEffectRenderer weatherEffectRenderer = new WeatherEffectRenderer();

    /**
     * One frame (nothing is drawn): the camera follows the player, the fog is set up (at the default render distance
     * of 12 chunks), then the level's block entities in view are drawn by their renderers, and its weather.
     */
    public void render()
    {
        final net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        mainCamera.setEntity(client.player);
        final org.joml.Vector4f color = fogRenderer.setupFog(mainCamera, 12);
        fogColor[0] = color.x;
        fogColor[1] = color.y;
        fogColor[2] = color.z;
        fogStart = fogRenderer.fogStart;
        fogEnd = fogRenderer.fogEnd;
        if (client.level != null) client.getBlockEntityRenderDispatcher().renderBlockEntities(client.level, mainCamera.entity().position(), 0);
        if (client.level != null) weatherEffectRenderer.render(client.level);
    }
}
