// Stand-in for NeoForge's TagsUpdatedEvent: tags were loaded on the server or received by a client (game bus).
package net.neoforged.neoforge.event;

import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event
{
    public enum UpdateCause
    {
        SERVER_DATA_LOAD,
        CLIENT_PACKET_RECEIVED
    }

    private final RegistryAccess registryAccess;
    private final UpdateCause updateCause;

    public TagsUpdatedEvent(final RegistryAccess registryAccess, final UpdateCause updateCause)
    {
        this.registryAccess = registryAccess;
        this.updateCause = updateCause;
    }

    public RegistryAccess getRegistryAccess() { return registryAccess; }

    public UpdateCause getUpdateCause() { return updateCause; }
}
