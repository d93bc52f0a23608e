// Stand-in for Minecraft's BlockEntityRendererProvider: makes the renderer of a block entity type.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity>
{
    Object create(Context context);

    /** What the client hands to the renderers it makes: the resolvers of item and block models. */
    class Context
    {
        private final ItemModelResolver itemModelResolver = new ItemModelResolver();
        private final BlockModelResolver blockModelResolver = new BlockModelResolver();

        public ItemModelResolver itemModelResolver() { return itemModelResolver; }

        public BlockModelResolver blockModelResolver() { return blockModelResolver; }
    }
}
