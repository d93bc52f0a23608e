/*
 * Adapts blocks from the Create add-ons Diesel Generators and Low Heated into smoke emitters.
 * Diesel burners and engines use custom Emitter subclasses that read their activity from the block
 * entity's NBT: a burner needs positive Heat and an engine needs nonzero Speed. An engine also
 * picks a smoke variant from its installed upgrade. A huge engine instead looks up the shaft two
 * blocks ahead in its facing direction and is active only if that shaft lists it as a running
 * engine.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

public class Create {

    ///////////////////////////////////////////// Diesel Generators  /////////////////////////////////////////////
    
    /**
     * Custom {@link Emitter#Emitter(UnitConfig, Properties)} factories for diesel generators burner/engine/huge_engine.
     */
    public static class DieselGenerators {

        ///////////////////////////////////////////// Constructors  /////////////////////////////////////////////
        
        /**
         * A custom {@link Burner} spawns smoke while it is heated.
         *
         * @return Burner smoke data and custom factory.
         */
        public static Emitter.Properties<?> burner() {
            return Emitter.Properties.with()
                                     .customFactory(Burner::new)
                                     .smoke(1, 0.1f);
        }

        /**
         * A custom {@link Engine} changes smoke volume when upgrades installed.
         * Smoke is active when engine has requested speed.
         */
        public static Emitter.Properties<?> engine() {
            return Emitter.Properties.with()
                                     .customFactory(Engine::new)
                                     .smoke(1, 1f, 2f);
        }

        /**
         * A huge engine has no upgrades, but, unlike a simple {@link #engine()},
         * also finds its related shaft two blocks ahead.
         */
        public static Emitter.Properties<?> hugeEngine() {
            return Emitter.Properties.with()
                                     .customFactory(HugeEngine::new)
                                     .smoke(1, 1f, 2f);
        }

        ///////////////////////////////////////////// Implementations  /////////////////////////////////////////////

        public static class Burner extends Emitter {

            public Burner(@Nullable UnitConfig config, Properties<?> props) {
                super(config, props.activeTag("#hardcoded_heat_check"));
            }

            public boolean isActive(INBTSource<?> nbtSource) {
                final var compound = nbtSource.serialize();
                // A missing Heat entry reads as 0 and leaves the burner inactive.
                final var heat = compound.getFloatOr("Heat", 0f);
                return heat > 0f;
            }
        }

        public static class Engine extends Emitter {

            public enum Upgrade { NONE, SILENCER, TURBOCHARGER }

            protected Upgrade upgrade    = Upgrade.NONE;
            protected final Smoke silencedSmoke;
            protected final Smoke turbochargedSmoke;

            public Engine(@Nullable UnitConfig config, Properties<?> props) {
                super(config, props.activeTag("#hardcoded_speed_check"));
                // Both variants are derived from the configured smoke: with intensity 1.0 the
                // silencer gives 0.1, and the turbocharger gives 1.5 with twice the amount.
                final var amount         = props.smoke.getAmount();
                final var intensity      = props.smoke.getIntensity();
                this.silencedSmoke       = props.smoke.withIntensity(intensity * 0.10f);
                this.turbochargedSmoke   = props.smoke.withAmount(amount * 2f).withIntensity(intensity * 1.5f);
            }

            /**
             * Returns the variant for the upgrade last stored by isActive, so the result depends
             * on isActive having run first.
             */
            @Override public Smoke getSmoke() {
                return switch (upgrade) {
                    case NONE -> super.getSmoke();
                    case SILENCER -> silencedSmoke;
                    case TURBOCHARGER -> turbochargedSmoke;
                };
            }

            public boolean isActive(INBTSource<?> nbtSource) {
                final var compound = nbtSource.serialize();
                // The upgrade is refreshed on every activity check, even when the engine has no
                // speed.
                this.upgrade = getUpgrade(compound);
                return hasSpeed(compound);
            }
            
            ///////////////////////////////////////////// Helpers  /////////////////////////////////////////////

            protected Upgrade getUpgrade(CompoundTag compound) {
                final var upgrade = compound.getStringOr("Upgrade", "");
                // Matched by substring, with silencer tested first; a missing Upgrade reads as an
                // empty string and gives NONE.
                if (upgrade.contains("silencer")) return Upgrade.SILENCER;
                if (upgrade.contains("turbocharger")) return Upgrade.TURBOCHARGER;
                return Upgrade.NONE;
            }

            /**
             * Any nonzero Speed counts, so negative values also mean running.
             */
            protected boolean hasSpeed(CompoundTag compound) { return compound.getFloatOr("Speed", 0f) != 0f; }
        }

        /**
         * Similar to {@link Engine}, but also checks that the shaft nearby is driven by this engine.
         */
        public static class HugeEngine extends Engine {

            public HugeEngine(@Nullable UnitConfig config, Properties<?> props) { super(config, props); }

            public boolean isShaftActive(final LevelReader world, final BlockPos shaftPos, final BlockPos enginePos) {
                // Reset first so that an early return leaves no upgrade from an earlier check.
                this.upgrade = Upgrade.NONE;
                if (!GameWorld.isBlockLoaded(world, shaftPos)) return false; // Skip unloaded shafts.
                final var compound = INBTSource.of(world.getBlockEntity(shaftPos)).serialize();
                // The shaft's own NBT must show nonzero Speed before its engine list is searched.
                if (!hasSpeed(compound)) return false;

                // Look for this engine among the running engines attached to the shaft.
                final ListTag enginesList = compound.getListOrEmpty("Engines");
                for (var i = 0; i < enginesList.size(); i++) {
                    final var engineTag = enginesList.getCompoundOrEmpty(i);
                    if (hasSpeed(engineTag)) {
                        // Entries whose Pos is absent or not exactly three ints are skipped; for
                        // example Pos [10, 64, -3] matches an engine at BlockPos (10, 64, -3).
                        final var pos = engineTag.getIntArray("Pos")
                                                 .filter(a -> a.length == 3)
                                                 .map(a -> new BlockPos(a[0], a[1], a[2]));
                        if (pos.isPresent() && pos.get().equals(enginePos)) return true;
                    }
                }

                return false;
            }

            @Override
            public boolean isActive(LevelReader world, BlockPos pos) {
                final var currentState = world.getBlockState(pos);
                // A state without FACING yields a null direction, and the engine is then reported
                // inactive.
                final var direction = getFacingDirection(currentState).orElse(null);

                if (direction != null) {
                    final var shaftPos = pos.relative(direction, 2);
                    if (isShaftActive(world, shaftPos, pos)) {
                        // The inherited check is run but its result is not used; activity is
                        // decided by the shaft check alone.
                        super.isActive(world, pos);
                        return true;
                    }
                }

                return false;
            }

            protected Optional<Direction> getFacingDirection(BlockState state) {
                return state.hasProperty(BlockStateProperties.FACING) ?
                       Optional.of(state.getValue(BlockStateProperties.FACING)) : Optional.empty();
            }
        }
    }

    ///////////////////////////////////////////// Create: Low Heated /////////////////////////////////////////////

    public static class LowHeated {

        static Emitter.Properties<?> basicBurner() {
            final var id = "createlowheated:basic_burner:*";
            // The wildcard id doubles as the related-block id; activity is read from
            // BurnTimeRemaining with maxGapLength 2.
            return Emitter.Properties.tile("BurnTimeRemaining").id(id).relatedBlocks(id).maxGapLength(2);
        }

        public static Emitter.Properties<?> litBurner() {
            // The variants are split by the empowered state property: the empowered burner uses
            // smoke(4, 2.0f) against smoke(1, 0.5f) for a plain lit one.
            return basicBurner().metadata("[empowered=false]").smoke(1, 0.5f);
        }

        public static Emitter.Properties<?> empoweredBurner() {
            return basicBurner().metadata("[empowered=true]").smoke(4, 2.0f);
        }
    }
}
