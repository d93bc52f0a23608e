// Stand-in for Minecraft's StateDefinition: the properties of an owner and every state they combine to.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>>
{
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    private StateDefinition(final O owner, final Map<String, Property<?>> properties, final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory)
    {
        this.propertiesByName = properties;
        // Cartesian product of the property values, properties in name order.
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for(final Property<?> property : properties.values())
        {
            final List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for(final Map<Property<?>, Comparable<?>> combo : combos)
                for(final Comparable<?> value : property.getPossibleValues())
                {
                    final Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            combos = next;
        }
        final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
        final List<S> built = new ArrayList<>();
        for(final Map<Property<?>, Comparable<?>> combo : combos)
        {
            final S state = factory.apply(owner, combo);
            byValues.put(combo, state);
            built.add(state);
        }
        built.forEach(s -> s.populateNeighbours(byValues));
        this.states = List.copyOf(built);
    }

    public List<S> getPossibleStates() { return states; }

    /** The first state: every property at its first possible value. */
    public S any() { return states.get(0); }

    public S m_61090_() { return any(); }

    public Collection<Property<?>> getProperties() { return propertiesByName.values(); }

    @Nullable
    public Property<?> getProperty(final String name) { return propertiesByName.get(name); }

    //==================================================================================================================
    // Builder.

    public static class Builder<O, S extends StateHolder<O, S>>
    {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(final O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(final Property<?>... added) { return add(added); }

        public Builder<O, S> add(final Property<?>... added)
        {
            for(final Property<?> property : added)
            {
                // Minecraft's Builder also rejects a property whose name, or any value's name, is
                // not lowercase letters, digits and underscores, or that has fewer than two
                // possible values; this stub only rejects a duplicate name.
                if(properties.containsKey(property.getName())) throw new IllegalArgumentException("Duplicate property " + property.getName() + " in " + owner);
                properties.put(property.getName(), property);
            }
            return this;
        }

        /**
         * Minecraft's create takes a default-state function and a separate state factory; this
         * stub takes a single factory, and any() gives the state with every property at its first
         * value.
         */
        public StateDefinition<O, S> create(final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory)
        {
            return new StateDefinition<>(owner, new LinkedHashMap<>(properties), factory);
        }
    }

    public Property<?> m_61081_(final String name) { return getProperty(name); }
}
