// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList
{
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final int viewDistance;

    public PlayerList(final int viewDistance)
    {
        this.viewDistance = viewDistance;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable
    public ServerPlayer getPlayer(final UUID uuid)
    {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public int getViewDistance() { return viewDistance; }

    /** Called by the stand-in's server when a player joins. */
    public void add(final ServerPlayer player)
    {
        players.add(player);
    }
}
