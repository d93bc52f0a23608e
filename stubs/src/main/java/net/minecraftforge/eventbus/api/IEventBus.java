// Stand-in for Forge 1.20.1's IEventBus, run by the served NeoForge bus: register() finds Forge-annotated
// listener methods (static ones on a Class, instance ones on an object) and adds them to it.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;

public interface IEventBus
{
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> listener);

    /** True when a listener cancelled the event. */
    boolean post(Event event);

    static IEventBus create()
    {
        final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
        return new IEventBus()
        {
            @Override
            @SuppressWarnings("unchecked")
            public void register(final Object target)
            {
                final boolean isClass = target instanceof Class<?>;
                final Class<?> type = isClass ? (Class<?>) target : target.getClass();
                for(final Method method : type.getMethods())
                {
                    final SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
                    // A @SubscribeEvent method whose static-ness does not match the target is
                    // skipped silently in this stub, unlike Forge's bus, which throws
                    // IllegalArgumentException for it.
                    if(sub == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
                    if(method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                        throw new IllegalArgumentException("Listener " + method + " must take one event");
                    final Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
                    final Object receiver = isClass ? null : target;
                    bus.addListener(neo(sub.priority()), sub.receiveCanceled(), eventType, e -> invoke(method, receiver, e));
                }
            }

            @Override
            public <T extends Event> void addListener(final Consumer<T> listener) { bus.addListener(listener); }

            @Override
            public <T extends Event> void addListener(final EventPriority priority, final Consumer<T> listener)
            {
                bus.addListener(neo(priority), listener);
            }

            @Override
            public boolean post(final Event event) { return bus.post(event).isCanceled(); }
        };
    }

    private static net.neoforged.bus.api.EventPriority neo(final EventPriority priority)
    {
        return net.neoforged.bus.api.EventPriority.valueOf(priority.name());
    }

    private static void invoke(final Method method, final Object receiver, final Event event)
    {
        try
        {
            method.invoke(receiver, event);
        }
        catch(final IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        catch(final InvocationTargetException e)
        {
            if(e.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException(e.getCause());
        }
    }
}
