// Stand-in for Minecraft's DataComponentType: the kind of a value an item stack can carry (registered by id).
package net.minecraft.core.component;

public final class DataComponentType<T>
{
    public static <T> DataComponentType<T> create() { return new DataComponentType<>(); }
}
