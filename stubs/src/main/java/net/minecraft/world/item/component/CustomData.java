// Stand-in for Minecraft's CustomData: an item stack's free-form NBT component (kept as a copy).
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData
{
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    private final CompoundTag tag;

    private CustomData(final CompoundTag tag) { this.tag = tag; }

    public static CustomData of(final CompoundTag tag) { return new CustomData(tag.copy()); }

    /** Changes the stack's data through a copy of its tag. */
    public static void update(final DataComponentType<CustomData> type, final ItemStack stack, final Consumer<CompoundTag> updater)
    {
        final CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(tag);
        stack.set(type, tag.isEmpty() ? null : of(tag));
    }

    public CompoundTag copyTag() { return tag.copy(); }

    public boolean isEmpty() { return tag.isEmpty(); }

    @Override
    public boolean equals(final Object o) { return o instanceof CustomData d && d.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }

    public boolean contains(final String key) { return tag.contains(key); }
}
