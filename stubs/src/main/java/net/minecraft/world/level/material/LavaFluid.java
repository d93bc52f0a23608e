// Stand-in for Minecraft's LavaFluid.
package net.minecraft.world.level.material;

public abstract class LavaFluid extends FlowingFluid
{
    protected LavaFluid() { super(30); }
}
