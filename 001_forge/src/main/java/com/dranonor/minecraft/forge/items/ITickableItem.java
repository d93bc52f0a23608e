package com.dranonor.minecraft.forge.items;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An item ticking where the game no longer ticks it itself: in an inventory on either side, and lying in
 * the world as an item entity. The loader glue calls these.
 */
public interface ITickableItem
{
    default void inventoryTick(final ItemStack stack, final ServerLevel level, final Entity entity, @Nullable final EquipmentSlot slot)
    {
    }

    default void inventoryTickClient(final ItemStack stack, final Level level, final Entity entity, @Nullable final EquipmentSlot slot)
    {
    }

    default void itemEntityTick(final ItemStack stack, final ItemEntity entity)
    {
    }
}
