// Stand-in for Fabric API's Event: holds the listeners of one callback; invoker() calls them all.
package net.fabricmc.fabric.api.event;

public abstract class Event<T>
{
    protected volatile T invoker;

    /** The callback that hands a call on to every registered listener, in registration order. */
    public final T invoker()
    {
        return invoker;
    }

    public abstract void register(T listener);
}
