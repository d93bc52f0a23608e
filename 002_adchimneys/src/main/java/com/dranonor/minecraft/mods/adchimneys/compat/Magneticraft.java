/*
 * Two Emitter subclasses decide whether a combustion chamber tile is running by reading the
 * '_modules' list inside the 'TileData' compound of its serialized NBT. Both replace the inherited
 * activity check without calling it, and both return false for a null source. They return true as
 * soon as any listed module qualifies: the big chamber needs a set 'working' entry nested in a
 * 'working' compound, the plain one a 'burningTime' above zero. An empty module list yields false.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ForgeNBT;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.util.INBTSerializable;

public class Magneticraft
{

    public static class BigCombustionChamber extends Emitter
    {
        public BigCombustionChamber(UnitConfig config, UnitId unitId, Smoke smoke, ColorARGB color, boolean emitAside, boolean ignoreChimney, String activeTag, String identifyTag, boolean useMeta, String... data)
        {
            super(config, unitId, smoke, color, emitAside, ignoreChimney, activeTag, identifyTag, useMeta, data);
        }

        @Override
        public boolean isActive(INBTSerializable<NBTTagCompound> source)
        {
            // Unlike the Buildcraft combustion engine, super.isActive is not consulted, so the
            // activeTag passed to the constructor plays no part in this check.
            if (source == null) return false;
            NBTTagCompound compound = source.serializeNBT();
            // ForgeNBT.Types.COMPOUND.id is passed as the element type so that each entry can be
            // read back by index as a compound.
            NBTTagList list = compound.func_74775_l("TileData").func_150295_c("_modules", ForgeNBT.Types.COMPOUND.id);
            for (int i = 0; i < list.func_74745_c(); i++)
            {
                NBTTagCompound engine = list.func_150305_b(i);
                // The first module whose nested flag is set ends the loop with true. With three
                // modules where only the second is working, the result is true on the second pass
                // and the third is never read.
                if (engine.func_74775_l("working").func_74767_n("working")) return true;
            }
            return false;
        }
    }

    public static class CombustionChamber extends Emitter
    {
        public CombustionChamber(UnitConfig config, UnitId unitId, Smoke smoke, ColorARGB color, boolean emitAside, boolean ignoreChimney, String activeTag, String identifyTag, boolean useMeta, String... data)
        {
            super(config, unitId, smoke, color, emitAside, ignoreChimney, activeTag, identifyTag, useMeta, data);
        }

        @Override
        public boolean isActive(INBTSerializable<NBTTagCompound> source)
        {
            if (source == null) return false;
            NBTTagCompound compound = source.serializeNBT();
            NBTTagList list = compound.func_74775_l("TileData").func_150295_c("_modules", ForgeNBT.Types.COMPOUND.id);
            for (int i = 0; i < list.func_74745_c(); i++)
            {
                NBTTagCompound engine = list.func_150305_b(i);
                // The test is strictly greater than zero, so a module reporting 0 counts as idle.
                // For modules with burning times {0, 0, 40}, the third one makes the result true.
                if (engine.func_74762_e("burningTime") > 0) return true;
            }
            return false;
        }
    }

}
