// Stand-in for Minecraft's MenuProvider: builds the menu a player opens on a block.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider
{
    @Nullable
    default AbstractContainerMenu createMenu(final int id, final Inventory inventory, final Player player) { return m_7208_(id, inventory, player); }

    /** The title of the menu's screen. */
    default net.minecraft.network.chat.Component getDisplayName() { return net.minecraft.network.chat.Component.empty(); }

    @Nullable
    AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
