// Stand-in for NeoForge's ModelProvider: generates a mod's models of one folder (block or item) and writes them to
// assets/MODID/models/FOLDER/NAME.json.
package net.neoforged.neoforge.client.model.generators;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>>
{
    protected final PackOutput output;
    protected final String modid;
    protected final String folder;
    private final Function<ResourceLocation, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    /**
     * The file helper is ignored here, whereas NeoForge's provider uses it to record generated
     * models and to check that a named existing parent is there.
     */
    protected ModelProvider(final PackOutput output, final String modid, final String folder, final Function<ResourceLocation, T> factory,
                            final ExistingFileHelper existingFileHelper)
    {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
    }

    protected abstract void registerModels();

    /** "name" or "ns:name"; a path without a folder goes into this provider's folder. */
    public T getBuilder(final String path)
    {
        final ResourceLocation given = path.contains(":") ? new ResourceLocation(path) : modLoc(path);
        final ResourceLocation location = given.getPath().contains("/") ? given : new ResourceLocation(given.getNamespace(), folder + "/" + given.getPath());
        return generatedModels.computeIfAbsent(location, factory);
    }

    public T withExistingParent(final String name, final ResourceLocation parent) { return getBuilder(name).parent(new ModelFile.UncheckedModelFile(parent)); }

    public ResourceLocation modLoc(final String name) { return new ResourceLocation(modid, name); }

    /**
     * Writes at once and returns nothing, unlike NeoForge's run, which takes the data generator's
     * cached output and returns a future.
     */
    public void run() throws IOException
    {
        generatedModels.clear();
        registerModels();
        writeModels();
    }

    void writeModels() throws IOException
    {
        for (final Map.Entry<ResourceLocation, T> e : generatedModels.entrySet())
            write(output.getOutputFolder().resolve("assets").resolve(e.getKey().getNamespace()).resolve("models").resolve(e.getKey().getPath() + ".json"), e.getValue().toJson());
    }

    static void write(final Path file, final JsonObject json) throws IOException
    {
        Files.createDirectories(file.getParent());
        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
    }
}
