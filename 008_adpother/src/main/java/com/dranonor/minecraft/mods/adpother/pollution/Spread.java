package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One move of a pollutant's amount from a source (a block in the world or a carried state) into a
 * target block: the first target tried that takes some of it completes the spread. A target takes as
 * much as fits under the capacity when the source holds at least minDensityDelta more than it.
 * applyTarget writes the target; getSourceState is what the source holds afterwards.
 */
public class Spread
{
    protected final ServerLevel level;
    protected final BlockPos pos;
    protected final BlockState state;
    protected final Pollutant<?> pollutant;
    private boolean overLedge;
    @Nullable
    private BlockPos targetPos;
    @Nullable
    private BlockState targetState;
    private BlockState sourceState;

    public Spread(final ServerLevel level, final BlockPos pos, final BlockState state, final Pollutant<?> pollutant)
    {
        this.level = level;
        this.pos = pos;
        this.state = state;
        this.pollutant = pollutant;
        this.sourceState = state;
    }

    public boolean completed()
    {
        return targetPos != null;
    }

    /**
     * Lets a side move go down over a ledge: into the block below the side block when that is open.
     */
    public Spread overLedge()
    {
        this.overLedge = true;
        return this;
    }

    /**
     * Tries the target position (the source's own position takes the source into the world).
     */
    public Spread to(final BlockPos target, final int minDensityDelta)
    {
        if (completed() || !GameWorld.isBlockLoaded(level, target)) return this;
        final BlockState there = level.getBlockState(target);
        final int source = pollutant.getCarriedPollutionAmount(state);
        final int held = pollutant.getCarriedPollutionAmount(there);
        final boolean open = there.isAir() || pollutant.isSamePollutant(there);
        if (!open || source <= 0 || source - held < minDensityDelta) return this;
        final int moved = Math.min(source, pollutant.getPollutionCapacity() - held);
        if (moved <= 0) return this;
        targetPos = target;
        targetState = pollutant.getStateWith(held + moved);
        sourceState = pollutant.getStateWith(source - moved);
        return this;
    }

    /**
     * Tries the neighbour in the direction, when the pollutant can leave the source that way and enter it.
     */
    public Spread in(final Direction dir, final int minDensityDelta)
    {
        if (completed()) return this;
        final BlockPos side = pos.relative(dir);
        if (!pollutant.canPassThrough(level, side, dir.getOpposite(), dir) && !pollutant.isSamePollutant(level.getBlockState(side))) return this;
        if (overLedge && dir.getAxis().isHorizontal() && level.getBlockState(side.below()).isAir()) to(side.below(), minDensityDelta);
        return to(side, minDensityDelta);
    }

    /**
     * Moves the whole source to the neighbour in the direction, whatever it holds.
     */
    public Spread inDirectionForced(final Direction dir)
    {
        return to(pos.relative(dir), Integer.MIN_VALUE);
    }

    /**
     * Moves the whole source to the first of the directions that takes it.
     */
    public Spread inDirectionsForced(final Supplier<GameWorld.Directions> directions)
    {
        for (final Direction dir : directions.get().toList())
        {
            if (inDirectionForced(dir).completed()) break;
        }
        return this;
    }

    /**
     * Tries the neighbour the pollutant moves toward (its concentration altitude).
     */
    public Spread inMotionFacing()
    {
        pollutant.getMotionFacing(level, pos).ifPresent(dir -> in(dir, Integer.MIN_VALUE));
        return this;
    }

    /**
     * Tries the horizontal neighbours in random order.
     */
    public Spread around(final int minDensityDelta)
    {
        final List<Direction> sides = new java.util.ArrayList<>(Direction.Plane.HORIZONTAL.stream().toList());
        Collections.shuffle(sides);
        for (final Direction dir : sides)
        {
            if (in(dir, minDensityDelta).completed()) break;
        }
        return this;
    }

    /**
     * Writes the target's new state; whether there was one to write.
     */
    public boolean applyTarget()
    {
        return completed() && level.setBlock(targetPos, targetState, Block.UPDATE_ALL);
    }

    /**
     * Writes the target and what the source (a block at pos) keeps; whether the spread completed.
     */
    public boolean apply()
    {
        return applyTarget() && level.setBlock(pos, sourceState, Block.UPDATE_ALL);
    }

    public BlockState getSourceState()
    {
        return sourceState;
    }
}
