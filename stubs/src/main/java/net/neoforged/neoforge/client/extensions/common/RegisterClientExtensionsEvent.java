// Stand-in for NeoForge's RegisterClientExtensionsEvent: mods give the client extensions of their items (mod bus,
// client, posted as the client starts, before the mods' setup).
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class RegisterClientExtensionsEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    static final Map<Item, IClientItemExtensions> ITEMS = new ConcurrentHashMap<>();

    public void registerItem(final IClientItemExtensions extensions, final Item... items)
    {
        for (Item item : items) ITEMS.put(item, extensions);
    }
}
