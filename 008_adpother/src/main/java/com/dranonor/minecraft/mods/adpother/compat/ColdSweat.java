/*
 * Supplies emitter properties for a set of fuel-burning heaters and redirects their exhaust up a
 * connected smokestack. heater, boiler and hearth all start from the same fuel properties, which
 * read the fuel amount at the nested tag path HotFuel/Amount and build each emitter as a Heater.
 * When a block entity has a smokestack pipe directly above it or above one of its related blocks,
 * Heater walks the pipe with a BlockChain search, capped by maxSmokestackLength blocks, and emits
 * at the first outlet it finds. The pipe-shape checks all read the block state's facing property
 * by value name.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class ColdSweat {
    public static final String MOD_ID = "cold_sweat";

    /**
     * Every pipe check in Heater matches against this single id, so only blocks it matches count
     * as smokestack segments.
     */
    static final UnitId SMOKESTACK = UnitId.from(MOD_ID, "smokestack").withMetaAll();

    public static Emitter.Properties<?> heater() {
        return Emitter.Properties.fuel("HotFuel/Amount", 6.756f)
                .customFactory(Heater::new);
    }

    public static Emitter.Properties<?> boiler() {
        // Boilers reuse the heater properties unchanged, so they also get smokestack exhaust.
        return heater();
    }

    public static Emitter.Properties<?> hearth() {
        // The hearth's bottom block is the emitter id, and the top block is listed as related so
        // that a smokestack above the top also counts.
        return heater()
                .id(UnitId.from(MOD_ID, "hearth_bottom").withMetaAll())
                .relatedBlocks(UnitId.from(MOD_ID, "hearth_top").withMetaAll().toString());
    }

    public static class Heater extends Emitter {
        /**
         * Caps how many blocks the smokestack search may walk. It is read from config with a
         * default of 128, limited to between 1 and 1024.
         */
        protected final int maxSmokestackLength;

        public Heater(UnitConfig config, Emitter.Properties<?> props) {
            super(config, props);
            maxSmokestackLength = UnitConfig.getInt(
                    config, getClassCategory(),
                    "maxSmokestackLength", 128, IntBounds.between(1, 1024),
                    "The maximum length of the connected smokestack.\nNote that high values affect performance"
            );
        }

        @Override
        public BlockPos getExhaustPosition(LevelAccessor level, INBTSource<?> nbtSource, BlockPos defaultPos) {
            // Only block-entity sources are searched; entities or a missing source fall straight
            // through to defaultPos.
            if (nbtSource.source().isPresent() && nbtSource.source().get() instanceof BlockEntity tile) {
                // The neighbor set includes the related blocks, so the hearth top is also checked
                // for a pipe above it.
                WorldSearch.TileNeighbors neighbors = WorldSearch.TileNeighbors.from(tile, getRelatedBlocks());
                for (BlockPos pos : neighbors.getAboveBlocks()) {
                    BlockState state = level.getBlockState(pos);
                    // The first pipe only needs to be vertical (facing up or down) or a bend. The
                    // first such pipe whose chain yields an outlet decides the result.
                    if (isPipeBendedOrFacing(Direction.UP, state)) {
                        Optional<BlockPos> outlet = getPipeOutlet(level, pos);
                        if (outlet.isPresent()) {
                            return outlet.get();
                        }
                    }
                }
            }
            return defaultPos;
        }

        protected boolean isPipe(BlockState state) {
            return SMOKESTACK.matches(state);
        }

        protected boolean isFacing(Direction direction, BlockState state) {
            // The comparison uses the direction's name, e.g. Direction.UP is compared against the
            // facing value "up".
            return stateHasValue(state, "facing", direction.getName());
        }

        protected boolean isBended(BlockState state) {
            // A bend is encoded as the value "bend" of the same facing property, not as a separate
            // property.
            return stateHasValue(state, "facing", "bend");
        }

        protected boolean isPipeBendedOrFacing(Direction direction, BlockState state) {
            return isPipe(state) &&
                    (isBended(state) || isFacing(direction, state) || isFacing(direction.getOpposite(), state));
        }

        protected boolean stateHasValue(BlockState state, String propertyName, String valueName) {
            // The property is looked up by name, so blocks without a facing property simply yield
            // false instead of throwing.
            Property<?> property = state.getBlock().getStateDefinition().getProperty(propertyName);
            if (property != null && state.hasProperty(property)) {
                // getValue parses the name into the property's value type. An unparseable name
                // gives an empty Optional, and the result is then false.
                return property.getValue(valueName).filter(value -> value.equals(state.getValue(property))).isPresent();
            }
            return false;
        }

        /** Checks the connected smokestack for a chimney at its outlet **/
        protected Optional<BlockPos> getPipeOutlet(LevelAccessor level, BlockPos startPos) {
            // This anonymous BlockChain supplies the step order and the rules for valid steps and
            // outlets. lastUsedDirection is the step that led to the position being checked.
            WorldSearch.BlockChain pipe = new WorldSearch.BlockChain(level, startPos, maxSmokestackLength) {
                protected Collection<Direction> getDirections() {
                    // start from top, down last
                    Direction[] horizontals = GameWorld.Directions.of().horizontals().shuffle().toArray();
                    return GameWorld.Directions.of().up().add(horizontals).down().toList();
                }

                // Requires the block just left to be a bend or a straight pipe along the step. A
                // vertical pipe therefore cannot be exited sideways.
                private boolean isValidDirection(BlockPos pos) {
                    if (lastUsedDirection != null) {
                        BlockPos prevPos = pos.relative(lastUsedDirection.getOpposite());
                        BlockState state = level.getBlockState(prevPos);
                        return isPipeBendedOrFacing(lastUsedDirection, state);
                    }
                    return false;
                }

                protected boolean isValidPath(BlockPos pos) {
                    // With no step taken yet, the position is treated as the starting pipe and
                    // accepted.
                    if (lastUsedDirection == null) {
                        return true;
                    }
                    // A step continues the chain only if both the block left and the block entered
                    // are pipes aligned with the step, or bends.
                    if (isValidDirection(pos)) {
                        BlockState state = level.getBlockState(pos);
                        if (isPipeBendedOrFacing(lastUsedDirection, state)) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                protected boolean isValidBlock(BlockPos pos) {
                    // An outlet is an empty block or a chimney reached from a pipe. The follow-up
                    // check excludes bends, so only a straight pipe along the step can open onto
                    // it.
                    if (isValidDirection(pos) && (level.isEmptyBlock(pos) || GameWorld.SmokeContainers.isChimney(level, pos))) {
                        Direction direction = lastUsedDirection;
                        BlockPos prevPos = pos.relative(direction.getOpposite());
                        BlockState state = level.getBlockState(prevPos);
                        return isPipe(state) && (isFacing(direction, state) || isFacing(direction.getOpposite(), state));
                    }
                    return false;
                }

                protected boolean onValidFound(BlockPos pos) {
                    // Returning false keeps the search running after a hit, so several outlets may
                    // be collected; the caller takes the first.
                    return false; // continue search
                }
            };
            pipe.build();
            // Returns an empty Optional when no outlet was found within the length limit;
            // getExhaustPosition then tries the next pipe or falls back to defaultPos.
            return pipe.getFound().stream().findFirst();
        }
    }
}
