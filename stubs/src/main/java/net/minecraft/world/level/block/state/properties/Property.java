// Stand-in for Minecraft's block-state Property: a named value type with a fixed set of possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>>
{
    private final String name;
    private final Class<T> valueClass;

    protected Property(final String name, final Class<T> valueClass)
    {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return valueClass; }

    public abstract Collection<T> getPossibleValues();

    /** The text form of a value, as written in block-state strings and NBT. */
    public abstract String getName(T value);

    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}"; }

    public Optional<T> m_6215_(final String name) { return getValue(name); }
}
