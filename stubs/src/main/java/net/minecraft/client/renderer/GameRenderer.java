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

    /** The vertices handed to the frame's buffers in the last frame: the stand-in keeps and draws none of them. */
    public int vertices;
    private final com.mojang.blaze3d.vertex.VertexConsumer buffer = new com.mojang.blaze3d.vertex.VertexConsumer()
    {
        public com.mojang.blaze3d.vertex.VertexConsumer vertex(final org.joml.Matrix4f pose, final float x, final float y, final float z) { return this; }
        public com.mojang.blaze3d.vertex.VertexConsumer color(final int red, final int green, final int blue, final int alpha) { return this; }
        public com.mojang.blaze3d.vertex.VertexConsumer uv(final float u, final float v) { return this; }
        public com.mojang.blaze3d.vertex.VertexConsumer overlayCoords(final int overlay) { return this; }
        public com.mojang.blaze3d.vertex.VertexConsumer uv2(final int light) { return this; }
        public com.mojang.blaze3d.vertex.VertexConsumer normal(final org.joml.Matrix3f normal, final float x, final float y, final float z) { return this; }
        public void endVertex() { vertices++; }
    };

    /**
     * One frame (nothing is drawn): the camera follows the player, the fog is set up (at the default render distance
     * of 12 chunks), then the level's block entities in view are drawn by their renderers, and its weather; last the
     * items in the player's hands (main hand on the right), in full light.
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
        vertices = 0;
        for (final net.minecraft.world.InteractionHand hand : net.minecraft.world.InteractionHand.values())
        {
            final boolean left = hand == net.minecraft.world.InteractionHand.OFF_HAND;
            f_109055_.renderItem(client.player, client.player.getItemInHand(hand), left ? net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                : net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, left, new com.mojang.blaze3d.vertex.PoseStack(), type -> buffer, 0xF000F0);
        }
    }
}
