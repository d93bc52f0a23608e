// Stand-in for NeoForge's ItemModelProvider: generates a mod's item models.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider extends ModelProvider<ItemModelBuilder>
{
    public ItemModelProvider(final PackOutput output, final String modid, final ExistingFileHelper existingFileHelper)
    {
        super(output, modid, "item", ItemModelBuilder::new, existingFileHelper);
    }
}
