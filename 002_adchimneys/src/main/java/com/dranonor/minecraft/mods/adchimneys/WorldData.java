/*
 * Holds the mod's shared static smoke state: two tables of smoke per position, each with a running
 * particle total, and two registries that map block states to Emitter and Conductor definitions.
 * The coverage checks and getSmokeFrom read these registries through find. Until containers are
 * registered, those queries find nothing. getSmokeFrom recurses through func_177977_b positions
 * and merges smoke from emitters and conductors in a Collector.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.ForgeBounds;
import com.dranonor.minecraft.forge.ForgeWorld;
import com.dranonor.minecraft.forge.units.BlockState;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.smoke.Collector;
import com.dranonor.minecraft.mods.adchimneys.smoke.Conductor;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.IEmitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.Logger;

public final class WorldData {

    private static final String FORMAT_REGISTERED_AS = "registered: <{}> as {}";
    private static final String FORMAT_ALREADY_REGISTERED_AS = "already registered: <{}> as {}!";
    private static final String FORMAT_SKIPPED_NO_RELATED_BLOCK = "SKIPPED: <{}> because no related block found.";

    public static SmokeLocations activeChimneys = new SmokeLocations();
    public static SmokeLocations renderChimneys = new SmokeLocations();

    /**
     * Blocks implementing IEmitter supply their own Emitter and bypass the registry; other blocks
     * fall back to the state lookup.
     */
    public static SmokeContainers<Emitter> smokeEmitters = new SmokeContainers<Emitter>(Emitter.class) {
        @Override @Nullable public Emitter find(World world, BlockPos pos) {
            BlockState state = ForgeWorld.getBlockState(world, pos);
            if (state.getBlock() instanceof IEmitter)
                return ((IEmitter) state.getBlock()).getEmitter(world, pos);
            return super.find(world, pos);
        }
    };
    public static SmokeContainers<Conductor> smokeConductors = new SmokeContainers<>(Conductor.class);

    private static final Logger LOGGER = Main.instance.getLogger();

    /**
     * A null world or pos gives false. The block at func_177984_a decides: field_150350_a gives
     * false, and a registered conductor wins over a registered emitter. Only an unregistered block
     * falls back to ForgeWorld.isVerticalOpaque.
     */
    public static boolean coveredBySmoketightBlock(World world, BlockPos pos) {
        if (world != null && pos != null) {
            BlockPos checkPos = pos.func_177984_a();
            if (ForgeWorld.getBlockState(world, checkPos).getBlock() == Blocks.field_150350_a) return false;
            Conductor conductor = smokeConductors.find(world, checkPos);
            if (conductor != null) return conductor.isSmoketight();
            Emitter emitter = smokeEmitters.find(world, checkPos);
            if (emitter != null) return emitter.isSmoketight();
            return ForgeWorld.isVerticalOpaque(world, pos.func_177984_a());
        }
        return false;
    }

    public static boolean coveredByChimney(World world, BlockPos pos) {
        return isChimney(world, pos.func_177984_a());
    }

    /**
     * Returns Smoke.getNone() when no emitter is found at pos; otherwise the emitter's smoke is
     * filtered through the given conductor.
     */
    public static Smoke transferSmokeFromSideEmitter(World world, BlockPos pos, Conductor conductor) {
        Smoke smoke = Smoke.getNone();
        Emitter emitter = smokeEmitters.find(world, pos);
        if (emitter != null) {
            smoke = emitter.getSmoke(world, pos, false, true);
            smoke = conductor.getTransferredSmoke(smoke);
        }
        return smoke;
    }

    public static boolean isChimney(World world, BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c() instanceof Chimney;
    }

    // Walks down from pos collecting smoke; gapLen counts consecutive conductor blocks since the last emitter.
    public static Smoke getSmokeFrom(World world, BlockPos pos, int gapLen) {
        // With Smoke.maxGapLength 2, the call below three consecutive conductors arrives with
        // gapLen 3 and yields none; a null pos or a func_177956_o value of zero or less also stops
        // here.
        if (pos == null || pos.func_177956_o() <= 0 || gapLen > Smoke.maxGapLength)
            return Smoke.getNone();
        Collector collector = new Collector();
        Block block = ForgeWorld.getBlock(world, pos);
        // A chimney resets gapLen to 0 for the position below and also draws smoke from emitters
        // at its four side positions.
        if (block instanceof Chimney) {
            Conductor conductor = ((Chimney) block).getConductor();
            collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177974_f(), conductor));
            collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177976_e(), conductor));
            collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177978_c(), conductor));
            collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177968_d(), conductor));
            collector.addSmoke(conductor.getTransferredSmoke(getSmokeFrom(world, pos.func_177977_b(), 0)));
        } else {
            Emitter emitter = smokeEmitters.find(world, pos);
            if (emitter != null) {
                // An emitter reached after conductors adds its own smoke only if it allows gaps,
                // but it always passes on smoke from below with gapLen unchanged.
                if (emitter.isAllowGaps() || gapLen == 0)
                    collector.addSmoke(emitter.getSmoke(world, pos, true, false));
                collector.addSmoke(emitter.getTransferredSmoke(getSmokeFrom(world, pos.func_177977_b(), gapLen)));
            } else {
                Conductor conductor = smokeConductors.find(world, pos);
                if (conductor != null) {
                    // A plain conductor adds no smoke itself; it only passes on smoke from below
                    // and increments gapLen.
                    collector.addSmoke(conductor.getTransferredSmoke(getSmokeFrom(world, pos.func_177977_b(), gapLen + 1)));
                }
            }
        }
        return collector.getSmoke();
    }

    /**
     * totalParticlesAmount tracks the sum of the stored amounts. add subtracts the amount it
     * replaces, so adding 3 and then 5 at one position leaves 5; removing an absent position
     * changes nothing.
     */
    public static class SmokeLocations {
        private Map<BlockPos, Smoke> map = new ConcurrentHashMap<>();
        private float totalParticlesAmount = 0;

        public void add(BlockPos pos, Smoke smoke) {
            Smoke prevSmoke = map.put(pos.func_185334_h(), smoke);
            if (prevSmoke != null)
                totalParticlesAmount -= prevSmoke.getAmount();
            totalParticlesAmount += smoke.getAmount();
        }

        public void remove(BlockPos pos) {
            Smoke prevSmoke = map.remove(pos);
            if (prevSmoke != null)
                totalParticlesAmount -= prevSmoke.getAmount();
        }

        public float getTotalParticlesAmount() {
            return totalParticlesAmount;
        }

        /**
         * With a maximum of 100 and a total of 400, the factor is 0.25 before it is clamped to the
         * FACTOR bounds; a zero total starts from 0.
         */
        public float getParticlesReductionFactor() {
            float factor = 0;
            if (CommonMath.notZero(totalParticlesAmount))
                factor = (Smoke.maxRenderedParticlesAmount / totalParticlesAmount);
            return ForgeBounds.FACTOR.getFloatBounds().enclose(factor);
        }

        /**
         * The view is read-only, so changes must go through add and remove to keep the total
         * consistent.
         */
        public Map<BlockPos, Smoke> getMap() {
            return Collections.unmodifiableMap(map);
        }

        @Nullable
        public Smoke get(BlockPos pos) {
            return map.get(pos);
        }
    }

    public static class SmokeContainers<C extends Conductor> {
        private final Map<BlockState, C> map = new ConcurrentHashMap<>();
        private final String name;

        public SmokeContainers(Class<C> containerClass) {
            name = containerClass.getSimpleName();
        }

        @Nullable
        public C find(World world, BlockPos pos) {
            BlockState state = ForgeWorld.getBlockState(world, pos);
            C container = map.get(state);
            // An exact state match wins; otherwise the lookup retries with state.withMetaAll(), so
            // one entry can cover states that have no exact entry.
            return container != null ? container : map.get(state.withMetaAll());
        }

        /**
         * The first registration for a state wins: a duplicate is logged as a warning and not
         * stored, a missing related block state is skipped, and a null container is logged as an
         * error.
         */
        public void register(C container) {
            if (container != null) {
                UnitId id = container.getRelatedUnitId();
                if (id.getBlockState().exists()) {
                    if (map.putIfAbsent(id.getBlockState(), container) == null)
                        LOGGER.info(FORMAT_REGISTERED_AS, id, container);
                    else
                        LOGGER.warn(FORMAT_ALREADY_REGISTERED_AS, id, name);
                } else {
                    LOGGER.info(FORMAT_SKIPPED_NO_RELATED_BLOCK, id);
                }
            } else {
                LOGGER.error("{} is NULL!", name);
            }
        }
    }
}
