package com.dranonor.minecraft.mods.adpother.events;

import com.dranonor.minecraft.forge.items.RepairMatcher;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

/**
 * Anvil handlers that let filters be installed into vacuum bags and respirators using a
 * pollutant's filter material.
 */
@EventBusSubscriber(modid="adpother")
public class AnvilEvents {

    /**
     * Player gains this many levels from a filter replacement. The anvil cost is set to 1 level,
     * so the handler grants this value plus 1; a value of 2 gives back 3 levels, a net gain of 2.
     */
    public static ModConfigSpec.ConfigValue<Integer> filterReplacingExpGain;

    @SubscribeEvent
    public static void onVacuumBagPlaced(AnvilUpdateEvent event) {
        var stack = event.getLeft();
        AdPother.getInstance().storages.get(stack).ifPresent(vb -> cleanAndPrepare(vb, 1, event));
    }

    @SubscribeEvent
    public static void onRespiratorPlaced(AnvilUpdateEvent event) {
        var stack = event.getLeft();
        AdPother.getInstance().respirators.get(stack).ifPresent(respirator -> cleanAndPrepare(respirator, 1, event));
    }

    @SuppressWarnings("deprecation")
    @SubscribeEvent
    public static void onRepair(AnvilRepairEvent event) {
        var stack = event.getLeft();
        var item = stack.getItem();
        var mod = AdPother.getInstance();
        if (mod.storages.get(stack).isPresent()
        || Block.byItem(item) instanceof FilterFrame
        || mod.respirators.get(stack).isPresent()) {
            // A break chance of zero means replacing filters never damages the anvil.
            event.setBreakChance(0.0F);
            event.getEntity().giveExperienceLevels(filterReplacingExpGain.get() + 1);
        }
    }

    /**
     * Sets an output only if the right slot holds at least materialCost items that are a filter
     * material of some pollutant. Each matching pollutant installs its filters into the same
     * output, so one material can fill several. Returns whether anything matched.
     */
    private static boolean cleanAndPrepare(IStorageItem storage, int materialCost, AnvilUpdateEvent event) {
        var matcher = RepairMatcher.from(event);
        var pollutants = AdPother.getInstance().pollutants;
        if (matcher.material.getCount() < materialCost)
            return false;
        // Works on a copy so the left slot's stack is unchanged while the anvil only shows a
        // preview.
        var output = event.getLeft().copy();
        var result = false;
        for (var pollutant : pollutants.streamAll().toList()) {
            if (pollutant.getFilterMaterials().contains(matcher.material)) {
                storage.installFiltersFor(output, pollutant);
                event.setCost(1);
                event.setMaterialCost(materialCost);
                event.setOutput(output);
                result = true;
            }
        }
        return result;
    }
}
