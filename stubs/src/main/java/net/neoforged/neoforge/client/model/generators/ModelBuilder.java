// Stand-in for NeoForge's ModelBuilder: a generated model, its parent and textures, as JSON.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile
{
    private ModelFile parent;
    private final Map<String, String> textures = new LinkedHashMap<>();

    protected ModelBuilder(final ResourceLocation location) { super(location); }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }

    public T parent(final ModelFile parent) { this.parent = parent; return self(); }

    /**
     * Stores the text unchecked; NeoForge's builder also fails when the texture exists in no known
     * resource pack.
     */
    public T texture(final String key, final String texture) { textures.put(key, texture); return self(); }

    public T texture(final String key, final ResourceLocation texture) { return texture(key, texture.toString()); }

    public JsonObject toJson()
    {
        final JsonObject json = new JsonObject();
        if (parent != null) json.addProperty("parent", parent.getLocation().toString());
        if (!textures.isEmpty())
        {
            final JsonObject map = new JsonObject();
            textures.forEach(map::addProperty);
            json.add("textures", map);
        }
        return json;
    }
}
