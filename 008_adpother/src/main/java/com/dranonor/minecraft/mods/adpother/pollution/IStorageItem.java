/*
 * Binds the filter storage to item stacks. The Content lives inside the stack's custom data
 * component, so each getContent decodes a fresh copy and each change is written back into the
 * stack through onContentChanged. It also builds the stack's tooltip: filter fullness in the short
 * view, and filter materials in the detail view shown while shift is held. The initial capacity is
 * left to the implementing item.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.client.Tooltip;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public interface IStorageItem extends IStorage<ItemStack> {

    @Override
    default Content getContent (ItemStack storage) {
        // Without custom data the stack counts as having no filters and capacity 0. The tag is
        // copied, so edits to the returned Content reach the stack only through onContentChanged.
        CustomData data = storage.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            return Content.from(data.copyTag());
        } else {
            return new Content(0);
        }
    }

    @Override
    default void onContentChanged(Content content, ItemStack storage) {
        // Writes the "Fullness" compound into the stack's custom data, leaving the other keys that
        // data already holds in place.
        CustomData.update(DataComponents.CUSTOM_DATA, storage, content::writeToNBT);
    }

    default void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                 Consumer<Component> consumer, TooltipFlag flag) {

        AdPother mod = AdPother.getInstance();
        // Block items skip the filter-change hint and the per-filter contents list. They show only
        // the materials detail and the shift prompt.
        boolean isBlock = stack.getItem() instanceof BlockItem;
        Content content = getContent(stack);
        List<Pollutant<?>> allPollutants = mod.pollutants.streamAll().toList();

        var tip = Tooltip.of(mod, "storage_item", consumer);
        if (tip.showDetails()) {

            if (!isBlock) {
                String itemName = stack.getItem().getDefaultInstance().getItemName().getString();
                tip.addEmptyLine();
                tip.add("filter_change", ChatFormatting.RESET, ChatFormatting.AQUA, ChatFormatting.YELLOW,
                        ChatFormatting.GREEN, itemName);
            }

            tip.addEmptyLine();
            tip.add("filter_materials");

            for (Pollutant<?> pollutant : allPollutants) {
                List<String> materialNames = pollutant.getFilterMaterials().getMaterials().stream()
                        .map(Item::getDefaultInstance)
                        .map(ItemStack::getItemName)
                        .map(Component::getString)
                        .sorted()
                        .toList();
                int materialsTotal = materialNames.size();
                if (materialsTotal > 0) {
                    // Only one material per pollutant is shown at a time, picked by the tooltip
                    // helper, together with its position out of the total, such as "(2/5)".
                    int index = tip.getElementIndexToShow(25, materialsTotal);
                    tip.addRaw("   " + pollutant.getColoredName() + ": " + materialNames.get(index) +
                            " (" + (index + 1) + "/" + materialsTotal + ")");
                }
            }

            // Capacity is listed only in debug mode.
            if (ForgeDranonor.isDebugMode()) tip.add(ChatFormatting.WHITE, "capacity", content.getCapacity());

        } else {

            if (!isBlock) {
                // Lists only pollutants that have a filter installed, in registry order, each with
                // its fullness as a coloured percentage of the shared capacity.
                List<String> installedFilters = allPollutants.stream()
                        .filter(content::hasFilterFor)
                        .map(p -> "   " + p.getColoredName() + ": " + content.getFullnessPercentageFor(p).toColoredText())
                        .toList();
                if (!installedFilters.isEmpty()) {
                    tip.addEmptyLine();
                    tip.add(ChatFormatting.WHITE, "contents");
                    installedFilters.forEach(tip::addRaw);
                } else {
                    tip.add(ChatFormatting.GRAY, "no_filters");
                }
            }

            tip.holdShiftForDetails();
        }
    }

}
