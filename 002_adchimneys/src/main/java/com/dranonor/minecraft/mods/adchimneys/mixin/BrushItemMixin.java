/*
 * Redirects the first block-position lookup in the brush's per-tick use handler so that a player
 * brushing a repaintable block entity triggers a repaint attempt with the hand in use. The
 * original position is then handed back, so vanilla brushing carries on unchanged.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import com.dranonor.minecraft.forge.tiles.IRepaintableBlockTile;
import com.dranonor.minecraft.forge.tiles.RepaintableBlockTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(BrushItem.class)
public abstract class BrushItemMixin extends Item {

    /**
     * Item has no no-argument constructor, so this one just passes the properties up to satisfy
     * Java.
     */
    public BrushItemMixin(Item.Properties pProperties) {
        super(pProperties);
    }

    // Brushing a repaintable block entity lets the player repaint it, then the brush goes on as usual
    @Redirect(method = "onUseTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/BlockHitResult;getBlockPos()Lnet/minecraft/core/BlockPos;", ordinal = 0),
            remap = false)
    private BlockPos getBlockPos(BlockHitResult hitResult, Level pLevel, LivingEntity pLivingEntity, ItemStack pStack, int pRemainingUseDuration) {
        BlockPos pos = hitResult.getBlockPos();
        // The concrete tile class is tested before the generic interface, so a tile matching both
        // is repainted once, through the first branch.
        if (pLivingEntity instanceof Player player &&
                pLevel.getBlockEntity(pos) instanceof RepaintableBlockTile tile) {
            tile.tryRepaint(player, player.getUsedItemHand());
        } else if (pLivingEntity instanceof Player player && pLevel.getBlockEntity(pos) instanceof IRepaintableBlockTile<?, ?> tile) {
            tile.tryRepaint(player, player.getUsedItemHand());
        }
        // Returning the unchanged position keeps vanilla behavior intact, and since this runs on
        // every use tick, tryRepaint may be called repeatedly.
        return pos;
    }

}
