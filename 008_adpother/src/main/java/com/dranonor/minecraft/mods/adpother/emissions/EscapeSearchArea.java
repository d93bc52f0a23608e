/*
 * Searches a vertical cylinder above a start position for empty blocks that emissions can escape
 * to. The constructor reads maxHeight and maxRadius from config within set bounds and saves the
 * config. findEscapePosition builds a WorldSearch.VertCylinder whose overridden hooks decide which
 * steps are allowed and which blocks count. It then returns the first position the search records.
 */
package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class EscapeSearchArea implements IHaveConfig {
    private final UnitConfig config;
    public final int maxHeight;
    public final int maxRadius;

    public EscapeSearchArea(UnitConfig config, int defaultHeight, int defaultRadius) {
        this.config = config;
        String category = getClassCategory();
        // The allowed ranges are 0 to 1024 for the height and 0 to 64 for the radius.
        maxHeight = UnitConfig.getInt(config, category, "maxHeight", defaultHeight, IntBounds.between(0, 1024),
                "Maximum height of the search area for emissions to escape");
        maxRadius = UnitConfig.getInt(config, category, "maxRadius", defaultRadius, IntBounds.between(0, 64),
                "Maximum radius of the search area for emissions to escape");
        saveConfig();
    }

    public Optional<BlockPos> findEscapePosition(final Level level, final BlockPos startPos) {
        int minY = startPos.getY();
        // The search spans maxHeight blocks upward from the start's Y: with Y 64 and maxHeight 16,
        // that is 64 to 79.
        IntBounds heightBounds = IntBounds.between(minY, minY + maxHeight - 1);
        WorldSearch.VertCylinder searcher = new WorldSearch.VertCylinder(level, startPos, heightBounds, maxRadius) {
            @Override
            protected Collection<Direction> getDirections() {
                // Up is listed first, then the four horizontal directions in a new random order on
                // each call.
                Direction[] horizontals = GameWorld.Directions.of().horizontals().shuffle().toArray();
                return GameWorld.Directions.of().up().add(horizontals).toList();
            }

            @Override
            protected boolean isValidPath(final BlockPos pos) {
                // A step into an empty block is always allowed, and so is the first step, which
                // has no previous direction. Any other step is blocked if the block being left has
                // a sturdy face in the direction of travel, unless that block is the start. It is
                // also blocked if the target block has a sturdy face toward where the step came
                // from.
                if (level.isEmptyBlock(pos)) return true;
                if (lastUsedDirection == null) return true;
                BlockPos lastPos = pos.relative(lastUsedDirection.getOpposite());
                if ((!lastPos.equals(startPos) && level.getBlockState(lastPos).isFaceSturdy(level, lastPos, lastUsedDirection))
                        || level.getBlockState(pos).isFaceSturdy(level, pos, lastUsedDirection.getOpposite()))
                    return false;
                return true;
            }

            @Override
            protected boolean isValidBlock(BlockPos pos) {
                // Only empty blocks count as escape positions.
                return level.isEmptyBlock(pos);
            }

            @Override
            protected boolean onValidFound(final BlockPos found) {
                // Nothing is done with each find here; results are read through getFound after
                // build.
                return false;
            }
        };
        searcher.build();
        // Returns an empty Optional when the search found no empty block in the area.
        return searcher.getFound().stream().findFirst();
    }

    public UnitConfig getConfig() {
        return this.config;
    }
}
