// Stand-in for NeoForge's BlockModelProvider: generates block models (filled by a BlockStateProvider).
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class BlockModelProvider extends ModelProvider<BlockModelBuilder>
{
    public BlockModelProvider(final PackOutput output, final String modid, final ExistingFileHelper existingFileHelper)
    {
        super(output, modid, "block", BlockModelBuilder::new, existingFileHelper);
    }

    @Override
    protected void registerModels() {}
}
