/*
 * Implements the item form of a gas block that releases its contents into the world. Each time the
 * shared spread interval passes, a stack held by a player in survival or adventure mode, or a
 * dropped stack, calls generateFrom at its own position. generateFrom shrinks the stack by the
 * amount of gas actually placed.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.minecraft.forge.items.ITickableItem;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class GasBlockItem extends BlockItem implements ITickableItem {
	
	public GasBlockItem (final AbstractGas block, final Item.Properties props) {
		super(block, props);
	}
	
	public int generateFrom (final ItemStack stack, final ServerLevel level, final BlockPos pos) {
		// Generates nothing, and returns 0, for an empty stack, a dimension the gas does not
		// allow, or an area that is not loaded within radius 1.
		if ((getBlock() instanceof final AbstractGas gas) && !stack.isEmpty() && gas.inAllowableDimension(level) && GameWorld.isAreaLoaded(level, pos, 1)) {
			// Offers the whole stack but removes only what was placed; for example, a stack of 5
			// where generateAt returns 3 leaves 2.
			final int count = gas.generateAt(level, pos, stack.getCount(), 1);
			stack.shrink(count);
			return count;
		}
		return 0;
	}
	
	@Override
	public void inventoryTick (final ItemStack stack, final ServerLevel level, final Entity entity, @Nullable final EquipmentSlot slot) {
		// All gas items are gated by the same level-wide interval, not by a per-stack timer.
		if (AbstractGas.spreadIntoWorldInterval.pastIn(level)) {
			if (entity instanceof final Player player) {
				if (!player.isSpectator() && !player.isCreative())
					generateFrom(stack, level, entity.blockPosition());
			}
		}
	}
	
	@Override
	public void inventoryTickClient (final ItemStack stack, final Level level, final Entity entity, @Nullable final EquipmentSlot slot) {
		// Nothing
	}
	
	@Override
	public void itemEntityTick (final ItemStack stack, final ItemEntity entity) {
		if (entity.level() instanceof final ServerLevel level) {
			if (AbstractGas.spreadIntoWorldInterval.pastIn(level))
				generateFrom(stack, level, entity.blockPosition());
		}
		
		// Invulnerable unless it can burn up in lava:
		entity.setPermanentlyInvulnerable(entity.fireImmune() || !entity.isInLava());
	}
	
}
