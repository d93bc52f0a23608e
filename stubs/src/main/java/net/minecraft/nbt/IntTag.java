// Stand-in for Minecraft's IntTag: the numeric tag of an int.
package net.minecraft.nbt;

public final class IntTag extends NumericTag
{
    IntTag(final int value) { super(TAG_INT, value); }

    public static IntTag valueOf(final int value) { return new IntTag(value); }
}
