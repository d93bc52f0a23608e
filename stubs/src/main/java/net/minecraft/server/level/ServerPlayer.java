// Stand-in for Minecraft's ServerPlayer: a player as the server sees it.
package net.minecraft.server.level;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player
{
    private int containerCounter;
    @Nullable
    public AbstractContainerMenu containerMenu;

    public ServerPlayer(final ServerLevel level) { super(level); }

    /** Builds the provider's menu under the next container id and keeps it as the open menu. */
    public OptionalInt openMenu(@Nullable final MenuProvider provider)
    {
        if(provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        final AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if(menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
