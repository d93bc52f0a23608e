// Stand-in for NeoForge's ItemModelBuilder: a generated item model.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public class ItemModelBuilder extends ModelBuilder<ItemModelBuilder>
{
    public ItemModelBuilder(final ResourceLocation location) { super(location); }
}
