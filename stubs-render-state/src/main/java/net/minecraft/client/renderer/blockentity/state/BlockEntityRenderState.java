// Stand-in for Minecraft's BlockEntityRenderState (1.21.9): what a frame draws of a block entity, read from it first.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState
{
    /** The packed light the block entity is drawn in. */
    public int lightCoords;
}
