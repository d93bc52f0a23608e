package com.dranonor.minecraft.forge.data;

import net.minecraft.nbt.CompoundTag;

/**
 * A value kept under its own keys of a compound: writeTo adds them, readFrom reads them back and returns
 * the value read.
 */
public interface INBTSerializable<T>
{
    T readFrom(CompoundTag compound);

    CompoundTag writeTo(CompoundTag compound);
}
