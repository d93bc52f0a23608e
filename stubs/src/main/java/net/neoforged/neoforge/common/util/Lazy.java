// Stand-in for NeoForge's Lazy: a supplier that computes its value on the first get() and keeps it.
package net.neoforged.neoforge.common.util;

import java.util.function.Supplier;

public class Lazy<T> implements Supplier<T>
{
    private Supplier<? extends T> source;
    private T value;

    protected Lazy(final Supplier<? extends T> source) { this.source = source; }

    public static <T> Lazy<T> of(final Supplier<? extends T> source) { return new Lazy<>(source); }

    @Override
    public synchronized T get()
    {
        if(source != null)
        {
            value = source.get();
            source = null;
        }
        return value;
    }
}
