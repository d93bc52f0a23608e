// Stand-in for Forge EventBus 7's BusGroup: a named group holding one bus per event type (DEFAULT for game
// events, one group per mod for its mod-bus events).
package net.minecraftforge.eventbus.api.bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BusGroup
{
    public static final BusGroup DEFAULT = new BusGroup("default");

    private final String name;
    private final Map<Class<?>, EventBus<?>> buses = new ConcurrentHashMap<>();

    private BusGroup(final String name)
    {
        this.name = name;
    }

    public static BusGroup create(final String name)
    {
        return new BusGroup(name);
    }

    public String name()
    {
        return name;
    }

    /** The bus of the event type in this group, made on first use. */
    @SuppressWarnings("unchecked")
    <T, B extends EventBus<T>> B bus(final Class<T> type, final boolean cancellable)
    {
        return (B) buses.computeIfAbsent(type, t -> cancellable ? new CancellableEventBus<>(this, type) : new EventBus<>(this, type));
    }

    @Override
    public String toString()
    {
        return "BusGroup[" + name + "]";
    }
}
