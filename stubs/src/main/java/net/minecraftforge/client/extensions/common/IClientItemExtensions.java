// Stand-in for Forge's IClientItemExtensions: an item's client-side rendering hooks; only the members the mods use.
package net.minecraftforge.client.extensions.common;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions
{
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The extensions the stack's item gave in its initializeClient, else the default ones. */
    static IClientItemExtensions of(final ItemStack stack)
    {
        return stack.getItem().getRenderPropertiesInternal() instanceof IClientItemExtensions extensions ? extensions : DEFAULT;
    }

    /** The font of the item's texts; null keeps the game's. */
    @Nullable
    default Font getFont(final ItemStack stack, final FontContext context) { return null; }

    /** The renderer of an item whose model is drawn by code; none by default. */
    @Nullable
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }

    enum FontContext
    {
        ITEM_COUNT, TOOLTIP
    }
}
