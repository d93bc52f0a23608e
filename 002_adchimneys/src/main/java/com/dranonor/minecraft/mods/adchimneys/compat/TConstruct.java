/*
 * HeatingStructure treats a tile as emitting smoke only while its serialized NBT has 'active' set,
 * a 'fuel' value above zero, and at least one entry of the 'itemTemperatures' array above 1. The
 * checks run in that order and stop at the first failure.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.INBTSerializable;

public class TConstruct
{

    public static class HeatingStructure extends Emitter
    {
        public HeatingStructure(UnitConfig config, UnitId unitId, Smoke smoke, ColorARGB color, boolean emitAside, boolean ignoreChimney, String identifyTag, boolean useMeta, String... data)
        {
            // The constructor takes no activeTag and always passes "#hardcoded". The override
            // below decides activity without consulting the inherited check.
            super(config, unitId, smoke, color, emitAside, ignoreChimney, "#hardcoded", identifyTag, useMeta, data);
        }

        @Override
        public boolean isActive(INBTSerializable<NBTTagCompound> source)
        {
            if (source == null) return false;
            NBTTagCompound compound = source.serializeNBT();
            if (!compound.func_74767_n("active")) return false;
            // Fuel must be strictly positive: fuel 0 returns false even when 'active' is set.
            if (compound.func_74762_e("fuel") <= 0) return false;

            int[] temps = compound.func_74759_k("itemTemperatures");
            for (int temp : temps)
            {
                // Returns at the first temperature above 1. For {0, 1, 5} this is true at 5, while
                // {0, 1} or an empty array fall through to false.
                if (temp > 1) return true;
            }
            return false;
        }
    }
}
