// Stand-in for NeoForge's ModelFile: a model named by its location, as a blockstate or another model points to it.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public abstract class ModelFile
{
    protected final ResourceLocation location;

    protected ModelFile(final ResourceLocation location) { this.location = location; }

    public ResourceLocation getLocation() { return location; }

    public static class UncheckedModelFile extends ModelFile
    {
        public UncheckedModelFile(final ResourceLocation location) { super(location); }

        public UncheckedModelFile(final String location) { this(new ResourceLocation(location)); }
    }
}
