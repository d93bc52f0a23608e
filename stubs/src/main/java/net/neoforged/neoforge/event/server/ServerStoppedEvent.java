// Stand-in for NeoForge's ServerStoppedEvent: the server has stopped (game bus).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event
{
    private final MinecraftServer server;

    public ServerStoppedEvent(final MinecraftServer server)
    {
        this.server = server;
    }

    public MinecraftServer getServer()
    {
        return server;
    }
}
