// Stand-in for NeoForge's ConfiguredModel: a model as a blockstate applies it (rotation, uv lock).
package net.neoforged.neoforge.client.model.generators;

import java.util.function.Function;

import com.google.gson.JsonObject;

public record ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock)
{
    public static Builder<ConfiguredModel[]> builder() { return new Builder<>(m -> new ConfiguredModel[] { m }); }

    public JsonObject toJson()
    {
        final JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) json.addProperty("x", rotationX);
        if (rotationY != 0) json.addProperty("y", rotationY);
        if (uvLock) json.addProperty("uvlock", true);
        return json;
    }

    public static class Builder<T>
    {
        private final Function<ConfiguredModel, T> done;
        private ModelFile model;
        private int rotationX, rotationY;
        private boolean uvLock;

        Builder(final Function<ConfiguredModel, T> done) { this.done = done; }

        public Builder<T> modelFile(final ModelFile model) { this.model = model; return this; }

        /**
         * Any number is taken here, whereas NeoForge's builder rejects rotations other than 0, 90,
         * 180 and 270.
         */
        public Builder<T> rotationX(final int rotation) { this.rotationX = rotation; return this; }

        public Builder<T> rotationY(final int rotation) { this.rotationY = rotation; return this; }

        public Builder<T> uvLock(final boolean uvLock) { this.uvLock = uvLock; return this; }

        public T build() { return done.apply(new ConfiguredModel(model, rotationX, rotationY, uvLock)); }

        public T addModel() { return build(); }
    }
}
