// Stand-in for NeoForge's IModBusEvent: marks the events posted on a mod's own bus (registration, setup, configs,
// client resources); the loader puts an @EventBusSubscriber's listener of such an event on the mod's bus, any other
// on the game bus.
package net.neoforged.fml.event;

public interface IModBusEvent
{
}
