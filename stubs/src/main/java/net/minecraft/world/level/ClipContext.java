// Stand-in for Minecraft's ClipContext: a ray from one point to another and what it may hit.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext
{
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(final Vec3 from, final Vec3 to, final Block block, final Fluid fluid, @Nullable final Entity entity)
    {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    /**
     * The entity is ignored and shapes get no collision context, unlike Minecraft, which builds
     * one from the entity.
     */
    public VoxelShape getBlockShape(final BlockState state, final BlockGetter level, final BlockPos pos)
    {
        return switch (block)
        {
            case COLLIDER -> state.getCollisionShape(level, pos);
            case OUTLINE -> state.getShape(level, pos);
            case VISUAL -> state.getBlock().getVisualShape(state, level, pos, net.minecraft.world.phys.shapes.CollisionContext.empty());
        };
    }

    public boolean canPickFluid(final FluidState state) { return fluid.canPick(state); }

    public enum Block
    {
        COLLIDER, OUTLINE, VISUAL
    }

    /**
     * This enum lacks Minecraft's WATER choice.
     */
    public enum Fluid
    {
        NONE, SOURCE_ONLY, ANY;

        public boolean canPick(final FluidState state)
        {
            return this == ANY ? !state.isEmpty() : this == SOURCE_ONLY && state.isSource();
        }
    }
}
