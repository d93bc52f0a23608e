/*
 * Builds emitter properties for the machines, engines, exhausts, flarestack and smokestacks of the
 * mod with id tfmg, and supplies Machine, an emitter that moves its exhaust to the outlet of an
 * attached pipe network. The coke oven, blast furnace and every engine go through machine(), which
 * installs Machine as the custom factory, while the exhaust, flarestack and smokestack entries use
 * plain fuel properties. Machine starts from its block entity and checks the surrounding blocks
 * for a running pump or a pipe that opens onto the machine. From such a block it follows pipes and
 * pumps to the first air, exhaust or smokestack block and passes that block to
 * getTopmostSmokestack. If nothing is found, it keeps the default position.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class CreateTFMG {

    /**
     * Used as the namespace for every unit id and tag built here, and by Machine to decide whether
     * to look up classes at all.
     */
    public static final String MOD_ID = "tfmg";

    /**
     * The oven's related blocks are given as its own id in string form.
     */
    public static Emitter.Properties<?> cokeOven() {
        UnitId id = unitIdMetaAll("coke_oven");

        return machine(id).relatedBlocks(id.toString());
    }

    /**
     * The related blocks are three tag strings built by tag().
     */
    public static Emitter.Properties<?> blastFurnace() {
        return machine(unitIdMetaAll("blast_furnace_output"))
                .relatedBlocks(tag("blast_furnace_wall"), tag("blast_furnace_support"), tag("reinforced_blast_furnace_support"));
    }

    public static Emitter.Properties<?> exhaust() {

        return Emitter.Properties.fuel("", 0.025f)
                .id(unitIdMetaAll("exhaust"));
    }

    /**
     * Built like exhaust, but its second argument is ten times larger; neither uses Machine, so
     * its position is never redirected.
     */
    public static Emitter.Properties<?> flarestack() {

        return Emitter.Properties.fuel("", 0.25f)
                .id(unitIdMetaAll("flarestack"));
    }

    public static Emitter.Properties<?> brickSmokestack() {
        return smokestack("brick");
    }

    public static Emitter.Properties<?> concreteSmokestack() {
        return smokestack("concrete");
    }

    public static Emitter.Properties<?> metalSmokestack() {
        return smokestack("metal");
    }

    /**
     * stackType becomes the id name with a smokestack suffix, so brick, concrete and metal give
     * three distinct ids that share the value 0.025f.
     */
    protected static Emitter.Properties<?> smokestack(String stackType) {

        return Emitter.Properties.fuel("", 0.025f)
                .id(unitIdMetaAll(stackType).withNameSuffix("smokestack"));
    }

    /**
     * The regular, radial and turbine engines add enumIdAsRelatedBlocks; the large and simple
     * large engines do not.
     */
    public static Emitter.Properties<?> regularEngine() {

        return engine("regular").enumIdAsRelatedBlocks();
    }

    public static Emitter.Properties<?> radialEngine() {

        return engine("radial").enumIdAsRelatedBlocks();
    }

    public static Emitter.Properties<?> largeEngine() {

        return engine("large");
    }

    public static Emitter.Properties<?> simpleLargeEngine() {

        return engine("simple_large");
    }

    public static Emitter.Properties<?> turbineEngine() {

        return engine("turbine").enumIdAsRelatedBlocks();
    }

    /**
     * The type becomes the id name with an engine suffix, and every engine is built as a Machine.
     */
    protected static Emitter.Properties<?> engine(String type) {

        return machine(unitIdMetaAll(type).withNameSuffix("engine"));
    }

    /**
     * customFactory(Machine::new) makes the emitter built from these properties a Machine, which
     * enables the exhaust redirection below.
     */
    protected static Emitter.Properties<?> machine(UnitId id) {

        return Emitter.Properties.fuel("")
                .id(id)
                .customFactory(Machine::new);
    }

    /**
     * Example: tag("blast_furnace_wall") returns "#tfmg:blast_furnace_wall".
     */
    protected static String tag(String name) {
        return "#" + MOD_ID + ":" + name;
    }

    protected static UnitId unitIdMetaAll(String name) {
        return UnitId.from(MOD_ID, name).withMetaAll();
    }


    public static class Machine extends Emitter {

        /**
         * These four classes are resolved by name in the constructor. Each stays null when the mod
         * is absent, or when an earlier lookup throws, and the matching is-check then returns
         * false.
         */
        private Class<?> pumpClass = null;
        private Class<?> pipeClass = null;
        private Class<?> exhaustClass = null;
        private Class<?> smokestackClass = null;
        protected final int maxExhaustPipeLength;

        public Machine(UnitConfig config, Emitter.Properties<?> props) {
            super(config, props);

            // Read under this class's config category with a default of 128 and bounds of 1 to
            // 1024; it caps the BlockChain search in getPipeOutlet.
            this.maxExhaustPipeLength = UnitConfig.getInt(config, getClassCategory(),
                    "maxExhaustPipeLength", 128, IntBounds.between(1, 1024),
                    "The maximum length of the exhaust pipe.\n" +
                            "Note that high values affect performance");

            // A failed lookup is logged as an error instead of failing construction. The classes
            // assigned before the failure are kept.
            if (AbstractForgeMod.isLoaded(MOD_ID)) {
                try {

                    pumpClass = Class.forName("com.simibubi.create.content.fluids.pump.PumpBlockEntity");
                    pipeClass = Class.forName("com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity");
                    exhaustClass = Class.forName("com.drmangotea.tfmg.content.machinery.misc.exhaust.ExhaustBlockEntity");
                    smokestackClass = Class.forName("com.drmangotea.tfmg.content.machinery.misc.smokestack.SmokestackBlockEntity");

                } catch (Exception exception) {
                    ForgeDranonor.getInstance().getLogger().error(exception.toString());
                }

            }
        }

        @Override
        public BlockPos getExhaustPosition(LevelAccessor level, INBTSource<?> nbtSource, BlockPos defaultPos) {

            // Only a block-entity source can be searched; any other source, or none, keeps
            // defaultPos.
            if (nbtSource.source().isPresent()) {
                if (nbtSource.source().get() instanceof BlockEntity tile) {
                    // getFound holds the candidate blocks around the machine, and getChain holds
                    // the machine's own positions, which the pump and pipe checks use to tell
                    // which side faces the machine.
                    WorldSearch.TileNeighbors neighbors = WorldSearch.TileNeighbors.from(tile, this.getRelatedBlocks());

                    for (BlockPos pos : neighbors.getFound()) {
                        BlockState state = level.getBlockState(pos);

                        // The first candidate whose search yields an outlet wins; a candidate that
                        // qualifies but leads nowhere lets the loop continue.
                        if (isActiveExhaustPump(level, pos, state, neighbors.getChain()) || isConnectedPipe(level, pos, state, neighbors.getChain())) {
                            Optional<BlockPos> outlet = getPipeOutlet(level, pos);
                            if (outlet.isPresent()) {
                                return outlet.get();
                            }
                        }
                    }

                }
            }

            return defaultPos;
        }

        /**
         * Only the first direction, in Directions order, that touches a machine block decides the
         * result. Example: if a machine block lies west of the pump, the pump must face east, away
         * from the machine.
         */
        protected boolean isActiveExhaustPump(LevelAccessor level, BlockPos pos, BlockState state, Set<BlockPos> tileBlocks) {
            if (isActivePump(level, pos)) {
                for (Direction direction : GameWorld.Directions.of().all().toArray()) {
                    if (tileBlocks.contains(pos.relative(direction))) {
                        return isFacing(direction.getOpposite(), state);
                    }
                }
            }

            return false;
        }

        /**
         * Pipes carry one boolean property per side. Example: if a machine block lies north of the
         * pipe, the pipe's north property must be true.
         */
        protected boolean isConnectedPipe(LevelAccessor level, BlockPos pos, BlockState state, Set<BlockPos> tileBlocks) {
            if (isPipe(level, pos)) {
                for (Direction direction : GameWorld.Directions.of().all().toArray()) {
                    if (tileBlocks.contains(pos.relative(direction))) {
                        return isOpenTowards(direction, state);
                    }
                }
            }

            return false;
        }

        /**
         * Reads Speed from the pump's serialized NBT, and any nonzero value counts as running; a
         * missing key reads as 0 and counts as idle.
         */
        protected boolean isActivePump(LevelAccessor level, BlockPos pos) {
            BlockEntity tile = level.getBlockEntity(pos);

            if (pumpClass != null) {
                if (pumpClass.isInstance(tile)) {
                    CompoundTag compound = INBTSource.of(tile).serialize();
                    float speed = compound.getFloat("Speed");
                    return speed != 0f;
                }
            }

            return false;
        }

        protected boolean isPipe(LevelReader level, BlockPos pos) {
            return pipeClass != null && pipeClass.isInstance(level.getBlockEntity(pos));
        }

        protected boolean isExhaust(LevelReader level, BlockPos pos) {
            return exhaustClass != null && exhaustClass.isInstance(level.getBlockEntity(pos));
        }

        protected boolean isSmokestack(LevelReader level, BlockPos pos) {
            return smokestackClass != null && smokestackClass.isInstance(level.getBlockEntity(pos));
        }

        protected boolean isFacing(Direction direction, BlockState state) {
            return stateHasValue(state, "facing", direction.getName());
        }

        protected boolean isOpenTowards(Direction direction, BlockState state) {
            return stateHasValue(state, direction.getName(), "true");
        }

        /**
         * Walks upward from startPos with getLastInLine, testing blocks with isSmokestack.
         */
        protected BlockPos getTopmostSmokestack(LevelReader level, BlockPos startPos) {
            return GameWorld.Positions.getLastInLine(level, startPos, this::isSmokestack, Direction.UP);
        }

        /**
         * Tests only horizontal directions and returns the first one that the facing property
         * matches.
         */
        protected Optional<Direction> getFacingDirection(BlockState state) {

            for (Direction direction : GameWorld.Directions.of().horizontals().toArray()) {
                if (isFacing(direction, state)) {
                    return Optional.of(direction);
                }
            }

            return Optional.empty();
        }

        /**
         * valueName is parsed by the property's own parser and compared with the current value, so
         * a block without the named property, or a string the property can't parse, gives false.
         * Example: isOpenTowards(EAST, state) tests that the east property equals true.
         */
        protected boolean stateHasValue(BlockState state, String propName, String valueName) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(propName);

            if (property != null) {
                if (state.hasProperty(property)) {
                    return property.getValue(valueName)
                            .filter(value -> value.equals(state.getValue(property)))
                            .isPresent();
                }

            }

            return false;
        }

        /**
         * Follows a chain of pipes and pumps from startPos, at most maxExhaustPipeLength long, and
         * returns the first accepted end block passed through getTopmostSmokestack, or empty.
         */
        protected Optional<BlockPos> getPipeOutlet(LevelAccessor level, BlockPos startPos) {
            WorldSearch.BlockChain pipe = new WorldSearch.BlockChain(level, startPos, maxExhaustPipeLength) {

                // The order is shuffled on each call, so where a network branches, the chosen
                // outlet may differ between calls.
                protected Collection<Direction> getDirections() {
                    return GameWorld.Directions.of().all().shuffle().toList();
                }

                // lastUsedDirection is the step into pos, and the block one step back must be open
                // toward it or face it, so a path can only leave through an open pipe side or a
                // pump's facing. Before the first step there is no previous block, and this check
                // gives false.
                private boolean isValidDirection(final BlockPos pos) {
                    if (lastUsedDirection != null) {
                        final BlockPos prevPos = pos.relative(lastUsedDirection.getOpposite());
                        final BlockState state = level.getBlockState(prevPos);
                        return isOpenTowards(lastUsedDirection, state) || isFacing(lastUsedDirection, state);
                    }

                    return false;
                }

                // The start block is always accepted. After that, a pipe must be open back toward
                // the block it came from, and a running pump must face the direction of travel.
                protected boolean isValidPath(BlockPos pos) {
                    if (lastUsedDirection == null) return true;

                    if (isValidDirection(pos)) {
                        final BlockState state = level.getBlockState(pos);

                        if (isPipe(level, pos)) {
                            if (isOpenTowards(lastUsedDirection.getOpposite(), state)) {
                                return true;
                            }
                        }
                        if (isActivePump(level, pos)) {
                            if (isFacing(lastUsedDirection, state)) {
                                return true;
                            }
                        }
                    }

                    return false;
                }

                // An end is air, an exhaust facing along or against the travel direction, or any
                // smokestack, each reached through a valid exit of the previous block. The start
                // block can never be an end, because isValidDirection is false before the first
                // step.
                @Override
                protected boolean isValidBlock(BlockPos pos) {
                    if (isValidDirection(pos)) {
                        final BlockState state = level.getBlockState(pos);

                        if (state.isAir()) {
                            return true;
                        } else if (isExhaust(level, pos)) {
                            if (isFacing(lastUsedDirection, state) || isFacing(lastUsedDirection.getOpposite(), state)) {
                                return true;
                            }
                        }
                        if (isSmokestack(level, pos)) {
                            return true;
                        }
                    }

                    return false;
                }

                protected boolean onValidFound(BlockPos pos) {
                    return true;
                }

            };

            // build() runs the search, so getFound is read only after it.
            pipe.build();

            // Only the first found end is used.
            return pipe.getFound().stream().findFirst()
                    .map(pos -> getTopmostSmokestack(level, pos));
        }

        /**
         * Forwards the message to ForgeDranonor.debugMsg.
         */
        protected void debuglog(String message) {
            ForgeDranonor.debugMsg(message);
        }

    }

}
