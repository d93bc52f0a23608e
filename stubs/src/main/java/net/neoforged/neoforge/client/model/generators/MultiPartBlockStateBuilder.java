// Stand-in for NeoForge's MultiPartBlockStateBuilder: a blockstate made of parts, each applied when its conditions
// hold.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.world.level.block.state.properties.Property;

public class MultiPartBlockStateBuilder
{
    private final List<PartBuilder> parts = new ArrayList<>();

    public ConfiguredModel.Builder<PartBuilder> part() { return new ConfiguredModel.Builder<>(model -> new PartBuilder(model)); }

    JsonObject toJson()
    {
        final JsonArray multipart = new JsonArray();
        for (final PartBuilder part : parts) multipart.add(part.toJson());
        final JsonObject json = new JsonObject();
        json.add("multipart", multipart);
        return json;
    }

    /** A group of conditions: all must hold, or with useOr any of them. */
    public static class ConditionGroup<P>
    {
        private final P parent;
        private final JsonObject values = new JsonObject();
        private final List<ConditionGroup<ConditionGroup<P>>> nested = new ArrayList<>();
        private boolean useOr;

        ConditionGroup(final P parent) { this.parent = parent; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T extends Comparable<T>> ConditionGroup<P> condition(final Property<T> property, final T... allowed)
        {
            // A property given twice replaces its earlier values here, and no values give an empty
            // string, whereas NeoForge's builder rejects both, as it does a property the block
            // lacks.
            values.addProperty(property.getName(), Arrays.stream(allowed).map(v -> ((Property) property).getName(v)).map(Object::toString).collect(Collectors.joining("|")));
            return this;
        }

        public ConditionGroup<P> useOr() { useOr = true; return this; }

        public ConditionGroup<ConditionGroup<P>> nestedGroup()
        {
            final ConditionGroup<ConditionGroup<P>> group = new ConditionGroup<>(this);
            nested.add(group);
            return group;
        }

        public P end() { return parent; }

        JsonObject toJson()
        {
            final List<JsonObject> terms = new ArrayList<>();
            values.entrySet().forEach(e -> { final JsonObject term = new JsonObject(); term.add(e.getKey(), e.getValue()); terms.add(term); });
            nested.forEach(group -> terms.add(group.toJson()));
            if (!useOr && nested.isEmpty()) return values;
            final JsonArray array = new JsonArray();
            terms.forEach(array::add);
            final JsonObject json = new JsonObject();
            json.add(useOr ? "OR" : "AND", array);
            return json;
        }
    }

    public class PartBuilder extends ConditionGroup<MultiPartBlockStateBuilder>
    {
        private final ConfiguredModel model;

        PartBuilder(final ConfiguredModel model)
        {
            super(MultiPartBlockStateBuilder.this);
            this.model = model;
            parts.add(this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> PartBuilder condition(final Property<T> property, final T... allowed)
        {
            super.condition(property, allowed);
            return this;
        }

        JsonObject toJson()
        {
            final JsonObject json = new JsonObject();
            final JsonObject when = super.toJson();
            if (when.size() > 0) json.add("when", when);
            json.add("apply", model.toJson());
            return json;
        }
    }
}
