// Stand-in for NeoForge's FMLClientSetupEvent: client setup (never posted on the stand-in's dedicated server) (mod bus).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
}
