// Stand-in for Forge EventBus 7's EventBus: the listeners of one event type, called by priority (highest first,
// then in the order added).
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.Priority;

public class EventBus<T>
{
    private final BusGroup group;
    private final Class<T> type;
    private final List<EventListener> listeners = new ArrayList<>();

    EventBus(final BusGroup group, final Class<T> type)
    {
        this.group = group;
        this.type = type;
    }

    public static <T> EventBus<T> create(final Class<T> type)
    {
        return create(BusGroup.DEFAULT, type);
    }

    public static <T> EventBus<T> create(final BusGroup group, final Class<T> type)
    {
        return group.bus(type, false);
    }

    public EventListener addListener(final Consumer<T> listener)
    {
        return addListener(Priority.NORMAL, listener);
    }

    public EventListener addListener(final byte priority, final Consumer<T> listener)
    {
        return add(priority, event ->
        {
            listener.accept(event);
            return false;
        });
    }

    public void removeListener(final EventListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Calls the listeners; a cancelling listener stops the ones after it.
     * @return whether the event was cancelled
     */
    @SuppressWarnings("unchecked")
    public boolean post(final T event)
    {
        List<EventListener> copy;
        synchronized (listeners)
        {
            copy = new ArrayList<>(listeners);
        }
        for (EventListener listener : copy)
        {
            if (((Predicate<T>) listener.handler()).test(event)) return true;
        }
        return false;
    }

    //==================================================================================================================

    EventListener add(final byte priority, final Predicate<T> handler)
    {
        EventListener listener = new EventListener(type, priority, handler);
        synchronized (listeners)
        {
            listeners.add(listener);
            listeners.sort(Comparator.comparingInt(l -> -l.priority()));
        }
        return listener;
    }
}
