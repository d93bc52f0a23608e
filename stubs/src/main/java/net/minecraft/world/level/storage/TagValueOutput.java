// Stand-in for Minecraft's TagValueOutput: a ValueOutput writing an NBT compound.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput
{
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueOutput(final ProblemReporter reporter, final CompoundTag tag)
    {
        this.reporter = reporter;
        this.tag = tag;
    }

    public static TagValueOutput createWithoutContext(final ProblemReporter reporter) { return new TagValueOutput(reporter, new CompoundTag()); }

    /** The compound written so far. */
    public CompoundTag buildResult() { return tag; }

    @Override
    public <T> void store(final String key, final Codec<T> codec, final T value)
    {
        final var result = codec.encodeStart(NbtOps.INSTANCE, value);
        result.result().ifPresent(encoded -> tag.put(key, encoded));
        result.error().ifPresent(error -> reporter.report(key + ": " + error));
    }

    @Override
    public ValueOutput child(final String key)
    {
        final CompoundTag child = new CompoundTag();
        tag.put(key, child);
        // The child reports to its parent's reporter unchanged, so a child's encoding errors carry
        // no path to it, unlike Minecraft, where each child reports under its key's path.
        return new TagValueOutput(reporter, child);
    }

    @Override
    public void putString(final String key, final String value) { tag.putString(key, value); }

    @Override
    public void putInt(final String key, final int value) { tag.putInt(key, value); }

    @Override
    public void putLong(final String key, final long value) { tag.putLong(key, value); }

    @Override
    public void putFloat(final String key, final float value) { tag.putFloat(key, value); }

    @Override
    public void putDouble(final String key, final double value) { tag.putDouble(key, value); }

    @Override
    public void putBoolean(final String key, final boolean value) { tag.putBoolean(key, value); }

    @Override
    public void discard(final String key) { tag.remove(key); }
}
