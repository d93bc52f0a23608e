/*
 * Adds tooltip text to the brush item through a mixin: while Shift is held it shows a multi-line
 * explanation of repainting and its costs, otherwise a one-line hint to hold Shift. The added
 * lines are written to the consumer before the inherited tooltip logic runs.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(BrushItem.class)
public abstract class BrushItemClientMixin extends Item
{
    /**
     * Item declares no no-argument constructor, so this abstract subclass must pass Properties up
     * to compile.
     */
    public BrushItemClientMixin(Properties pProperties)
    {
        super(pProperties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> consumer, TooltipFlag isAdvanced)
    {
        // The key state is read each time the tooltip is built, so the text switches as soon as
        // Shift is pressed or released.
        if (Minecraft.getInstance().hasShiftDown())
        {
            consumer.accept(Component.literal("Repaints ")
                .append(Component.literal("chimneys, vents or pumps").withStyle(ChatFormatting.GREEN))
                .append(" if used in one hand while holding a ")
                .append(Component.literal("sample block").withStyle(ChatFormatting.DARK_PURPLE))
                .append(" in the other."));
            // A single-space literal acts as a blank spacer line between paragraphs.
            consumer.accept(Component.literal(" "));
            consumer.accept(Component.literal("Requires a ")
                .append(Component.literal("bucket of water").withStyle(ChatFormatting.DARK_AQUA))
                .append(" + ")
                .append(Component.literal("some dyes").withStyle(ChatFormatting.YELLOW)).append(" of any color in the inventory."));
            consumer.accept(Component.literal(" "));
            consumer.accept(Component.literal("Each successful repaint consumes one dye."));
        }
        else
        {
            consumer.accept(Component.literal("Hold ")
                .append(Component.literal("Shift").withStyle(ChatFormatting.DARK_PURPLE))
                .append(" for more details"));
        }
        // Called last, so any lines the parent adds appear below this text.
        super.appendHoverText(stack, context, display, consumer, isAdvanced);
    }
}
