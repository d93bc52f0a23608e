/*
 * Defines a vacuum bag: equipment that stores pollutants up to a configured capacity. Filling the
 * bag can wear it out, with a higher chance the fuller it is with that pollutant, and a heavily
 * worn bag may leak and take nothing in. Hitting a gas entity with the bag drops the block that
 * entity carries. Only pollutant blocks count as correctly mined with it.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.common.CommonMath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.items.EquipmentItem;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.pollution.IStorage;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class VacuumBag extends EquipmentItem implements IStorageItem {
	
	public static class Properties<T extends Properties<T>> extends EquipmentItem.Properties<T> {
		
		/**
		 * Creates a builder with no capacity set, so capacity stays 0 unless capacity(int) is
		 * called.
		 */
		public static Properties<?> of (String key) {
			return new Properties<>(Properties.class, key);
		}
		
		
		
		public int capacity;
		
		protected Properties (Class<T> selfClass, String key) {
			super(selfClass, key);
		}

		public T capacity (int capacity) {
			this.capacity = capacity;
			// Returns the builder as its own subtype so calls can be chained.
			return self;
		}
		
	}
	
	
	
	/**
	 * Read from the unit config when the bag is built; the builder's value serves as the default,
	 * and the bound allows only positive integers.
	 */
	private final int capacity;
	
	public VacuumBag (final UnitConfig config, final Properties<?> props) {
		super(config, props);
		
		capacity = UnitConfig.getInt(config, props.name, "capacity", props.capacity, IntBounds.INTEGER_POSITIVE, "Defines the maximum capacity of the bag.");
	}
	

	
	/*
	 ************
	 * Base API *
	 ************ */
	
	public static void onAttackEntity (final ItemStack stack, final Player player, final Entity target) {
		// Acts only on the server, and only when the held item is a vacuum bag and the target is a
		// gas entity.
		if ((stack.getItem() instanceof final VacuumBag bag) && (target instanceof final GasEntity gas) && (target.level() instanceof final ServerLevel level)) {
			
			final Optional<BlockState> state = gas.getCarriedBlockState(); 
			// Because of short-circuit evaluation, spend is called only when a block state is
			// present; resources drop only if spend succeeds.
			if (state.isPresent() && gas.spend()) {
				Block.dropResources(state.get(), level, gas.blockPosition());
			}
		}
	}

	@Override
	public void appendHoverText (final ItemStack stack, final TooltipContext context, final TooltipDisplay display, final Consumer<Component> consumer, final TooltipFlag flag) {
		IStorageItem.super.appendHoverText(stack, context, display, consumer, flag);
	}

	@Override
	public boolean isCorrectToolForDrops (final ItemStack stack, final BlockState state) {
		return state.getBlock() instanceof Pollutant<?>;
	}
	
	

	/*
	 ***************
	 * Storage API *
	 *************** */
	
	@Override
	public int fill (final ItemStack storage, final Pollutant<?> pollutant, final int amount) {
		// A broken bag accepts nothing and does not wear further.
		if (isBroken(storage)) return 0;
		
		// The fuller the bag is with this pollutant, the more likely it wears out:
		final IStorage.Content content = getContent(storage);
		// gradeFactor is 1 plus the grade ordinal, so ordinal 0 gives a 5% wear chance and ordinal
		// 2 gives 15%.
		final float gradeFactor = 1 + content.getFullnessPercentageFor(pollutant).getGrade().ordinal();
		final float wearoutChance = 0.05f * gradeFactor;
		
		if (CommonMath.Random.result(wearoutChance))
			BaseItem.hurtNotDestroy(storage, 1, null, null, item -> {});
		
		// Heavily worn bags may leak:
		final Percentage wearout = getWearoutPercentage(storage);
		boolean leak = false;
		
		// A leak is possible only at HIGH wearout grade.
		if (wearout.getGrade() == Percentage.Grade.HIGH) {
			final float chance = Percentage.HUNDRED.getValue() - wearout.getGrade().threshold;
			// The chance of a leak is 1 over the gap between HUNDRED and the grade threshold; for
			// a gap of 20 that is 0.05. Math.max keeps the divisor at 1 or more, so the
			// probability never exceeds 1.
			final float probability = 1f / Math.max(1f, chance);
			leak = CommonMath.Random.result(probability);
		}
		
		if (leak)
			// A leaking bag takes nothing in:
			return 0;
		
		// The actual filling and its return value come from IStorageItem.
		return IStorageItem.super.fill(storage, pollutant, amount);
	}
	
	@Override
	public int getInitialCapacity (final ItemStack storage) {
		// Every bag of this item starts with the same configured capacity.
		return capacity;
	}

}
