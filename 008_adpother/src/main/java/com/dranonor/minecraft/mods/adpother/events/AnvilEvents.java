/*
 * Lets the anvil install pollutant filters into pollution-storing items. When the left slot holds
 * a stack known to the storage or respirator registry, the right-slot material is matched against
 * every pollutant's filter materials, and a copy of the left stack with filters installed is
 * offered as the result. Results reach the caller only through the cost, material-cost and output
 * consumers, so nothing changes when no pollutant matches. onRepair grants experience levels when
 * the repaired stack is a stored item, a filter frame's item or a respirator.
 */
package com.dranonor.minecraft.mods.adpother.events;

import com.dranonor.minecraft.forge.items.RepairMatcher;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ModConfigSpec;

public class AnvilEvents {

    public static ModConfigSpec.ConfigValue<Integer> filterReplacingExpGain;

    /**
     * Does nothing unless the storage registry resolves the left stack. In that case no consumer
     * is called and the anvil keeps its own result; one unit of material is required.
     */
    public static void onVacuumBagPlaced(ItemStack left, ItemStack right, IntConsumer setCost, IntConsumer setMaterialCost, Consumer<ItemStack> setOutput) {
        AdPother.getInstance().storages.get(left).ifPresent(vb -> cleanAndPrepare(vb, 1, left, right, setCost, setMaterialCost, setOutput));
    }

    public static void onRespiratorPlaced(ItemStack left, ItemStack right, IntConsumer setCost, IntConsumer setMaterialCost, Consumer<ItemStack> setOutput) {
        AdPother.getInstance().respirators.get(left).ifPresent(respirator -> cleanAndPrepare(respirator, 1, left, right, setCost, setMaterialCost, setOutput));
    }

    @SuppressWarnings("deprecation")
    public static void onRepair(ItemStack stack, Player player) {
        var item = stack.getItem();
        var mod = AdPother.getInstance();
        if (mod.storages.get(stack).isPresent()
        || Block.byItem(item) instanceof FilterFrame
        || mod.respirators.get(stack).isPresent()) {
            // The gain is the configured value plus one, so a configured 0 still grants one level.
            player.giveExperienceLevels(filterReplacingExpGain.get() + 1);
        }
    }

    private static boolean cleanAndPrepare(IStorageItem storage, int materialCost, ItemStack left, ItemStack right,
                                           IntConsumer setCost, IntConsumer setMaterialCost, Consumer<ItemStack> setOutput) {
        // Returns false without calling any consumer when the matched material count is below
        // materialCost. For example, a count of 0 against a cost of 1 stops here.
        var matcher = RepairMatcher.from(right);
        var pollutants = AdPother.getInstance().pollutants;
        if (matcher.material.getCount() < materialCost)
            return false;
        // Filters are installed on a copy so the stack still in the left slot is not modified
        // before the player takes the result.
        var output = left.copy();
        var result = false;
        // Every pollutant whose filter materials contain the material installs its filters on the
        // same copy, so a material shared by two pollutants fills both. The consumers are then
        // called once per match with the same values.
        for (var pollutant : pollutants.streamAll().toList()) {
            if (pollutant.getFilterMaterials().contains(matcher.material)) {
                storage.installFiltersFor(output, pollutant);
                setCost.accept(1);
                setMaterialCost.accept(materialCost);
                setOutput.accept(output);
                result = true;
            }
        }
        return result;
    }
}
