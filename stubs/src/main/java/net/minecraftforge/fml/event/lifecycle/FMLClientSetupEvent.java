// Stand-in for Forge's FMLClientSetupEvent: client setup (never posted on the stand-in's dedicated server) (mod bus group).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLClientSetupEvent
{
    public static EventBus<FMLClientSetupEvent> getBus(final BusGroup modBusGroup)
    {
        return EventBus.create(modBusGroup, FMLClientSetupEvent.class);
    }
}
