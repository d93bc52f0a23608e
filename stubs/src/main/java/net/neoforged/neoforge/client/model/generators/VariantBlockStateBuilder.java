// Stand-in for NeoForge's VariantBlockStateBuilder: a blockstate that picks models by the state's values.
package net.neoforged.neoforge.client.model.generators;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder
{
    private final Block block;
    private final Map<String, ConfiguredModel[]> variants = new TreeMap<>();

    VariantBlockStateBuilder(final Block block) { this.block = block; }

    /** A variant for every state, told apart by all values but those of the ignored properties. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public VariantBlockStateBuilder forAllStatesExcept(final Function<BlockState, ConfiguredModel[]> mapper, final Property<?>... ignored)
    {
        final List<Property<?>> skip = List.of(ignored);
        for (final BlockState state : block.getStateDefinition().getPossibleStates())
        {
            final String key = state.getValues().entrySet().stream().filter(e -> !skip.contains(e.getKey()))
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue())).sorted().collect(Collectors.joining(","));
            // A key that already has models keeps them here, so a second call changes nothing,
            // whereas NeoForge's builder throws when models are set again for the same state.
            variants.putIfAbsent(key, mapper.apply(state));
        }
        return this;
    }

    JsonObject toJson()
    {
        final JsonObject all = new JsonObject();
        variants.forEach((key, models) ->
        {
            if (models.length == 1) all.add(key, models[0].toJson());
            else
            {
                final JsonArray array = new JsonArray();
                for (final ConfiguredModel model : models) array.add(model.toJson());
                all.add(key, array);
            }
        });
        final JsonObject json = new JsonObject();
        json.add("variants", all);
        return json;
    }
}
