// Stand-in for Forge's TagsUpdatedEvent: tags were loaded on the server or received by a client.
package net.minecraftforge.event;

import net.minecraft.core.RegistryAccess;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class TagsUpdatedEvent
{
    public static final EventBus<TagsUpdatedEvent> BUS = EventBus.create(TagsUpdatedEvent.class);

    public enum UpdateCause
    {
        SERVER_DATA_LOAD,
        CLIENT_PACKET_RECEIVED
    }

    private final RegistryAccess registryAccess;
    private final UpdateCause updateCause;

    /**
     * Unlike Forge's event, there is no shouldUpdateStaticData check to tell which updates need
     * static data refreshed.
     */
    public TagsUpdatedEvent(final RegistryAccess registryAccess, final UpdateCause updateCause)
    {
        this.registryAccess = registryAccess;
        this.updateCause = updateCause;
    }

    public RegistryAccess getRegistryAccess() { return registryAccess; }

    public UpdateCause getUpdateCause() { return updateCause; }
}
