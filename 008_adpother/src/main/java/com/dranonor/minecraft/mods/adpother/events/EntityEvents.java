/*
 * Turns stored pollution into effects on living entities and emits pollution from entity events.
 * On the server, once per update interval, each pollutant around an entity yields damage. That
 * damage is either absorbed by protective items or applied as effects, and the total is passed to
 * the respirator effect update. Ageable, non-hostile pathfinder mobs that join the world lose base
 * max health to their strongest harmful pollutant. Water-animal spawns near polluting fluid are
 * denied, and full heals, deaths and burning of mobs emit pollution. getServerEntityOf is the
 * shared filter for cancellation, type and server side.
 */
package com.dranonor.minecraft.mods.adpother.events;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts;
import com.dranonor.minecraft.mods.adpother.impacts.HostileMobImpacts;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ServerLevelAccessor;

public class EntityEvents {

	/**
	 * Yields empty when the event was canceled, the entity is not of the requested class, or it
	 * lives in a client level.
	 */
	static <T extends Entity> Optional<T> getServerEntityOf(Class<T> clazz, Entity entity, boolean canceled) {
		if (canceled)
			return Optional.empty();
		return clazz.isInstance(entity) && (entity.level() instanceof ServerLevel)
			? Optional.of(clazz.cast(entity))
			: Optional.empty();
	}

	static final GameTime UPDATE_INTERVAL = GameTime.second();
	private static final float AIR_CONSUMPTION_RATIO = 0.12F; // per interval

	public static void onLivingEntityTick(Entity entity) {
	    if (entity instanceof LivingEntity living) {
	    	if (!(living.level() instanceof ServerLevel)) return;

			// pastFor throttles the pollution update to one run per interval for each entity
			// instead of one per tick.
			if (!UPDATE_INTERVAL.pastFor(living)) return;

			var pollution = WorldData.getEntityPollution(living);
			// The sum includes damage that protective items absorbed, so the respirator update
			// sees the full pollution load.
			int combinedDamage = pollution.getInfos()
				.map(PollutionInfo::getPollutant)
				.mapToInt(p -> handlePollutantDamage(living, pollution, p))
				.sum();
			AdPother.getInstance().respirators.updateEffectFor(living, combinedDamage);
	    }
	}

	private static int handlePollutantDamage(LivingEntity living, EntityPollution pollution, Pollutant<?> pollutant) {
		int damage = pollution.getDamageFrom(pollutant);
		var protectItems = pollutant.getProtectiveItems(living);
		// With any protective item present, no effect is applied at all, and each protective item
		// is filled with the whole damage.
		if (protectItems.isEmpty())
			applyPollutantEffect(living, pollution, pollutant, damage);
		else
			protectItems.forEach((stack, item) -> item.fill(stack, pollutant, damage));
		return damage;
	}

	private static void applyPollutantEffect(LivingEntity living, EntityPollution pollution, Pollutant<?> pollutant, int damage) {
	    if (!(living.level() instanceof ServerLevel))
	        return;

	    if (ForgeEntity.isHostileMob(living) && !HostileMobImpacts.enabled.get()) {
	        return; // don't affect hostile mobs if disabled
	    }

		var impact = pollution.getImpactType(pollutant);
		var influence = pollution.getInfluenceOf(pollutant);

	    // An entity without a registered impacts handler counts as not immune.
	    if (AdPother.getInstance().impacts.getFor(living)
	    	.map(impacts -> impacts.isImmune(living, influence))
	    	.orElse(false)) // immune

	    	return; // do nothing

	    // An entity killed outright receives no pollutant effect in the same update.
	    if (!tryFinishOffWeak(living, damage)) {

	    	pollutant.tryAffectEntity(living, impact, influence);
	    }
	}

	private static void trySuffocate(LivingEntity living, AbstractPollutionImpacts.ImpactType impact, Percentage influence, int damage) {
		var contact = impact == AbstractPollutionImpacts.ImpactType.CONTACT;
		if (!(contact || influence.takeChance())) return; // out of luck
	    var oxygen = living.getAirSupply();
	    var maxOxygen = (float)living.getMaxAirSupply();
	    var airConsumption = maxOxygen * AIR_CONSUMPTION_RATIO; // 12%
	    var consume = (contact ? airConsumption*damage : 0f) + airConsumption*influence.toFraction();
	    consume = Math.min(consume, airConsumption*3); // up to 36%
	    var newOxygen = oxygen - (int)consume;
	    var suffocated = oxygen > 0 && newOxygen <= 0;
	    if (suffocated) {
	        newOxygen = 1; // never go negative
	        // apply wither damage to the entity
	        var damageSrc = living.damageSources().wither();
	        var damageAmount = 0.2F*damage; // deals extra damage
	        living.hurt(damageSrc, damageAmount);
	    }
	    living.setAirSupply(newOxygen);
	}

	/**
	 * Only non-player, non-hostile entities whose health is at or below the damage are killed. For
	 * example, health 3 against damage 3 deals 3 wither damage and returns true, while health 4
	 * returns false.
	 */
	private static boolean tryFinishOffWeak(LivingEntity living, int damage) {
		if (living instanceof Player) return false;
	    if (ForgeEntity.isHostileMob(living)) return false;
	    if (living.getHealth() > damage) return false;
	    living.hurt(living.damageSources().wither(), damage);
	    return true;
	}

	public static void onCreatureJoinWorld(Entity joined, boolean canceled) {
		var entity = getServerEntityOf(PathfinderMob.class, joined, canceled).orElse(null);
		if (entity == null) return;
	    if (ForgeEntity.isHostileMob(entity)) return;
	    if (!(entity instanceof AgeableMob)) return;
	    applyPollutionHealthPenalty(entity);
	}

	private static void applyPollutionHealthPenalty(PathfinderMob mob) {
	    var pollution = WorldData.getEntityPollution(mob);
	    var pollutant = findMostInfluentialHarmfulPollutant(mob, pollution);
	    if (pollutant == null)
	    	return;
	    var pollutionFactor = pollution.getInfluenceOf(pollutant).toFraction();
		reduceMaxHealth(mob, pollutionFactor);
	}

	/**
	 * Returns null when no pollutant has a harmful active effect, so the mob's health is left
	 * unchanged.
	 */
	private static Pollutant<?> findMostInfluentialHarmfulPollutant(PathfinderMob mob, EntityPollution pollution) {
		return pollution.getPollutants()
			.filter(pollutant -> hasHarmfulEffect(mob, pollutant, pollution))
			.max(Comparator.comparing(pollution::getInfluenceOf))
			.orElse(null);
	}

	private static boolean hasHarmfulEffect(PathfinderMob mob, Pollutant<?> pollutant, EntityPollution pollution) {
		var livingImpacts = AdPother.getInstance().impacts.livingImpacts.get();
		// The effects are evaluated as an air impact, whatever impact type the pollutant would
		// have for this entity.
		var effects = livingImpacts.getActiveEffectsFor(mob, pollutant, AbstractPollutionImpacts.ImpactType.AIR, pollution.getInfluenceOf(pollutant));
		return effects.stream().anyMatch(eff -> eff.effect.value().getCategory() == MobEffectCategory.HARMFUL);
	}

	private static void reduceMaxHealth(PathfinderMob mob, float pollutionFactor) {
		var maxHealthAttr = mob.getAttribute(Attributes.MAX_HEALTH);
	    if (maxHealthAttr == null) return;
	    var originalHealth = maxHealthAttr.getBaseValue();
	    // The current base value is truncated to an int, so 20.5 becomes 20. The new base is then
	    // taken from the range 1 to that value according to the pollution fraction.
	    var reducedHealth = IntBounds.between(1, (int)originalHealth).interpolateDown(pollutionFactor);
	    maxHealthAttr.setBaseValue(reducedHealth);
	}

	/**
	 * Only water animals at loaded positions are checked; the spawn is denied when polluting fluid
	 * is found in the water at the position or above it.
	 */
	public static void onMobSpawnCheck(ServerLevelAccessor level, Entity mob, BlockPos pos, Runnable deny) {
	    var entity = getServerEntityOf(WaterAnimal.class, mob, false);
	    if (entity.isPresent()) {
	        if (GameWorld.isBlockLoaded(level, pos)) {
	        	var fluids = AdPother.getInstance().impacts.fluidImpacts.get();
	        	var source = fluids.findPollutingFluidInWaterAtPosOrAbove(level, pos);
	        	if (source.isPresent())
	        		deny.run();
	        	return;
	        }
	    }
	}

	public static void onLivingHeal(LivingEntity healed, float amount, boolean canceled) {
	    getServerEntityOf(Animal.class, healed, canceled).ifPresent(animal -> {
	        var health = animal.getHealth(); // heal not applied yet
	        // Emits only when this heal reaches full health from below. For example, health 18,
	        // amount 2 and max 20 emits, while a heal at 20 already does not.
	        if ((health < animal.getMaxHealth()) && ((health + amount) >= animal.getMaxHealth())) {
				var source = AdPother.getInstance().sources.animalFeeding.get();
	            source.emitFrom(animal, 1F);
	        }
	    });
	}

	public static void onLivingDeath(LivingEntity dead, DamageSource damageSource, boolean canceled) {
		var sources = AdPother.getInstance().sources;
		// The fire damage tag picks burning sources over dying sources, and within each, hostile
		// mobs use their own source apart from other mobs.
		if (damageSource.is(DamageTypeTags.IS_FIRE)) {
		    getServerEntityOf(Mob.class, dead, canceled).ifPresent(mob -> {
		        if (ForgeEntity.isHostileMob(mob)) {
		            sources.hostileMobBurning.get().emitFrom(mob, 1F);
		        } else {
		            sources.animalBurning.get().emitFrom(mob, 1F);
		        }
		    });
		} else {
		    getServerEntityOf(Mob.class, dead, canceled).ifPresent(mob -> {
		        if (ForgeEntity.isHostileMob(mob)) {
		            sources.hostileMobDying.get().emitFrom(mob, 1F);
		        } else {
		        	sources.animalDying.get().emitFrom(mob, 1F);
		        }
		    });
		}
	}

}
