// Stand-in for Minecraft's EnumProperty: a block-state property over (some) constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T>
{
    private final List<T> values;

    protected EnumProperty(final String name, final Class<T> type, final Collection<T> values)
    {
        super(name, type);
        // Minecraft's EnumProperty throws when two constants share a serialized name; this stub
        // keeps both, and getValue then returns the first match.
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(final String name, final Class<T> type)
    {
        return create(name, type, e -> true);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(final String name, final Class<T> type, final Predicate<T> filter)
    {
        return new EnumProperty<>(name, type, Arrays.stream(type.getEnumConstants()).filter(filter).toList());
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(final String name, final Class<T> type, final T... values)
    {
        return new EnumProperty<>(name, type, List.of(values));
    }

    @Override
    public Collection<T> getPossibleValues() { return values; }

    @Override
    public String getName(final T value) { return value.getSerializedName(); }

    @Override
    public Optional<T> getValue(final String name)
    {
        return values.stream().filter(v -> v.getSerializedName().equals(name)).findFirst();
    }
}
