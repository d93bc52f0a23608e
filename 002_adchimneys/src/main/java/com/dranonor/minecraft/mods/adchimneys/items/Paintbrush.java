/*
 * Identifies paintbrush items by their registry name and decides whether a player may use one,
 * checking for a water bucket and a dye in the inventory only when the matching static config
 * values are enabled. Both config fields must be assigned before hasAllRequiredMaterials is
 * called.
 */
package com.dranonor.minecraft.mods.adchimneys.items;

import com.dranonor.minecraft.forge.items.ForgeItem;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.ToolAction;

public class Paintbrush extends Item {

    /**
     * Read through get() on every material check, so it stays null until a config spec assigns it.
     */
    public static ForgeConfigSpec.ConfigValue<Boolean> requiresWaterBucket;
    public static ForgeConfigSpec.ConfigValue<Boolean> requiresDye;

    public Paintbrush(Properties pProperties) {
        super(pProperties);
    }

    public static boolean in(Player player, InteractionHand hand) {
        return in(player.m_21120_(hand));
    }

    /**
     * Any item whose name contains both "paint" and "brush", in either order, counts, such as
     * "paint_brush" or "brushpaint".
     */
    public static boolean in(ItemStack itemStack) {
        final var name = ForgeItem.getRegistryName(itemStack.m_41720_()).m_135815_();
        return name.contains("paint") && name.contains("brush");
    }

    /** Returns true if the player doesn't require the materials (in creative),
     * otherwise true if both the materials are present according to enabled
     * configuration options.
     */
    public static boolean hasAllRequiredMaterials(Player player) {

        if (player.m_150110_().f_35937_)
            return true;

        final var inventory = player.m_150109_();

        // When the option is off, the short-circuit skips the inventory scan entirely. Otherwise
        // only a bucket whose fluid is tagged as water qualifies.
        final boolean hasWater = !requiresWaterBucket.get() // Doesn't matter if false.
                || ForgeItem.indexIn(inventory, itemStack -> itemStack.m_41720_() instanceof BucketItem item
                && item.getFluid().m_76145_().m_205070_(FluidTags.f_13131_)).isPresent();

        final boolean hasDye = !requiresDye.get() // Doesn't matter if false.
                || ForgeItem.indexIn(inventory, itemStack -> itemStack.m_204117_(Tags.Items.DYES)).isPresent();

        // With both options disabled, this is true for any player.
        return hasWater && hasDye;
    }

    @Override
    public int getMaxDamage(ItemStack itemstack) {
        // Delegates unchanged to the base item.
        return super.getMaxDamage(itemstack);
    }

    public boolean m_41465_() {
        return true;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return super.canPerformAction(stack, action);
    }
}
