// Stand-in for Minecraft's NbtOps: NBT tags as a data format for codecs.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag>
{
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override
    public Tag emptyMap() { return new CompoundTag(); }

    @Override
    public Tag set(final Tag map, final String key, final Tag value)
    {
        final CompoundTag copy = ((CompoundTag) map).copy();
        copy.put(key, value);
        return copy;
    }

    @Override
    public Tag get(final Tag map, final String key) { return map instanceof CompoundTag compound ? compound.get(key) : null; }
}
