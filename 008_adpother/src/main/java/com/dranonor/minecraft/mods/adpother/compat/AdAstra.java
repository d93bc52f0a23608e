/*
 * Provides Ad Astra compatibility. Static factories build emitter properties for a rover and a
 * tiered rocket, and respirator properties for an oxygen can and a space suit, each bound to a
 * nested class through `customFactory`. The rover and rocket decide activity from the riding
 * entity and from serialized NBT. The oxygen classes read oxygen stored in the item's botarium
 * data component and only work when suitable head equipment is worn.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.sources.AbstractRocket;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.Collection;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class AdAstra
{
	public static final String MOD_ID = "ad_astra";

	public static Emitter.Properties<?> rover()
	{
		return Emitter.Properties.entity("#hardcoded", WorldEvents.Alignment.BACK)
				.carbon(4.0f)
				.sulfur(0.4f)
				.customFactory(Rover::new);
	}

	public static Emitter.Properties<?> rocket(int tier)
	{
		// The tier is capped at 10, so carbon tops out at 16 and sulfur at 1.6. Tier 3 gives
		// carbon 4.8 and sulfur 0.48.
		if (tier > 10) tier = 10;
		return Emitter.Properties.entity("#hardcoded", WorldEvents.Alignment.BOTTOM)
				.factor(1.0f)
				.carbon(1.6f * tier)
				.sulfur(0.16f * tier)
				.customFactory(Rocket::new);
	}

	public static Respirators.Respirator.Properties<?> oxygenCan(int capacity)
	{
		return Respirators.Respirator.Properties
				.with()
				.durability(capacity)
				.customFactory(OxygenCan::new);
	}

	public static Respirators.Respirator.Properties<?> spaceSuit(int capacity)
	{
		return Respirators.Respirator.Properties
				.with()
				.durability(capacity)
				.customFactory(SpaceSuit::new);
	}

	// ===============================================

	public static class Rover extends Emitter
	{
		public Rover(UnitConfig config, Emitter.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public boolean isActive(INBTSource<?> nbtSource)
		{
			// With an empty source there is no entity to inspect, so the rover counts as inactive.
			if (nbtSource.source().isEmpty()) return false;
			// The rover counts as moving only when its first passenger is a player whose forward
			// input `zza` exceeds 0.01 in either direction. A non-entity source, no passenger or a
			// non-player passenger all yield false.
			boolean isMoving = nbtSource.source()
					.filter(Entity.class::isInstance).map(Entity.class::cast)
					.map(Entity::getFirstPassenger)
					.filter(Player.class::isInstance).map(Player.class::cast)
					.map(player -> Math.abs(player.zza) > 0.01).orElse(false);
			CompoundTag compound = nbtSource.serialize();
			float speed = compound.getFloatOr("Speed", 0.0f);
			// Both a driver's input and a nonzero Speed tag are needed. A missing Speed tag reads
			// as 0, which means inactive.
			return isMoving && !CommonMath.isAlmostZero(speed);
		}
	}

	public static class Rocket extends AbstractRocket
	{
		public Rocket(UnitConfig config, Emitter.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public boolean isActive(INBTSource<?> nbtSource)
		{
			CompoundTag compound = nbtSource.serialize();
			// Either flag being set makes the rocket active, and a missing flag reads as false.
			return compound.getBooleanOr("HasLaunched", false) ||
			       compound.getBooleanOr("Launching", false);
		}

		@Override
		public int getMaxRadius()
		{
			return 3;
		}

		@Override
		public int getMaxEmitPositions()
		{
			// The count is drawn at random between 1 and the fixed radius of 3.
			return CommonMath.Random.between(1, getMaxRadius());
		}

		@Override
		public float getRate()
		{
			return 1.0f;
		}
	}

	// ===============================================

	public static class SpaceSuit extends OxygenSource
	{
		public SpaceSuit(UnitConfig config, Respirators.Respirator.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public boolean isFunctional(ItemStack stack, LivingEntity entity)
		{
			// The helmet is checked first, so without a helmet the parent check never runs.
			return hasSpaceHelmet(entity) && super.isFunctional(stack, entity);
		}

		/**
		 * This passes for any head item whose id is in the ad_astra namespace with "helmet" in its
		 * path. An empty head slot gives false.
		 */
		protected boolean hasSpaceHelmet(LivingEntity entity, CharSequence... searchChars)
		{
			return getHeadEquipmentId(entity)
					.map(id -> id.getNamespace().equals(MOD_ID) &&
					           id.getPath().contains("helmet")
					).orElse(false);
		}
	}

	public static class OxygenCan extends OxygenSource
	{
		/**
		 * This is looked up once per instance. It is null when no component type is registered
		 * under this id, and in that case `hasHelmetWithSpaceBreathingUnit` always returns false.
		 */
		protected final @Nullable DataComponentType<?> moduleContainer = BaseItem
				.getDataComponentType(UnitId.from(MOD_ID, "module_container"))
				.orElse(null);

		public OxygenCan(UnitConfig config, Respirators.Respirator.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public boolean isFunctional(ItemStack stack, LivingEntity entity)
		{
			return hasHelmetWithSpaceBreathingUnit(entity) && super.isFunctional(stack, entity);
		}

		private boolean hasHelmetWithSpaceBreathingUnit(LivingEntity entity)
		{
			if (moduleContainer != null)
			{
				ItemStack headItem = getHeadEquipment(entity);
				// This reads the head item's module container as a compound, takes its "modules"
				// list, and passes if any entry's type contains the breathing unit id. A missing
				// component or a missing list yields false.
				return getComponentData(moduleContainer, headItem, CompoundTag.class)
						.flatMap(c -> c.getList("modules"))
						.stream().flatMap(Collection::stream).map(CompoundTag.class::cast)
						.anyMatch(t -> t
								.getStringOr("type", "")
								.contains("ad_astra_giselle_addon:space_breathing_unit")
						);
			}
			return false;
		}
	}

	public static class OxygenSource extends Respirators.AbstractOxygenSource
	{
		/**
		 * This is looked up once per instance and is null when no component type is registered
		 * under this id.
		 */
		protected final @Nullable DataComponentType<?> botariumData = BaseItem
				.getDataComponentType(UnitId.from("botarium:data"))
				.orElse(null);

		public OxygenSource(UnitConfig config, Respirators.Respirator.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		protected Respirators.IOxygen getOxygen(ItemStack stack)
		{
			// The result stays NONE when the stack has no data compound or no oxygen entry.
			Respirators.IOxygen oxygen = Respirators.IOxygen.NONE;
			CompoundTag data = getComponentData(botariumData, stack, CompoundTag.class).orElse(null);
			if (data != null)
			{
				ListTag list = data.getListOrEmpty("StoredFluids");
				for (int i=0; i<list.size(); i++)
				{
					CompoundTag tag = list.getCompoundOrEmpty(i);
					// Any fluid id that contains "oxygen" counts as oxygen.
					if (tag.getStringOr("Fluid", "").contains("oxygen"))
					{
						// `setAmount` stores the amount, truncated to a long, into this entry,
						// then writes the whole data compound back onto the stack's component.
						oxygen = new Respirators.IOxygen()
						{
							@Override
							public Double getAmount()
							{
								return (double) tag.getLongOr("Amount", 0L);
							}

							@Override
							public void setAmount(Double amount)
							{
								tag.putLong("Amount", amount.longValue());
								BaseItem.setComponentData(stack, botariumData, data);
							}
						};
						// The loop stops at the first oxygen entry with a positive amount.
						// Otherwise the last oxygen entry seen is kept. For example, amounts 0
						// then 500 pick the second entry, and amounts 0 then 0 also pick the
						// second.
						if (oxygen.getAmount() > 0) break;
					}
				}
			}
			return oxygen;
		}
	}
}
