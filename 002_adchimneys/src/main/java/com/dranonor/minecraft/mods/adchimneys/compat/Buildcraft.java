/*
 * Two Emitter subclasses adapt the base smoke emitter to engine tiles. Both accept every source as
 * identified, so identification never filters them out. The stirling engine otherwise keeps the
 * inherited behaviour. The combustion engine narrows activity: it must pass the inherited check,
 * have a non-null source, and have its 'isRedstonePowered' entry set in the tile's serialized NBT.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.INBTSerializable;

public class Buildcraft
{

    public static class StirlingEngine extends Emitter
    {

        /**
         * Forwards every argument to Emitter in the same order, the varargs data as the array it
         * arrived in.
         */
        public StirlingEngine(UnitConfig config, UnitId unitId, Smoke smoke, ColorARGB color, boolean emitAside, boolean ignoreChimney, String activeTag, String identifyTag, boolean useMeta, String... data)
        {
            super(config, unitId, smoke, color, emitAside, ignoreChimney, activeTag, identifyTag, useMeta, data);
        }

        // every tile of this engine counts as identified
        public boolean isIdentified(INBTSerializable<NBTTagCompound> source)
        {
            return true;
        }
    }

    public static class CombustionEngine extends Emitter
    {

        /**
         * Same pass-through constructor as the stirling engine; only the activity check below
         * differs.
         */
        public CombustionEngine(UnitConfig config, UnitId unitId, Smoke smoke, ColorARGB color, boolean emitAside, boolean ignoreChimney, String activeTag, String identifyTag, boolean useMeta, String... data)
        {
            super(config, unitId, smoke, color, emitAside, ignoreChimney, activeTag, identifyTag, useMeta, data);
        }

        // every tile of this engine counts as identified
        public boolean isIdentified(INBTSerializable<NBTTagCompound> source)
        {
            return true;
        }

        @Override
        public boolean isActive(@Nullable INBTSerializable<NBTTagCompound> source)
        {
            // The inherited check runs first, so a tile the base Emitter already rejects is never
            // serialized. Only a tile that passes it is judged by the redstone entry.
            if (!super.isActive(source)) return false;
            if (source == null) return false;
            // A fresh compound is taken from the source on each call, so the result follows the
            // tile's current state.
            NBTTagCompound compound = source.serializeNBT();
            return compound.func_74767_n("isRedstonePowered");
        }
    }

}
