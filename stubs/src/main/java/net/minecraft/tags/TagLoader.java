// Stand-in for Minecraft's TagLoader: fills the registries' tags from the data packs on the class path (the game's
// and each mod's data folder): data/<namespace>/tags/<registry>/<path>.json holds "values", each an id, "#tag" for
// the members of another tag, or {"id": ..., "required": false}. Ids the registry doesn't hold are left out.
package net.minecraft.tags;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceLocation;

public final class TagLoader
{
    private TagLoader() {}

    /** Reads every tag file and adds the members of each tag to its registry. */
    public static void loadTags()
    {
        final Map<Registry<?>, Map<Identifier, List<JsonElement>>> files = new HashMap<>();
        try
        {
            for (final URL url : Collections.list(TagLoader.class.getClassLoader().getResources("data")))
            {
                final URI uri = url.toURI();
                if (!"jar".equals(uri.getScheme())) readPack(Path.of(uri), files);
                else try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) { readPack(jar.getPath("/data"), files); }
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
        files.forEach((registry, tags) -> tags.keySet().forEach(tag -> addMembers(registry, tags, tag, tag, new HashSet<>())));
    }

    private static void readPack(final Path data, final Map<Registry<?>, Map<Identifier, List<JsonElement>>> files) throws IOException
    {
        try (Stream<Path> paths = Files.walk(data))
        {
            for (final Path file : (Iterable<Path>) paths.filter(f -> f.toString().endsWith(".json"))::iterator)
            {
                final String[] parts = data.relativize(file).toString().replace('\\', '/').split("/", 3);
                if (parts.length < 3 || !parts[1].equals("tags")) continue;
                for (final Registry<?> registry : BuiltInRegistries.registries())
                {
                    final String folder = registry.key().location().getPath() + "/";
                    if (!parts[2].startsWith(folder)) continue;
                    final String path = parts[2].substring(folder.length(), parts[2].length() - ".json".length());
                    final JsonElement json = JsonParser.parseString(Files.readString(file));
                    files.computeIfAbsent(registry, r -> new HashMap<>()).computeIfAbsent(Identifier.fromNamespaceAndPath(parts[0], path),
                        id -> new ArrayList<>()).addAll(json.getAsJsonObject().getAsJsonArray("values").asList());
                }
            }
        }
    }

    /** Adds the members the tag file of id lists (through the tags it names) to the tag target. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addMembers(final Registry registry, final Map<Identifier, List<JsonElement>> tags, final Identifier target,
                                   final Identifier id, final Set<Identifier> seen)
    {
        if (!seen.add(id)) return;
        for (final JsonElement entry : tags.getOrDefault(id, List.of()))
        {
            final String value = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            if (value.startsWith("#")) addMembers(registry, tags, target, Identifier.parse(value.substring(1)), seen);
            else
            {
                final Object member = registry.get((ResourceLocation) Identifier.parse(value));
                if (member != null) registry.addToTag(TagKey.create(registry.key(), target), member);
            }
        }
    }
}
