/*
 * Lets gas blocks leave a room through open barred windows from the MCW Windows mod, whose window
 * class and isOpen method are reached by reflection. tryDrawGasOut is the entry point: it checks
 * that the window is open, picks an outward direction, and on closing first pushes gas already
 * lying in that path. It then searches a box on the indoor side for a gas block and moves gas from
 * it to the cell just outside. The outward direction comes from getOutputDirection, the box from
 * getSearchBounds and getAxisBounds, and the gas lookup from findGas.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.util.Lazy;

/**
 * Compatibility for MCW Windows
 */
@SuppressWarnings("null")
public class McwWindows
{
    protected static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Sets how far getOutputDirection looks for open sky on each side, and how deep the search box
     * reaches behind the window.
     */
    protected static final int MAX_DISTANCE = 8;
    /**
     * Sets the number of cells pushGas scans, the height of the search box above the input cell,
     * and the sideways reach of the box across the window.
     */
    protected static final int MAX_HEIGHT = 4;

    /**
     * Lazy resolves this once, on the first getInstance call, and reuses the result on later
     * calls.
     */
    private static final Lazy<Optional<McwWindows>> INSTANCE
            = AbstractForgeMod.singletonInstance("mcwwindows", McwWindows.class);

    public static Optional<McwWindows> getInstance()
    {
        return INSTANCE.get();
    }

    /**
     * These initializers run during construction, and the constructor declares their checked
     * exceptions, so an instance exists only when both the window class and its isOpen(BlockState)
     * method can be found.
     */
    private final Class<?> WindowBarredClass
            = Class.forName("com.mcwwindows.kikoz.objects.WindowBarred");

    private final Method isOpenMethod
            = WindowBarredClass.getMethod("isOpen", BlockState.class);

    private McwWindows() throws ClassNotFoundException, NoSuchMethodException { }

    /**
     * Gives false for any block that is not a WindowBarred, and also when the reflective call
     * throws; in that case the exception text goes to the debug log.
     */
    protected boolean isOpenWindow(final BlockState state)
    {
        final Block block = state.getBlock();

        if (WindowBarredClass.isInstance(block))
            try {
                return (boolean) isOpenMethod.invoke(block, state);
            } catch (final Exception e) {
                logError(e.toString());
            }

        return false;
    }

    /**
     * Steps outward from the window, up to MAX_HEIGHT cells. It returns true at the first gas
     * block that accepts a forced spread in outputDirection. It stops early at an unloaded cell,
     * or at a cell with a sturdy face toward or away from the window.
     */
    protected boolean pushGas(final ServerLevel level, final BlockPos windowPos, final Direction outputDirection)
    {
        for (int distance = 1; distance <= MAX_HEIGHT; distance++)
        {
            final BlockPos pos = windowPos.relative(outputDirection, distance);
            if (!GameWorld.isBlockLoaded(level, pos)) break;
            final BlockState state = level.getBlockState(pos);

            // always immediately push gas
            if (state.getBlock() instanceof final AbstractGas gas
                    && gas.createSpread(level, pos, state)
                            .inDirectionForced(outputDirection)
                            .inMotionFacing()
                            .overLedge().apply())
                return true;

            // interrupt if there are any sturdy columns in the way
            if (state.isFaceSturdy(level, pos, outputDirection)
                    || state.isFaceSturdy(level, pos, outputDirection.getOpposite()))
                break;
        }

        return false;
    }

    public boolean tryDrawGasOut(final ServerLevel level, final BlockPos windowPos,
            final BlockState windowState, final boolean isWindowClosing)
    {
        // Windows that lack the horizontal facing property are skipped, because no inside or
        // outside can be told apart.
        if (!isOpenWindow(windowState)) return false;

        if (!windowState.hasProperty(FACING)) return false;
        final Direction windowFacing = windowState.getValue(FACING);

        // when the window is closing, try pushing current air out in its possible path
        final Direction outputDirection = isWindowClosing
                ? windowFacing.getOpposite()
                : getOutputDirection(level, windowPos, windowFacing).orElse(null);

        // Null here means neither side of the window reached open sky within MAX_DISTANCE.
        if (outputDirection == null) return false;
        final BlockPos outputPos = windowPos.relative(outputDirection);
        // The outside cell must be loaded and hold air or gas. Otherwise nothing moves, and a
        // closing window does not push gas either.
        if (!isValidOutput(level, outputPos)) return false;

        // The result of pushGas is not checked, so gas is still drawn through the closing window
        // whether or not the push succeeded.
        if (isWindowClosing) pushGas(level, windowPos, outputDirection);

        // The input cell is the neighbour on the indoor side, opposite the output cell; the gas
        // search starts there.
        final BlockPos inputPos = windowPos.relative(outputDirection.getOpposite());
        final WorldBounds searchBounds = getSearchBounds(inputPos, outputDirection);
        final BlockPos gasPos = findGas(level, inputPos, searchBounds).orElse(null);
        if (gasPos == null) return false;

        // Because of the short-circuit, spend runs only after pump succeeds at the output cell.
        if (level.getBlockState(gasPos).getBlock() instanceof final AbstractGas gas)
            return gas.pump(level, outputPos) && gas.spend(level, gasPos);

        return false;
    }

    protected void logError(final String msg)
    {
        ForgeDranonor.debugMsg("McwWindows: " + msg);
    }

    protected boolean isValidOutput(final ServerLevel level, final BlockPos pos)
    {
        if (GameWorld.isBlockLoaded(level, pos))
        {
            final BlockState state = level.getBlockState(pos);
            return state.isAir() || state.getBlock() instanceof AbstractGas;
        }

        return false;
    }

    /**
     * Tries windowFacing first, so when both sides reach sky within range, the facing side wins.
     * On each side, the first loaded cell that can see the sky decides, unless a sturdy face or an
     * unloaded cell stops that side first.
     */
    protected Optional<Direction> getOutputDirection(final ServerLevel level,
            final BlockPos windowPos, final Direction windowFacing)
    {
        // search in both positive and negative directions
        for (final Direction direction : new Direction[] { windowFacing, windowFacing.getOpposite() })
        {
            for (int distance = 1; distance <= MAX_DISTANCE; distance++)
            {
                final BlockPos pos = windowPos.relative(direction, distance);
                if (!GameWorld.isBlockLoaded(level, pos)) break;
                final BlockState state = level.getBlockState(pos);

                // interrupt if there are any sturdy columns in the way
                if (state.isFaceSturdy(level, pos, direction.getOpposite())
                        || state.isFaceSturdy(level, pos, direction))
                    break;

                // found suitable output direction
                if (level.canSeeSky(pos)) return Optional.of(direction);
            }
        }

        return Optional.empty();
    }

    /**
     * Example: output EAST with input x = 10 gives an X range between 10 and 2, which reaches
     * MAX_DISTANCE cells indoors. The Z axis is then centred on the input's z and extended by
     * MAX_HEIGHT. Y is handled by getSearchBounds, not here.
     */
    protected IntBounds getAxisBounds(final Direction.Axis axis,
            final BlockPos inputPos, final Direction outputDirection)
    {
        // search in both axial directions on the orthogonal axis
        return outputDirection.getAxis() == axis
                ? IntBounds.between(inputPos.get(axis),
                        inputPos.relative(outputDirection.getOpposite(), MAX_DISTANCE).get(axis))
                : IntBounds // -/+ N
                        .of(inputPos.get(axis))
                        // and start from the center
                        .extend(MAX_HEIGHT);
                    
    }

    protected WorldBounds getSearchBounds(final BlockPos inputPos, final Direction outputDirection)
    {
        // Covers the input floor plus MAX_HEIGHT floors above it; nothing below the input is
        // searched.
        final IntBounds y = IntBounds.between(inputPos.getY(), inputPos.getY() + MAX_HEIGHT); // N + 1 floors up

        final IntBounds x = getAxisBounds(Direction.Axis.X, inputPos, outputDirection);
        final IntBounds z = getAxisBounds(Direction.Axis.Z, inputPos, outputDirection);

        return WorldBounds.from(x, y, z);
    }
    
    protected Optional<BlockPos> findGas(final ServerLevel level,
            final BlockPos startPos, final WorldBounds searchBounds)
    {
        final WorldSearch.BlockChain chain = new WorldSearch.BlockChain(level, startPos, 256)
        {
            protected Collection<Direction> getDirections()
            {
                // Only up and the four horizontal steps are used, shuffled on each call, so which
                // gas block is found first can vary between calls.
                return GameWorld.Directions.of().up().horizontals().shuffle().toList();
            }

            @Override
            protected boolean isOutsideBounds(final BlockPos pos)
            {
                // Adds the window's search box on top of the chain's own bounds check.
                if (!searchBounds.encloses(pos)) return true;
                return super.isOutsideBounds(pos);
            }

            protected boolean isValidPath(final BlockPos pos)
            {
                // Non-empty cells such as gas or partial blocks are passable only if no sturdy
                // face sits between them and the previous cell.
                if (level.isEmptyBlock(pos)) return true;
                if (lastUsedDirection == null) return true;

                // path cannot be blocked from either direction
                final BlockPos last = pos.relative(lastUsedDirection.getOpposite());
                if (!level.getBlockState(last).isFaceSturdy(level, last, lastUsedDirection)
                        && !level.getBlockState(pos).isFaceSturdy(level, pos, lastUsedDirection.getOpposite()))
                    return true;

                return false;
            }

            @Override
            protected boolean isValidBlock(final BlockPos pos)
            {
                return level.getBlockState(pos).getBlock() instanceof AbstractGas;
            }

            protected boolean onValidFound(final BlockPos pos)
            {
                // Returning false keeps the chain collecting; per the existing note, the position
                // is added to the found set.
                return false; // add to found
            }
        };
        
        chain.build();
        // Only the first collected position is used; when no gas was reached, the result is empty.
        return chain.getFound().stream().findFirst();
    }
}
