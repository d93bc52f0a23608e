// Stand-in for Minecraft's Style: the look of a text and what clicking or hovering it does.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public record Style(@Nullable ChatFormatting color, @Nullable ClickEvent clickEvent, @Nullable HoverEvent hoverEvent)
{
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(final ChatFormatting color) { return new Style(color, clickEvent, hoverEvent); }

    public Style withClickEvent(final ClickEvent event) { return new Style(color, event, hoverEvent); }

    public Style withHoverEvent(final HoverEvent event) { return new Style(color, clickEvent, event); }
}
