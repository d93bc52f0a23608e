/*
 * Builds smoke-emitter properties for blocks in the petrochem namespace. Each property set pairs
 * an id that matches all meta values with a constructor reference to one of the nested Emitter
 * subclasses, plus a smoke setting. Each subclass passes its properties through
 * activeStateHardcoded and overrides isActive. isActive decides from the block's freshly
 * serialized NBT whether the block emits right now. The shared hasFuel and hasSpeed helpers read
 * tank contents and rotation speed for that check.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class CreatePetrochem {
    public static final String MOD_ID = "petrochem";

    public static Emitter.Properties<?> smallEngine() {
        return Emitter.Properties.with().id(metaAllId("small_engine")).customFactory(SmallEngine::new).smoke(1, 1.0f, 2.0f);
    }

    public static Emitter.Properties<?> mediumEngine() {
        return Emitter.Properties.with().id(metaAllId("medium_engine")).customFactory(MediumEngine::new).smoke(1, 1.0f, 2.0f);
    }

    public static Emitter.Properties<?> flarestack() {
        return Emitter.Properties.with().id(metaAllId("flarestack")).customFactory(Smokestack::new).smoke(2, 1.0f);
    }

    public static Emitter.Properties<?> turbine() {
        return Emitter.Properties.with().id(metaAllId("turbine")).customFactory(Turbine::new).smoke(1, 1.0f);
    }

    /**
     * Qualifies name with MOD_ID and applies withMetaAll; every factory above builds its id this
     * way.
     */
    static UnitId metaAllId(String name) {
        return UnitId.from(MOD_ID, name).withMetaAll();
    }

    /**
     * Reports fuel as soon as any Tanks entry has a positive TankContent.Fluid.amount. Missing
     * keys read as an empty list, empty compounds or zero, so a block without tanks, or with only
     * empty tanks, returns false.
     */
    static boolean hasFuel(CompoundTag compound) {
        ListTag list = compound.getList("Tanks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); ++i)
            if (list.getCompound(i).getCompound("TankContent").getCompound("Fluid").getInt("amount") > 0)
                return true;
        return false;
    }

    /**
     * Any nonzero Speed counts, negative included; a missing key reads 0.0 and so means inactive.
     */
    static boolean hasSpeed(CompoundTag compound) {
        return compound.getFloat("Speed") != 0.0f;
    }

    static class SmallEngine extends Emitter {
        public SmallEngine(UnitConfig config, Properties<?> props) {
            super(config, props.activeStateHardcoded());
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource) {
            // Unlike the others, a small engine is judged only by turning, not by fuel.
            return hasSpeed(nbtSource.serialize());
        }
    }

    static class MediumEngine extends Emitter {
        public MediumEngine(UnitConfig config, Properties<?> props) {
            super(config, props.activeStateHardcoded());
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource) {
            // Serialized once so all three checks read the same snapshot.
            CompoundTag compound = nbtSource.serialize();
            // All three must hold: some tank has fluid, consumption is positive, and disabled is
            // unset or false.
            return hasFuel(compound) && compound.getFloat("consumption") > 0.0f && !compound.getBoolean("disabled");
        }
    }

    static class Smokestack extends Emitter {
        public Smokestack(UnitConfig config, Properties<?> props) {
            super(config, props.activeStateHardcoded());
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource) {
            return hasFuel(nbtSource.serialize());
        }
    }

    static class Turbine extends Emitter {
        /**
         * Exclusive upper bound on stored energy for the turbine to count as active.
         */
        static final int MAX_ENERGY = 16384;

        public Turbine(UnitConfig config, Properties<?> props) {
            super(config, props.activeStateHardcoded());
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource) {
            CompoundTag compound = nbtSource.serialize();
            int energy = compound.getInt("energy");
            // For example, energy 100 with a filled tank is active, while energy 0 or 16384 is
            // inactive whatever the tanks hold.
            return energy > 0 && energy < MAX_ENERGY && hasFuel(compound);
        }
    }
}
