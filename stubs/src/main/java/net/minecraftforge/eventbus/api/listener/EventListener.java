// Stand-in for Forge EventBus 7's EventListener: the handle of one added listener.
package net.minecraftforge.eventbus.api.listener;

import java.util.function.Predicate;

public final class EventListener
{
    private final Class<?> eventType;
    private final byte priority;
    private final Predicate<?> handler;

    public EventListener(final Class<?> eventType, final byte priority, final Predicate<?> handler)
    {
        this.eventType = eventType;
        this.priority = priority;
        this.handler = handler;
    }

    public Class<?> eventType()
    {
        return eventType;
    }

    public byte priority()
    {
        return priority;
    }

    /** Runs the listener; true when it cancelled the event. */
    public Predicate<?> handler()
    {
        return handler;
    }
}
