/*
 * Provides Beyond Earth compatibility: emitter properties and activity rules for a rover and a
 * tiered rocket, each bound to its class through `customFactory`. The rover emits only while
 * driven. The rocket spreads its exhaust below the entity over a small random number of positions.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.sources.AbstractRocket;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class BeyondEarth
{
	public static class Rover extends Emitter
	{
		public static Emitter.Properties<?> properties()
		{
			// The rover exhausts at the back with carbon 4.0 and sulfur 0.4, using "fuel" as its
			// active tag.
			return Emitter.Properties.entity("fuel", WorldEvents.Alignment.BACK)
			                         .carbon(4.0f)
			                         .sulfur(0.4f)
			                         .customFactory(Rover::new);
		}

		public Rover(UnitConfig config, Emitter.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public boolean isActive(INBTSource<?> nbtSource)
		{
			// Moving requires a player as first passenger whose forward input exceeds 0.01 in
			// either direction. A missing entity, no passenger or a non-player passenger give
			// false.
			boolean isMoving = nbtSource.source()
					.filter(Entity.class::isInstance).map(Entity.class::cast)
					.map(Entity::getFirstPassenger)
					.filter(Player.class::isInstance).map(Player.class::cast)
					.map(player -> Math.abs(player.zza) > 0.01).orElse(false);
			// Movement is checked first, so the parent's activity check runs only for a rover that
			// is being driven.
			return isMoving && super.isActive(nbtSource);
		}
	}

	public static class Rocket extends AbstractRocket
	{
		public static Emitter.Properties<?> properties(int tier)
		{
			// Unlike the Ad Astra rocket, the tier is not capped here. Tier 2 gives carbon 500 and
			// sulfur 50.
			return Emitter.Properties.entity("rocket_start", WorldEvents.Alignment.BOTTOM)
					.carbon(250.0f * tier)
					.sulfur(25.0f * tier)
					.customFactory(Rocket::new);
		}

		public Rocket(UnitConfig config, Emitter.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public int getMaxRadius()
		{
			return 3;
		}

		@Override
		public int getMaxEmitPositions()
		{
			// The number of emit positions is drawn at random between 1 and the fixed radius of 3.
			return CommonMath.Random.between(1, getMaxRadius());
		}

		@Override
		public float getRate()
		{
			return 1.0f;
		}
	}
}
