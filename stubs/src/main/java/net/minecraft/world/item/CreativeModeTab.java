// Stand-in for Minecraft's CreativeModeTab: a tab of the creative inventory and the items it shows; only the members the mods call.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;

public class CreativeModeTab
{
    private final Component displayName;
    private final List<ItemStack> displayItems;

    public CreativeModeTab(final Component displayName, final Collection<ItemStack> displayItems)
    {
        this.displayName = displayName;
        this.displayItems = List.copyOf(displayItems);
    }

    public Component getDisplayName() { return displayName; }

    public Component m_40786_() { return getDisplayName(); }

    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public Collection<ItemStack> m_260957_() { return getDisplayItems(); }
}
