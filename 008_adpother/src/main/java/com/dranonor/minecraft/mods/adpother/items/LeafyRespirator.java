/*
 * Declares a wearable head-slot item that counts as protective wear, registers its crafting
 * recipe, accepts only tree leaves for repair and stays functional while the stack is not broken.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.api.IProtectiveWear;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.items.EquipableItem;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.forge.units.ItemState;
import com.dranonor.minecraft.forge.units.UnitId;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

public class LeafyRespirator extends EquipableItem implements IProtectiveWear
{
    /**
     * The repair material, compared by item state rather than by stack identity.
     */
    public static final UnitId REPAIR_ITEM = UnitId.from("treeLeaves");

    public LeafyRespirator(ForgeMod mod, UnitConfig config)
    {
        super(mod, config, CreativeTabs.field_78040_i, 1200, EntityEquipmentSlot.HEAD, SoundEvents.field_189109_ed);
        addCraftingRecipe("121 232 454", 1,
            "glass_bottle", "leather", "leather_helmet", "wool:*", "treeLeaves"
        );
    }

    @Override
    public boolean func_82789_a(ItemStack toRepair, ItemStack repair)
    {
        ItemState state = ItemState.from(repair);
        return REPAIR_ITEM.getItemState().matches(state);
    }

    @Override
    public boolean isFunctional(ItemStack stack)
    {
        // Protection lasts only while ForgeItem.notBroken holds for the stack.
        return ForgeItem.notBroken(stack);
    }

    @Override
    public int getDurabilityMultiplier()
    {
        return 1;
    }
}
