// Stand-in for Minecraft's Util: small helpers.
package net.minecraft.util;

import java.util.function.Consumer;

public final class Util
{
    private Util() {}

    /** The object, after the initializer ran on it. */
    public static <T> T make(final T object, final Consumer<? super T> initializer)
    {
        initializer.accept(object);
        return object;
    }
}
