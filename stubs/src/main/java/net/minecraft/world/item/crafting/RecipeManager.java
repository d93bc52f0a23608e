// Stand-in for Minecraft's RecipeManager: the recipes of the data packs on the class path (data/<namespace>/recipe/
// <path>.json), read when the server starts and on reload. The stand-in keeps the crafting recipes decided by code
// (CustomRecipe): a file whose "type" names a registered serializer is read with its codec.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager
{
    private final List<CustomRecipe> recipes = new ArrayList<>();

    /** Reads the recipes again. */
    public void loadRecipes()
    {
        recipes.clear();
        try
        {
            for (final URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data")))
            {
                final URI uri = url.toURI();
                if (!"jar".equals(uri.getScheme())) readPack(Path.of(uri));
                else try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) { readPack(jar.getPath("/data")); }
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        catch (URISyntaxException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private void readPack(final Path data) throws IOException
    {
        try (Stream<Path> paths = Files.walk(data))
        {
            for (final Path file : (Iterable<Path>) paths.filter(f -> f.toString().endsWith(".json"))::iterator)
            {
                final String[] parts = data.relativize(file).toString().replace('\\', '/').split("/", 3);
                if (parts.length < 3 || !parts[1].equals("recipe")) continue;
                final String type = JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("type").getAsString();
                final RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
                if (serializer != null && serializer.codec().decode() instanceof CustomRecipe recipe) recipes.add(recipe);
            }
        }
    }

    /** The first recipe that matches the grid. */
    public Optional<CustomRecipe> getRecipeFor(final CraftingInput input, final Level level)
    {
        return recipes.stream().filter(recipe -> recipe.canCraftInDimensions(input.width(), input.height()) && recipe.matches(input, level)).findFirst();
    }
}
