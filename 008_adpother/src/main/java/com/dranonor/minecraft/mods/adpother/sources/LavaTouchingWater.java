/*
 * A lava source whose emissions are placed in a free air block near the emission point. emitAt
 * works only on a server level at an entity-ticking position. It first tries the block directly
 * above. If that block is occupied, it asks the nested EscapeSearchArea to search a vertical
 * cylinder, going up and sideways, for an empty block, and it emits there or not at all. The
 * cylinder's height and radius come from config, bounded to 0..1024 and 0..64, with defaults
 * supplied by the constructor.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LavaTouchingWater extends SourceBase {

    public static class EscapeSearchArea implements IHaveConfig {
        private final UnitConfig config;
        public final int maxHeight;
        public final int maxRadius;

        public EscapeSearchArea(UnitConfig config, int maxHeight, int maxRadius) {
            this.config = config;
            String category = getClassCategory();
            this.maxHeight = UnitConfig.getInt(config, category, "maxHeight", maxHeight, IntBounds.between(0, 1024),
                "Maximum height of the search area for emissions to escape");
            this.maxRadius = UnitConfig.getInt(config, category, "maxRadius", maxRadius, IntBounds.between(0, 64),
                "Maximum radius of the search area for emissions to escape");
            saveConfig();
        }

        public Optional<BlockPos> findEscapePosition(Level level, BlockPos emissionsPos) {

            // The cylinder spans maxHeight layers, starting at the emission block itself. For
            // example, Y=40 with maxHeight 64 covers Y 40 to 103.
            final IntBounds heightBounds = IntBounds.between(emissionsPos.getY(), emissionsPos.getY() + maxHeight - 1);
            final WorldSearch.VertCylinder searcher = new WorldSearch.VertCylinder(level, emissionsPos, heightBounds, maxRadius) {
                protected Collection<Direction> getDirections() {
                    // The list holds up first, then the four horizontal directions, which are
                    // shuffled again on each call so that sideways moves don't favour a fixed
                    // direction.
                    Direction[] horizontals = GameWorld.Directions.of().horizontals().shuffle().toArray();
                    return GameWorld.Directions.of().up().add(horizontals).toList();
                }
                protected boolean isValidPath(BlockPos pos) {
                    if (this.level.isEmptyBlock(pos)) return true;
                    if (lastUsedDirection == null) return true; // This is the initial center block
                    // Don't move through unfinished solid blocks, e.g. slabs
                    BlockPos last = pos.relative(lastUsedDirection.getOpposite());
                    // A step into a non-empty block still counts as a valid path when neither the
                    // face being left nor the face being entered is sturdy. So partial blocks
                    // whose touching faces are both non-sturdy don't stop the path.
                    if (!this.level.getBlockState(last).isFaceSturdy(this.level, last, lastUsedDirection) &&
                        !this.level.getBlockState(pos).isFaceSturdy(this.level, pos, lastUsedDirection.getOpposite())) return true;
                    return false;
                }
                protected boolean isValidBlock(BlockPos pos) {
                    // Don't search through solid blocks when moving up / horizontally
                    return this.level.isEmptyBlock(pos);
                }
                protected boolean onValidFound(BlockPos pos) {
                    // Returning false lets build run over the whole area and collect every empty
                    // block it reaches; findFirst below then picks one from that collection.
                    return false; // Keep searching
                }
            };
            searcher.build();
            return searcher.getFound().stream().findFirst();
        }

        public UnitConfig getConfig() {
            return config;
        }
    }

    public final EscapeSearchArea escapeSearchArea;

    public LavaTouchingWater(UnitConfig config) {
        super(config,
            Properties.of().id("lava").metaAll()
                .carbon(0.09F).sulfur(0.06F)
        );
        // Escape search defaults: up to 64 blocks high, with a radius of 2.
        this.escapeSearchArea = new EscapeSearchArea(config, 64, 2);
    }

    @Override
    public void emitAt(Level level, BlockPos emissionsPos, float factor) {
        if ((level instanceof ServerLevel world) && world.isPositionEntityTicking(emissionsPos)) {
            BlockPos above = emissionsPos.above();
            if (level.isEmptyBlock(above)) { // Fast check for a common case
                super.emitAt(level, above, factor);
            } else {
                // If no empty block is reachable within the area, nothing is emitted.
                escapeSearchArea.findEscapePosition(level, emissionsPos).ifPresent(p -> super.emitAt(level, p, factor));
            }
        }
    }
}
