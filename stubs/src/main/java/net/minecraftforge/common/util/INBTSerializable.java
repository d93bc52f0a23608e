// Stand-in for Forge's INBTSerializable: an object saved to and restored from an NBT tag.
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

public interface INBTSerializable<T extends Tag>
{
    T serializeNBT();

    void deserializeNBT(T nbt);
}
