/*
 * Creates gas storage units, both a fixed set of built-in entries and custom ones found through
 * config files, each becoming a GasStorage whose capacity is read from and saved back to its
 * config. Built-in entries hold lazily built properties, and createDefaultUnitFrom uses their
 * factory if one is set, otherwise the GasStorage constructor. Filling a damageable storage item
 * may wear it and, once wear is high, may leak by returning 0 instead of calling the default
 * IStorageItem fill.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.common.CommonMath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.RelatedUnit;
import com.dranonor.minecraft.forge.units.RelatedUnitsInit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.Lazy;

public class Storages extends RelatedUnitsInit<Storages.GasStorage, Storages.BuiltIn>
{
	public Storages(AbstractForgeMod mod) {super(mod, Storages.BuiltIn.class);}
	
	enum BuiltIn implements IForgeEnum
	{
		adpother$iron_vacuum_bag(600),
		adpother$gold_vacuum_bag(720),
		adpother$diamond_vacuum_bag(1440),
		create$copper_backtank(900),
		create$netherite_backtank(900),
		creategoggles$chainmail_backtank(900),
		creategoggles$diamond_backtank(900),
		creategoggles$golden_backtank(900),
		creategoggles$iron_backtank(900),
		creategoggles$leather_backtank(900),
		mekanism$scuba_tank(24000),
		;

		final Lazy<GasStorage.Properties<?>> props;
		BuiltIn(Supplier<GasStorage.Properties<?>> props) {
			// The supplier runs only on the first get(), and its result is passed through
			// emptyToEnumId with this constant.
			this.props = Lazy.of(() -> props.get().emptyToEnumId(Storages.BuiltIn.this, true));
		}

		BuiltIn(int capacity) {
			// Integer division: 600 gives 200, 900 gives 300, 1440 gives 480 and 24000 gives 8000.
			this(() -> GasStorage.Properties.with().capacity(capacity / 3));
		}
	}

	@Override
	public Storages.GasStorage createCustomUnitFrom(UnitConfig config, String name)
	{
		// Custom units take their id from the path of their own config file.
		UnitId modId = UnitId.from(config.getConfigFile().toPath());
		var props = GasStorage.Properties.with().id(modId);
		return new Storages.GasStorage(config, props);
	}

	@Override
	public Storages.GasStorage createDefaultUnitFrom(UnitConfig config, BuiltIn e)
	{
		var props = e.props.get();
		// The factory is empty unless customFactory was given a non-null function, since
		// ofNullable turns null into empty.
		var factory = props.factory.orElse(Storages.GasStorage::new);
		return factory.apply(config, props);
	}

	public static class GasStorage extends RelatedUnit implements IStorageItem
	{
		public static class Properties<T extends Storages.GasStorage.Properties<T>> extends RelatedUnit.Properties<T>
		{
			public Optional<BiFunction<UnitConfig, Storages.GasStorage.Properties<?>, Storages.GasStorage>> factory = Optional.empty();
			public int capacity = 0;

			public static Storages.GasStorage.Properties<?> with() { return new Storages.GasStorage.Properties<>(Storages.GasStorage.Properties.class); }
			protected Properties(Class<T> selfClass) { super(selfClass);}

			public T capacity(int capacity) {
				this.capacity = capacity;
				return self;
			}

			public T customFactory(BiFunction<UnitConfig, Storages.GasStorage.Properties<?>, Storages.GasStorage> factory) {
				this.factory = Optional.ofNullable(factory);
				return self;
			}
		}

		/**
		 * Set from config, so the Properties value is only the default written when the config has
		 * none.
		 */
		public final int capacity;

		public GasStorage(UnitConfig config, Storages.GasStorage.Properties<?> props)
		{
			super(config, props.id);

			var category = getClassCategory();
			{
				capacity = UnitConfig.getInt(config, category, "capacity", props.capacity, IntBounds.INTEGER_POSITIVE,
					"Maximum number of low-density pollution blocks that can be stored.");
			}
			// Saves right after reading so a missing capacity entry is written out with its
			// default.
			saveConfig();
		}

		@Override
		public int fill(ItemStack storage, Pollutant<?> pollutant, int amount)
		{
			// Items that cannot take damage skip wear and leaking and always go straight to the
			// default fill.
			if (storage.isDamageableItem()) {
				if(ForgeItem.isBroken(storage)) {
					return 0;
				}

				var content = getContent(storage);
				// Ordinal plus one, so the lowest grade gives factor 1 and a wear chance of 0.05,
				// and ordinal 2 gives 0.15.
				var gradeFactor = content.getFullnessPercentageFor(pollutant).getGrade().ordinal() + 1.0F;

				// fuller storage wears out faster
				var wearoutChance = 0.05F * gradeFactor;
				if(CommonMath.Random.result(wearoutChance)) {
					ForgeItem.hurtNotDestroy(storage, 1, null, null, item -> {});
				}

				var wearout = Percentage.from(storage.getDamageValue(), storage.getMaxDamage());
				boolean leak = false;
				if(wearout.getGrade() == Percentage.Grade.HIGH) {
					// The gap between 100 and the HIGH threshold sets the odds, so a gap of 20
					// gives a 1-in-20 leak chance, and max keeps the divisor at least 1.
					float chance = Percentage.HUNDRED.getValue() - wearout.getGrade().threshold;
					float probability = 1.0F / Math.max(1F, chance);
					leak = CommonMath.Random.result(probability);
				}
				// A leak stores nothing for this call.
				if(leak) return 0;
			}
			return IStorageItem.super.fill(storage, pollutant, amount);
		}

		//// Storage ////

		@Override
		public int getInitialCapacity(ItemStack storage) { return capacity;	}
	}
}
