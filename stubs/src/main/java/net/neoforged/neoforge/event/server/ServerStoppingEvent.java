// Stand-in for NeoForge's ServerStoppingEvent: the server is about to stop (game bus).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStoppingEvent extends Event
{
    private final MinecraftServer server;

    public ServerStoppingEvent(final MinecraftServer server)
    {
        this.server = server;
    }

    public MinecraftServer getServer()
    {
        return server;
    }
}
