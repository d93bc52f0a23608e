// Stand-in for Forge's ModelData: extra data a block entity hands its model; only the members the mods use.
package net.minecraftforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class ModelData
{
    public static final ModelData EMPTY = new ModelData(Map.of());

    private final Map<ModelProperty<?>, Object> values;

    private ModelData(final Map<ModelProperty<?>, Object> values)
    {
        this.values = values;
    }

    public static Builder builder() { return new Builder(); }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(final ModelProperty<T> property) { return (T) values.get(property); }

    public static final class Builder
    {
        private final Map<ModelProperty<?>, Object> values = new HashMap<>();

        public <T> Builder with(final ModelProperty<T> property, final T value)
        {
            // Unlike Forge's builder, the value is stored without testing it against the
            // property's predicate.
            values.put(property, value);
            return this;
        }

        public ModelData build() { return new ModelData(Map.copyOf(values)); }
    }
}
