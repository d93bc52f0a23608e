// Stand-in for NeoForge's ServerStartingEvent: the server is about to start (game bus).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event
{
    private final MinecraftServer server;

    public ServerStartingEvent(final MinecraftServer server)
    {
        this.server = server;
    }

    public MinecraftServer getServer()
    {
        return server;
    }
}
