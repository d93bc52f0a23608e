/*
 * Hooks Tinkers' Construct into pollution. HeatingStructure counts as active only while its NBT
 * shows it running, with fuel, and with at least one item above temperature 1. onAlloyFilled
 * passes obsidian alloy output to WorldData as burned fuel.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.emissions.Emissions;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.fluids.FluidStack;

@SuppressWarnings("unused")
public class TConstruct {

    public static class HeatingStructure extends Emitter {

        /* Constructor */
        public HeatingStructure(final UnitConfig config, final UnitId id, final String activeTag,
            final String[] relatedBlocks, final Emissions emissions) {
            // Block-based emitter with a fixed fuel consumption rate of 1.0.
            super(config, id, KeyValuePair.EMPTY, false, activeTag, false, relatedBlocks, emissions, 1.0F);
        }

        /* Overrides */

        @Override
        public boolean isActive(final INBTSerializable<NBTTagCompound> nbtSource) {
            if (nbtSource == null) {
                return false;
            } else {
                NBTTagCompound compound = nbtSource.serializeNBT();
                // All three conditions must hold: the active flag, fuel above zero, and at least
                // one item temperature above 1.
                boolean active = compound.func_74767_n("active");
                int fuel = compound.func_74762_e("fuel");

                if (active && fuel > 0) {
                    // A missing tag reads as an empty array, so the loop does nothing and the
                    // result is false.
                    int[] temps = compound.func_74759_k("itemTemperatures");
                    for (int i = 0; i < temps.length; i++) {
                        if (temps[i] > 1) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Used as Alloyer update callback
     */
    public static void onAlloyFilled(TileEntity entity, FluidStack composition) {
        // A null composition is ignored; only a fluid named "obsidian" is reported to
        // WorldData.onFuelBurned.
        if (composition != null) {
            String name = composition.getFluid().getName();
            if (name.equals("obsidian")) {
                WorldData.onFuelBurned(entity, composition);
            }
        }
    }
}
