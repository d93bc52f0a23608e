/*
 * Computes emissions for Immersive Vehicles from the engines in a vehicle's serialized parts.
 * isActive walks the parts, adds each running engine's fuel usage times rpm/1000 into
 * emissionFactor, and reports active when that sum is positive. getRate scales the stored sum by
 * the configured rate. Engines maps part name suffixes to fuel usage, with 1.0 for unknown parts.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.OverridableRateEmitter;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ImmersiveVehicles
{
    /**
     * Read through get() on every getRate call, so it must be assigned before any rate is queried.
     */
    public static ModConfigSpec.ConfigValue<Double> rate;

    public static class Vehicle extends OverridableRateEmitter
    {
        /**
         * Recomputed by every isActive, so getRate uses the value from the latest call.
         */
        protected float emissionFactor = 0;

        @Override
        public float getRate() { return emissionFactor * ImmersiveVehicles.rate.get().floatValue(); }


        public Vehicle(UnitConfig config, Emitter.Properties<?> props) { super(config, props.activeStateHardcoded()); }

        @Override
        public boolean isActive(INBTSource<?> nbtSource)
        {
            emissionFactor = 0;
            CompoundTag root = nbtSource.serialize();
            // A missing key reads as 0, so the loop is skipped and the vehicle is inactive.
            int totalParts = root.getInt("totalParts");

            for (int i = 0; i < totalParts; i++)
            {
                CompoundTag part = root.getCompound("part_" + i);
                int engineState = part.getInt("state");

                // Parts with a state below 6 add nothing.
                if (engineState >= 6)
                {
                    String partName = part.getString("systemName");
                    float fuelUsage = Engines.getFuelUsage(partName);

                    double rpm = part.getDouble("rpm");
                    // Example: a trin_v8 (0.5) at 3000 rpm adds 0.5 × 3.0 = 1.5; two such engines
                    // give 3.0, and with a configured rate of 0.5 getRate returns 1.5.
                    emissionFactor += fuelUsage * (float) (rpm / 1000.0);
                }
            }

            return emissionFactor > 0;
        }


        enum Engines
        {
            amci4(.35f),
            lawnmower(.4f),
            lycomingo360(.4f),
            bristolmercury(.75f),
            carterpillarv12(1.55f),
            catc11acert(2.9f),
            catc15acert(3.4f),
            catc18acert(3.6f),
            catc27acert(3.9f),
            catc32acert(4.40f),
            /**
             * The matched names contain dots, which Java identifiers cannot hold, so they are
             * given as custom names.
             */
            catc4_4acert("catc4.4acert", 1.0f),
            catc4_4acertwinturbo("catc4.4acertwinturbo", 1.25f),
            catc7_1acert("catc7.1acert", 1.39f),
            catc9_3acert("catc9.3acert", 2.09f),
            chevy_engine_v8(.5f),
            cf34_3series(2.5f),
            corvair_engine_102a(.4f),
            corvair_engine_102s(.4f),
            vw_engine_40s(.3f),
            detroitdiesel(1.5f),
            dvc_model10636(.45f),
            dvcboxer401650(.4f),
            dvcv6model10632(.425f),
            dvcv8model10866(.6f),
            engineboxer4(.4f),
            pw610f(.35f),
            sparrowengine(.7f),
            trin_biturbine_engine(5.0f),
            trin_boat_engine_small(.2f),
            trin_i3(.1f),
            trin_i3_man(.1f),
            trin_i3_turbo(.15f),
            trin_i4(.2f),
            trin_i4_man(.2f),
            trin_i4_turbo(.25f),
            trin_i5(.25f),
            trin_i5_man(.25f),
            trin_i5_turbo(.3f),
            trin_v6(.3f),
            trin_v6_compact(.45f),
            trin_v6_turbo(.33f),
            trin_v8(.5f),
            trin_v8_manual(.5f),
            trin_v8_turbo(.6f),
            trin_v10(.65f),
            trin_v10_man(.65f),
            trin_v12(.85f),
            trin_v12_biturbo(1.0f),
            trin_v12_man(.85f),
            unu_engine_apu(.1f),
            unu_engine_h6(.4f),
            unu_engine_i1m(.05f),
            unu_engine_i2(.1f),
            unu_engine_i10h(.95f),
            unu_engine_i12h(1.1f),
            unu_engine_i6h(.65f),
            unu_engine_i8h(.8f),
            unu_engine_j1018tj(.5f),
            unu_engine_j2350tf(2.0f),
            unu_engine_j3283tf(1.2f),
            unu_engine_j34200tj(5.0f),
            unu_engine_v10h(1.05f),
            unu_engine_v6(.5f),
            unu_engine_v8(.6f),
            unu_engine_v8h(.9f),
            unu_engine_v12ha(4.0f)
            ;

            private final String customName;
            public final float fuelUsage;


            Engines(float fuelUsage) { this("", fuelUsage); }
            Engines(String customName, float fuelUsage)
            {
                this.customName = customName;
                this.fuelUsage = fuelUsage;
            }


            /**
             * Checks engines in declaration order and returns the first whose name (the custom one
             * if set) ends the part name. A name ending in "trin_v8_turbo" gets 0.6, not trin_v8's
             * 0.5, because the suffixes differ. An unmatched name gets 1.0.
             */
            public static float getFuelUsage(String partName)
            {
                for (Engines engine : Engines.values())
                {
                    String name = engine.customName.isEmpty() ? engine.name() : engine.customName;
                    if (partName.endsWith(name)) return engine.fuelUsage;
                }
                return 1.0f;
            }
        }
    }


}
