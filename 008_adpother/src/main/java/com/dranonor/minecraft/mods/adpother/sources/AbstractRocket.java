/*
 * Spreads a rocket's emission over many empty blocks instead of a single one. emitAt first
 * collects target positions, either by a vertical-cylinder search that spreads through passable
 * space or by random sampling in a box. It then splits the factor equally among them. Subclasses
 * set the search radius and the position cap.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.RandomWrapper;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.forge.world.WorldSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class AbstractRocket extends OverridableRateEmitter {

    public AbstractRocket(final UnitConfig config, final Properties<?> props) {
        super(config, props);
    }

    /**
     * Radius limits both the horizontal reach and the vertical extent above and below the start
     * block.
     */
    public abstract int getMaxRadius();
    public abstract int getMaxEmitPositions();

    @Override
    public void emitAt(final Level level, final BlockPos startPos, final float factor) {
        final List<BlockPos> positions = findEmitPositions(level, startPos);
        for (final BlockPos pos : positions)
            super.emitAt(level, pos, factor / positions.size());
    }

    public List<BlockPos> findEmitPositions(final Level level, final BlockPos startPos) {
        final int radius = getMaxRadius();
        final IntBounds heightBounds = IntBounds.of(startPos.getY()).extend(radius);
        return findEmitPositionsInVertCylinder(level, startPos, heightBounds, radius, getMaxEmitPositions());
    }

    public static List<BlockPos> findEmitPositionsInVertCylinder(final Level level, final BlockPos startPos, final IntBounds heightBounds, final int maxRadius, final int maxPositions) {
        // A flood-style search limited to the cylinder. Emissions travel only through paths that
        // gas could pass.
        final WorldSearch.VertCylinder searcher = new WorldSearch.VertCylinder(level, startPos, heightBounds, maxRadius) {
            @Override
            protected boolean isValidPath(final BlockPos pos) {
                // Air is always passable, and so is the first step, which has no previous
                // direction. Otherwise a step is blocked only when both touching faces, the
                // previous block's face and this block's opposite face, are sturdy.
                if (level.isEmptyBlock(pos)) return true;
                if (lastUsedDirection == null) return true;
                final BlockPos last = pos.relative(lastUsedDirection.getOpposite());
                if (!level.getBlockState(last).isFaceSturdy(level, last, lastUsedDirection)
                 && !level.getBlockState(pos).isFaceSturdy(level, pos, lastUsedDirection.getOpposite())) return true;
                return false;
            }

            @Override
            protected boolean isValidBlock(final BlockPos pos) {
                return level.isEmptyBlock(pos);
            }

            @Override
            protected boolean onValidFound(final BlockPos pos) {
                // Returning false once the cap is reached ends collection, so at most maxPositions
                // blocks are found.
                return getFound().size() < maxPositions;
            }
        };

        searcher.build();
        return searcher.getFound().elements();
    }

    /**
     * Makes maxPositions random tries inside a box of ±maxRadius horizontally, with the height
     * range fitted to the level. Tries that land in unloaded or non-empty blocks are dropped, so
     * fewer positions can come back. The same position can also be picked twice.
     */
    public static List<BlockPos> findEmitPositionsInColumn(final Level level, final BlockPos startPos, final IntBounds heightBounds, final int maxRadius, final int maxPositions) {
        final Random rnd = RandomWrapper.of(level.getRandom());
        final WorldBounds bounds = WorldBounds.from(
            IntBounds.of(startPos.getX()).extend(maxRadius),
            heightBounds.fit(WorldBounds.getHeightBounds(level)),
            IntBounds.of(startPos.getZ()).extend(maxRadius));
        final List<BlockPos> positions = new ArrayList<>(maxPositions);

        for (int i = 0; i < maxPositions; i++) {
            final BlockPos pos = bounds.randomPos(rnd);
            if (GameWorld.isBlockLoaded(level, pos) && level.isEmptyBlock(pos))
                positions.add(pos);
        }
        return positions;
    }
}
