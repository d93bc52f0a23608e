// Stand-in for Forge's RegisterParticleProvidersEvent: the time for mods to give the providers of their particle types
// (mod bus group, client).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterParticleProvidersEvent
{
    public static EventBus<RegisterParticleProvidersEvent> getBus(final BusGroup modBusGroup)
    {
        return EventBus.create(modBusGroup, RegisterParticleProvidersEvent.class);
    }
}
