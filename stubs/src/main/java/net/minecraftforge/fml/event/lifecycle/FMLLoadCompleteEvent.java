// Stand-in for Forge's FMLLoadCompleteEvent: the end of mod loading (mod bus group).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLLoadCompleteEvent
{
    public static EventBus<FMLLoadCompleteEvent> getBus(final BusGroup modBusGroup)
    {
        return EventBus.create(modBusGroup, FMLLoadCompleteEvent.class);
    }
}
