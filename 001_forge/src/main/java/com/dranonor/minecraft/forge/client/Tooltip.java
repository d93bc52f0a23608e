package com.dranonor.minecraft.forge.client;

import com.dranonor.minecraft.forge.core.IGameMod;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Builds the lines of an item's tooltip from the mod's lang keys "tooltip.MODID.ITEM.KEY".
 */
public class Tooltip
{
    private final IGameMod mod;
    private final String itemKey;
    private final Consumer<Component> sink;

    protected Tooltip(final IGameMod mod, final String itemKey, final Consumer<Component> sink)
    {
        this.mod = mod;
        this.itemKey = itemKey;
        this.sink = sink;
    }

    public static Tooltip of(final IGameMod mod, final String itemKey, final Consumer<Component> sink)
    {
        return new Tooltip(mod, itemKey, sink);
    }

    public String getLangKey(final String key)
    {
        return "tooltip." + mod.getId() + "." + itemKey + "." + key;
    }

    /**
     * Whether the details are asked for (Shift held); never without a client window.
     */
    public boolean showDetails()
    {
        return Minecraft.getInstance() != null && Minecraft.getInstance().getWindow() != null && GameKeys.isShiftDown();
    }

    public void add(final String key, final ChatFormatting... styles)
    {
        sink.accept(Component.translatable(getLangKey(key)).withStyle(styles));
    }

    /**
     * A line showing the value, as the lang key's pattern places it.
     */
    public void add(final ChatFormatting style, final String key, final Object value)
    {
        sink.accept(Component.translatable(getLangKey(key), value).withStyle(style));
    }

    public void holdShiftForDetails()
    {
        sink.accept(Component.translatable("tooltip." + mod.getId() + ".hold_shift").withStyle(ChatFormatting.DARK_GRAY));
    }

    public void addRaw(final String text)
    {
        sink.accept(Component.literal(text));
    }

    public void addEmptyLine()
    {
        sink.accept(Component.empty());
    }

    /**
     * Which of count elements a tooltip shows now, when it shows one at a time, each for the given
     * ticks (of 50 ms), in turn.
     */
    public int getElementIndexToShow(final int ticksEach, final int count)
    {
        return count <= 0 ? 0 : (int) ((System.currentTimeMillis() / (50L * Math.max(1, ticksEach))) % count);
    }

    /**
     * A line of the lang key's pattern filled with the values (formatting codes or text).
     */
    public void add(final String key, final Object... values)
    {
        sink.accept(Component.translatable(getLangKey(key), values));
    }

    public void add(final ChatFormatting style, final String key)
    {
        sink.accept(Component.translatable(getLangKey(key)).withStyle(style));
    }
}
