// Stand-in for Minecraft's BlockDisplayContext: how a block model is shown outside the world (nothing of it is read).
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext
{
    private BlockDisplayContext() {}

    public static BlockDisplayContext create() { return new BlockDisplayContext(); }
}
