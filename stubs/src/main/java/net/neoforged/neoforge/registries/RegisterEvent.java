// Stand-in for NeoForge's RegisterEvent: posted on each mod bus once per registry; mods add their objects to it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(final ResourceKey<? extends Registry<?>> registryKey, final Registry<?> registry)
    {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey()
    {
        return registryKey;
    }

    public Registry<?> getRegistry()
    {
        return registry;
    }

    /** Adds the value when the event is for that registry; does nothing for the other registries. */
    @SuppressWarnings("unchecked")
    public <T> void register(final ResourceKey<? extends Registry<T>> key, final ResourceLocation name, final Supplier<T> value)
    {
        if (registryKey.equals(key)) Registry.register((Registry<T>) registry, name, value.get());
    }
}
