// Stand-in for Forge's FMLCommonSetupEvent: common setup, after registration and config loading (mod bus group).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLCommonSetupEvent
{
    public static EventBus<FMLCommonSetupEvent> getBus(final BusGroup modBusGroup)
    {
        return EventBus.create(modBusGroup, FMLCommonSetupEvent.class);
    }
}
