// Stand-in for NeoForge's FMLLoadCompleteEvent: the end of mod loading (mod bus).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLLoadCompleteEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
}
