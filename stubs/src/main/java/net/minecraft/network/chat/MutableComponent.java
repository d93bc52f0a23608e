// Stand-in for Minecraft's MutableComponent: a text with appended parts and formatting.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component
{
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(final String text) { this.text = text; }

    public MutableComponent append(final Component sibling)
    {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_7220_(final Component sibling) { return append(sibling); }

    public MutableComponent append(final String text) { return append(Component.literal(text)); }

    public MutableComponent m_130946_(final String text) { return append(text); }

    /**
     * Formats go only into the local set, so getStyle does not show them; in Minecraft the style's
     * color and flags change.
     */
    public MutableComponent withStyle(final ChatFormatting... formats)
    {
        for(final ChatFormatting f : formats)
        {
            if(f == ChatFormatting.RESET) style.clear();
            else style.add(f);
        }
        return this;
    }

    public MutableComponent m_130940_(final ChatFormatting format) { return withStyle(format); }

    private Style fullStyle = Style.EMPTY;

    public MutableComponent withStyle(final java.util.function.UnaryOperator<Style> change)
    {
        fullStyle = change.apply(fullStyle);
        if(fullStyle.color() != null) style.add(fullStyle.color());
        return this;
    }

    public Style getStyle() { return fullStyle; }

    @Override
    public String getString()
    {
        final StringBuilder b = new StringBuilder(text);
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override
    public String toString() { return getString(); }
}
