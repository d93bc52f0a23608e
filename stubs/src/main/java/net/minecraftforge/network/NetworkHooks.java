// Stand-in for Forge's NetworkHooks: opens menus and spawns modded entities on clients.
package net.minecraftforge.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks
{
    private NetworkHooks() {}

    /** Opens the provider's menu for the player; the position is what the client screen would be told. */
    public static void openScreen(final ServerPlayer player, final MenuProvider provider, final BlockPos pos)
    {
        player.openMenu(provider);
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(final Entity entity)
    {
        return new PlayMessages.SpawnEntity(entity);
    }
}
