// Stand-in for Minecraft's BlockEntityRenderDispatcher: finds the renderer of each block entity (the stand-in draws none).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher
{
}
