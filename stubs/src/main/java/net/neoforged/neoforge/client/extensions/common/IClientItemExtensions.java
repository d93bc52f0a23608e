// Stand-in for NeoForge's IClientItemExtensions: an item's client-side rendering hooks, registered for it by
// RegisterClientExtensionsEvent; only the members the mods and the game's item renderer call.
package net.neoforged.neoforge.client.extensions.common;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions
{
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The extensions registered for the stack's item, else the default ones. */
    static IClientItemExtensions of(final ItemStack stack)
    {
        return RegisterClientExtensionsEvent.ITEMS.getOrDefault(stack.getItem(), DEFAULT);
    }

    /** The renderer of an item whose model is drawn by code (built-in); none by default. */
    @Nullable
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
