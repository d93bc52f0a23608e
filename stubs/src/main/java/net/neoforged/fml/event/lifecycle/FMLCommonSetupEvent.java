// Stand-in for NeoForge's FMLCommonSetupEvent: common setup, after registration and config loading (mod bus).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
}
