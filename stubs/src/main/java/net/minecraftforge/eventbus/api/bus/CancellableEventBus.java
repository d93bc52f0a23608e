// Stand-in for Forge EventBus 7's CancellableEventBus: a bus whose listeners may cancel the event, stopping the
// listeners after them.
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.Priority;

public class CancellableEventBus<T> extends EventBus<T>
{
    CancellableEventBus(final BusGroup group, final Class<T> type)
    {
        super(group, type);
    }

    public static <T> CancellableEventBus<T> create(final Class<T> type)
    {
        return create(BusGroup.DEFAULT, type);
    }

    public static <T> CancellableEventBus<T> create(final BusGroup group, final Class<T> type)
    {
        return group.bus(type, true);
    }

    /** The listener cancels the event when it returns true. */
    public EventListener addListener(final Predicate<T> listener)
    {
        return add(Priority.NORMAL, listener);
    }

    /** alwaysCancelling: the listener cancels the event each time it runs. */
    public EventListener addListener(final boolean alwaysCancelling, final Consumer<T> listener)
    {
        return addListener(Priority.NORMAL, alwaysCancelling, listener);
    }

    public EventListener addListener(final byte priority, final boolean alwaysCancelling, final Consumer<T> listener)
    {
        return add(priority, event ->
        {
            listener.accept(event);
            return alwaysCancelling;
        });
    }
}
