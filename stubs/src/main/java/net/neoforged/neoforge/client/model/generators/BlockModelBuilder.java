// Stand-in for NeoForge's BlockModelBuilder: a generated block model.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public class BlockModelBuilder extends ModelBuilder<BlockModelBuilder>
{
    public BlockModelBuilder(final ResourceLocation location) { super(location); }
}
