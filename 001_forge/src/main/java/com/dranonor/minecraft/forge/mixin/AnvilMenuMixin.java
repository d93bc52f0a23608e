/*
 * Lets listeners replace the anvil's result before the game works it out. The menu's two input
 * stacks go to every AnvilUpdateCallback listener together with three empty holders. If a result
 * holder comes back filled, that stack, its experience cost and its repair item count become the
 * anvil's, and the game's own computation is skipped.
 */
package com.dranonor.minecraft.forge.mixin;

import com.dranonor.common.ValueHolder;
import com.dranonor.minecraft.forge.events.AnvilUpdateCallback;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric: the items in an anvil changed (AnvilUpdateCallback); a result its listeners set is the anvil's, with their
 * costs, in place of the game's.
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin extends ItemCombinerMenu
{
    @Shadow
    public int repairItemCountCost;

    @Shadow
    public abstract void setMaximumCost(int cost);

    /**
     * Mixin merges this class into AnvilMenu, so this constructor exists only to satisfy the
     * compiler and never runs.
     */
    private AnvilMenuMixin(final int containerId, final Inventory inventory)
    {
        super(null, containerId, inventory);
    }

    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void onCreateResult(final CallbackInfo callback)
    {
        // Each holder starts empty, so a listener that sets nothing leaves the game's result in
        // place.
        final ValueHolder<ItemStack> result = ValueHolder.empty();
        final ValueHolder<Integer> xpCost = ValueHolder.empty();
        final ValueHolder<Integer> repairCost = ValueHolder.empty();
        AnvilUpdateCallback.EVENT.invoker().onAnvilUpdate(player, inputSlots.getItem(0), inputSlots.getItem(1), result, xpCost, repairCost);
        result.value().ifPresent(stack ->
        {
            resultSlots.setItem(0, stack);
            // A result whose costs were left unset costs 0 levels and 0 repair items.
            setMaximumCost(xpCost.value().orElse(0));
            repairItemCountCost = repairCost.value().orElse(0);
            // Cancelling at HEAD stops the game's createResult from overwriting the result slot
            // just set.
            callback.cancel();
        });
    }
}
