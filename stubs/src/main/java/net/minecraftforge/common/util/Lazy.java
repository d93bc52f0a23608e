// Stand-in for Forge's Lazy: a supplier that computes its value on the first get() and keeps it (NeoForge's Lazy
// under the older name).
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public class Lazy<T> extends net.neoforged.neoforge.common.util.Lazy<T>
{
    private Supplier<? extends T> source;
    private T value;

    protected Lazy(final Supplier<? extends T> source) { super(source); this.source = source; }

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
