// Stand-in for Minecraft's StateHolder: one combination of property values of an owner (a block); each
// holder knows the holder that differs from it in one property value, so setValue returns shared states.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S>
{
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private Map<Property<?>, Map<Comparable<?>, S>> neighbours = Map.of();

    protected StateHolder(final O owner, final Map<Property<?>, Comparable<?>> values)
    {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(values);
    }

    public Collection<Property<?>> getProperties() { return values.keySet(); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public <T extends Comparable<T>> boolean hasProperty(final Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> java.util.Optional<T> getOptionalValue(final Property<T> property)
    {
        return hasProperty(property) ? java.util.Optional.of(getValue(property)) : java.util.Optional.empty();
    }

    public <T extends Comparable<T>> boolean m_61138_(final Property<T> property) { return hasProperty(property); }

    public <T extends Comparable<T>> T getValue(final Property<T> property)
    {
        final Comparable<?> value = values.get(property);
        if(value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>> T m_61143_(final Property<T> property) { return getValue(property); }

    public <T extends Comparable<T>, V extends T> S setValue(final Property<T> property, final V value)
    {
        final Map<Comparable<?>, S> row = neighbours.get(property);
        if(row == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        final S state = row.get(value);
        if(state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        return state;
    }

    public <T extends Comparable<T>, V extends T> S m_61124_(final Property<T> property, final V value) { return setValue(property, value); }

    /** Called once by StateDefinition with all states of the owner keyed by their values. */
    void populateNeighbours(final Map<Map<Property<?>, Comparable<?>>, S> all)
    {
        final Map<Property<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for(final Property<?> property : values.keySet())
        {
            final Map<Comparable<?>, S> row = new HashMap<>();
            for(final Comparable<?> value : property.getPossibleValues())
            {
                final Map<Property<?>, Comparable<?>> key = new HashMap<>(values);
                key.put(property, value);
                row.put(value, all.get(key));
            }
            table.put(property, row);
        }
        // Minecraft throws IllegalStateException if neighbours are populated a second time; this
        // stub just replaces the table.
        neighbours = table;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString()
    {
        if(values.isEmpty()) return String.valueOf(owner);
        return owner + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
