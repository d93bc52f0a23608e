// Stand-in for Forge's LazyOptional: a capability value made on first use, which its owner can invalidate.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class LazyOptional<T>
{
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    @Nullable
    private Supplier<? extends T> supplier;
    @Nullable
    private T resolved;
    private boolean valid = true;

    private LazyOptional(@Nullable final Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(@Nullable final Supplier<T> supplier)
    {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    /** The same holder under another type, for returning from getCapability. */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    @Nullable
    private synchronized T getValue()
    {
        if(!valid || supplier == null) return null;
        if(resolved == null) resolved = supplier.get();
        return resolved;
    }

    public boolean isPresent() { return getValue() != null; }

    public Optional<T> resolve() { return Optional.ofNullable(getValue()); }

    public void ifPresent(final Consumer<? super T> consumer)
    {
        final T value = getValue();
        if(value != null) consumer.accept(value);
    }

    public T orElse(final T other)
    {
        final T value = getValue();
        return value != null ? value : other;
    }

    /** After this the holder is empty for everyone who kept it. */
    public void invalidate()
    {
        if(this != EMPTY) valid = false;
    }
}
