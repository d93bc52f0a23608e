// Stand-in for Minecraft's TagValueInput: a ValueInput reading an NBT compound.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput
{
    private final ProblemReporter reporter;
    @Nullable
    private final HolderLookup.Provider lookup;
    private final CompoundTag tag;

    private TagValueInput(final ProblemReporter reporter, @Nullable final HolderLookup.Provider lookup, final CompoundTag tag)
    {
        this.reporter = reporter;
        this.lookup = lookup;
        this.tag = tag;
    }

    public static ValueInput create(final ProblemReporter reporter, @Nullable final HolderLookup.Provider lookup, final CompoundTag tag)
    {
        return new TagValueInput(reporter, lookup, tag);
    }

    @Override
    public <T> Optional<T> read(final String key, final Codec<T> codec)
    {
        final Tag value = tag.get(key);
        if(value == null)
            return Optional.empty();
        // Values are decoded with plain NbtOps, so the lookup is kept only for lookup() and never
        // used while parsing, unlike Minecraft's TagValueInput, which decodes through
        // registry-aware ops built from the lookup.
        final var result = codec.parse(NbtOps.INSTANCE, value);
        result.error().ifPresent(error -> reporter.report(key + ": " + error));
        return result.result();
    }

    @Override
    public Optional<ValueInput> child(final String key)
    {
        return tag.get(key) instanceof CompoundTag child ? Optional.of(new TagValueInput(reporter, lookup, child)) : Optional.empty();
    }

    @Override
    public ValueInput childOrEmpty(final String key) { return child(key).orElseGet(() -> new TagValueInput(reporter, lookup, new CompoundTag())); }

    @Override
    public Optional<String> getString(final String key) { return tag.get(key) instanceof StringTag s ? Optional.of(s.getAsString()) : Optional.empty(); }

    @Override
    public String getStringOr(final String key, final String defaultValue) { return getString(key).orElse(defaultValue); }

    private Optional<NumericTag> number(final String key) { return tag.get(key) instanceof NumericTag n ? Optional.of(n) : Optional.empty(); }

    @Override
    public Optional<Integer> getInt(final String key) { return number(key).map(NumericTag::getAsInt); }

    @Override
    public int getIntOr(final String key, final int defaultValue) { return getInt(key).orElse(defaultValue); }

    @Override
    public long getLongOr(final String key, final long defaultValue) { return number(key).map(NumericTag::getAsLong).orElse(defaultValue); }

    @Override
    public float getFloatOr(final String key, final float defaultValue) { return number(key).map(NumericTag::getAsFloat).orElse(defaultValue); }

    @Override
    public double getDoubleOr(final String key, final double defaultValue) { return number(key).map(NumericTag::getAsDouble).orElse(defaultValue); }

    @Override
    public boolean getBooleanOr(final String key, final boolean defaultValue) { return number(key).map(n -> n.getAsByte() != 0).orElse(defaultValue); }

    @Nullable
    @Override
    public HolderLookup.Provider lookup() { return lookup; }
}
