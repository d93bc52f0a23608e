// Stand-in for Fabric API's EventFactory: events backed by an array of listeners.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

public final class EventFactory
{
    private EventFactory() {}

    /** invokerFactory turns the current listeners into the invoker; it is called again after each register. */
    public static <T> Event<T> createArrayBacked(final Class<? super T> type, final Function<T[], T> invokerFactory)
    {
        return new ArrayBacked<>(type, invokerFactory);
    }

    public static <T> Event<T> createArrayBacked(final Class<? super T> type, final T emptyInvoker,
                                                 final Function<T[], T> invokerFactory)
    {
        // Fabric API uses a lone listener as the invoker itself; this stub still wraps it.
        return createArrayBacked(type, listeners -> listeners.length == 0 ? emptyInvoker : invokerFactory.apply(listeners));
    }

    //==================================================================================================================

    private static final class ArrayBacked<T> extends Event<T>
    {
        private final Function<T[], T> invokerFactory;
        private T[] listeners;

        @SuppressWarnings("unchecked")
        ArrayBacked(final Class<? super T> type, final Function<T[], T> invokerFactory)
        {
            this.invokerFactory = invokerFactory;
            this.listeners = (T[]) Array.newInstance(type, 0);
            this.invoker = invokerFactory.apply(listeners);
        }

        /**
         * This stub has no listener phases, unlike Fabric API; listeners run in registration
         * order.
         */
        @Override
        public synchronized void register(final T listener)
        {
            Objects.requireNonNull(listener, "listener");
            listeners = Arrays.copyOf(listeners, listeners.length + 1);
            listeners[listeners.length - 1] = listener;
            invoker = invokerFactory.apply(listeners);
        }
    }
}
