// Stand-in for Minecraft's TextColor: an RGB text color, named when it is one of the legacy formatting colors.
package net.minecraft.network.chat;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class TextColor
{
    private static final int[] LEGACY = { 0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF };

    public static final TextColor GRAY = fromLegacyFormat(ChatFormatting.GRAY);
    public static final TextColor YELLOW = fromLegacyFormat(ChatFormatting.YELLOW);
    public static final TextColor DARK_AQUA = fromLegacyFormat(ChatFormatting.DARK_AQUA);
    public static final TextColor GREEN = fromLegacyFormat(ChatFormatting.GREEN);
    public static final TextColor AQUA = fromLegacyFormat(ChatFormatting.AQUA);
    public static final TextColor WHITE = fromLegacyFormat(ChatFormatting.WHITE);
    public static final TextColor RED = fromLegacyFormat(ChatFormatting.RED);

    private final int value;
    @Nullable
    private final String name;

    private TextColor(final int value, @Nullable final String name)
    {
        this.value = value;
        this.name = name;
    }

    public static TextColor fromRgb(final int rgb) { return new TextColor(rgb & 0xFFFFFF, null); }

    @Nullable
    public static TextColor fromLegacyFormat(final ChatFormatting format)
    {
        // Each call builds a new instance, whereas Minecraft returns one cached TextColor per
        // format, so compare these with equals rather than ==.
        return format.ordinal() < LEGACY.length ? new TextColor(LEGACY[format.ordinal()], format.name().toLowerCase(Locale.ROOT)) : null;
    }

    public int getValue() { return value; }

    /** The legacy name ("gray"), else "#RRGGBB". */
    public String serialize() { return name != null ? name : String.format("#%06X", value); }

    @Override
    public boolean equals(final Object o) { return o instanceof TextColor c && c.value == value; }

    @Override
    public int hashCode() { return value; }

    @Override
    public String toString() { return serialize(); }
}
