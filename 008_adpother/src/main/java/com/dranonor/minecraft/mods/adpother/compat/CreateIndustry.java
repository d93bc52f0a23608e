/*
 * Works out where an engine block's exhaust should come out. It looks for a running pump or a
 * connected pipe next to the engine, then follows the pipe network, up to a set length, to an air
 * block or an exhaust block. If none is found, it falls back to the engine's own position. The
 * pump, pipe and exhaust block-entity classes of the mod with id createindustry are looked up by
 * reflection when an Engine is built. If that mod is absent or a lookup fails, the class stays
 * null and the matching check returns false. Block-state checks compare property names and value
 * strings, so no other compile-time types are needed.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.fml.ModList;

public class CreateIndustry {

    public static class Engine extends Emitter {


        /**
         * Each class stays null unless the mod is loaded and its lookup succeeds; a null class
         * makes the matching instance check return false.
         */
        private Class<?> pumpClass = null;
        private Class<?> pipeClass = null;
        private Class<?> exhaustClass = null;

        /**
         * Passed to WorldSearch.BlockChain as the limit for the pipe walk.
         */
        protected final int maxExhaustPipeLength;

        public Engine(UnitConfig config, Emitter.Properties<?> props) {
            super(config, props);

            // Read from config with a default of 128, bounded to between 1 and 1024.
            this.maxExhaustPipeLength = UnitConfig.getInt(config, getClassCategory(), "maxExhaustPipeLength",128, IntBounds.between(1,1024),
                "The maximum length of the exhaust pipe.\n"+
                "Note that high values affect performance");

            if (ModList.get().isLoaded("createindustry")) {
                try {
                    pumpClass = Class.forName("com.simibubi.create.content.fluids.pump.PumpBlockEntity");
                    pipeClass = Class.forName("com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity");
                    exhaustClass = Class.forName("com.drmangotea.createindustry.content.oil.exhaust.ExhaustTileEntity");
                } catch (Exception e) {
                    ForgeDranonor.getInstance().getLogger().error(e.toString());
                }
            }
        }

        /**
         * True only when the related-blocks collection is non-empty and the neighbouring state is
         * one of them and faces the same direction as the front part.
         */
        protected boolean hasBackPart(LevelAccessor level, BlockPos frontPartPos, Direction facingDirection) {
            if (!getRelatedBlocks().isEmpty()) {
                BlockPos pos = frontPartPos.m_121945_(facingDirection.m_122424_());
                BlockState state = level.m_8055_(pos);
                return getRelatedBlocks().contains(state) && isFacing(facingDirection, state);
            }
            return false;
        }

        @Override
        public BlockPos getExhaustPosition(LevelAccessor level, INBTSource<?> source, BlockPos emitterPos) {
            // Blocks with no horizontal facing, as getFacingDirection finds it, emit at their own
            // position.
            Direction facingDirection = getFacingDirection(level.m_8055_(emitterPos)).orElse(null);
            if (facingDirection == null) {
                return emitterPos;
            }

            // With a back part, only the side behind it is searched; otherwise all sides in random order
            boolean hasBackPart = hasBackPart(level, emitterPos, facingDirection);
            BlockPos startPos = hasBackPart ? emitterPos.m_121945_(facingDirection.m_122424_()) : emitterPos;

            List<Direction> directions = hasBackPart
                ? Collections.singletonList(facingDirection.m_122424_())
                : GameWorld.Directions.of().all().shuffle().toList();

            for (Direction direction : directions) {
                BlockPos pos = startPos.m_121945_(direction);
                BlockState state = level.m_8055_(pos);

                // Because && binds tighter than ||, a neighbour qualifies either as a running pump
                // facing the search direction or as a pipe connected back toward the start. The
                // first candidate with an outlet wins; with all sides shuffled, the pick among
                // several is random.
                if (isActivePump(level, pos) && isFacing(direction, state) || isPipe(level, pos) && isConnectedTo(direction, state)) {
                    Optional<BlockPos> outlet = getPipeOutlet(level, pos);
                    if (outlet.isPresent()) {
                        return outlet.get();
                    }
                }
            }

            return emitterPos;
        }

        protected boolean isActivePump(LevelAccessor level, BlockPos pos) {
            BlockEntity tile = level.m_7702_(pos);
            if (pumpClass != null && pumpClass.isInstance(tile)) {
                // The pump's state is read from its serialized tag; a Speed of exactly 0 counts as
                // stopped.
                CompoundTag compound = TagHelper.serialize((INBTSerializable) tile);
                float speed = compound.m_128457_("Speed");
                return speed != 0.0f;
            }
            return false;
        }

        protected boolean isPipe(LevelAccessor level, BlockPos pos) {
            return pipeClass != null && pipeClass.isInstance(level.m_7702_(pos));
        }

        protected boolean isExhaust(LevelAccessor level, BlockPos pos) {
            return exhaustClass != null && exhaustClass.isInstance(level.m_7702_(pos));
        }

        protected boolean isFacing(Direction direction, BlockState state) {
            // Compares the state's "facing" property with the value named by the direction, so
            // blocks without a facing property never match.
            return stateHasValue(state, "facing", direction.m_122433_());
        }

        protected boolean isConnectedTo(Direction face, BlockState state) {
            // Checks that the property named from face.m_122424_() holds "true", the side flag a
            // connected pipe sets.
            return stateHasValue(state, face.m_122424_().m_122433_(), "true");
        }

        protected Optional<Direction> getFacingDirection(BlockState state) {
            // Only horizontal directions are tried, and the first match in their order is
            // returned.
            for (Direction direction : GameWorld.Directions.of().horizontals().toArray()) {
                if (isFacing(direction, state))
                    return Optional.of(direction);
            }
            return Optional.empty();
        }

        protected boolean stateHasValue(BlockState state, String propertyName, String valueName) {
            // The property is looked up by name on the block's state definition, then valueName is
            // parsed with that property so typed values are compared, not strings; an unknown name
            // or unparsable value gives false.
            Property<?> property = state.m_60734_().m_49965_().m_61081_(propertyName);
            if (property != null && state.m_61138_(property)) {
                return property
                    .m_6215_(valueName)
                    .filter(value -> value.equals(state.m_61143_(property)))
                    .isPresent();
            }
            return false;
        }

        /**
         * Returns the first found outlet, or empty when none is reached within
         * maxExhaustPipeLength.
         */
        protected Optional<BlockPos> getPipeOutlet(LevelAccessor level, BlockPos startPos) {
            // Follows connected pipes and pumps to the first open end or exhaust
            WorldSearch.BlockChain pipe = new WorldSearch.BlockChain(
                level,
                startPos,
                maxExhaustPipeLength
            ){

                protected Collection<Direction> getDirections() {
                    return GameWorld.Directions.of().all().shuffle().toList();
                }

                // Checks that the block just left connects, or faces, toward pos; on the start
                // block there is no previous step, so the result is false.
                private boolean isValidDirection(BlockPos pos) {
                    if (lastUsedDirection != null) {
                        BlockPos prevPos = pos.m_121945_(lastUsedDirection.m_122424_());
                        BlockState state = level.m_8055_(prevPos);
                        return Engine.this.isConnectedTo(lastUsedDirection.m_122424_(), state) || Engine.this.isFacing(lastUsedDirection, state);
                    }
                    return false;
                }

                // The start block is always accepted; after that, the walk continues only through
                // pipes connected along the step or running pumps facing it.
                protected boolean isValidPath(BlockPos pos) {
                    if (lastUsedDirection == null)
                        return true;

                    if (isValidDirection(pos)) {
                        BlockState state = level.m_8055_(pos);
                        if (Engine.this.isPipe(level, pos) && Engine.this.isConnectedTo(lastUsedDirection, state)) {
                            return true;
                        }
                        if (Engine.this.isActivePump(level, pos) && Engine.this.isFacing(lastUsedDirection, state)) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                protected boolean isValidBlock(BlockPos pos) {
                    if (isValidDirection(pos)) {
                        BlockState state = level.m_8055_(pos);
                        if (state.m_60795_()) {
                            return true;
                        }
                        if (Engine.this.isExhaust(level, pos) && (Engine.this.isFacing(lastUsedDirection, state) || Engine.this.isFacing(lastUsedDirection.m_122424_(), state))) {
                            return true;
                        }
                    }
                    return false;
                }

                protected boolean onValidFound(BlockPos pos) {
                    return true;
                }
            };
            // The search runs here; the found outlets are read from getFound afterwards.
            pipe.build();

            return pipe.getFound().stream().findFirst();
        }

        protected void debuglog(String msg) {
            // Forwards to the shared debug message output.
            ForgeDranonor.debugMsg(msg);
        }
    }


}
