/*
 * Tracks how much smoke each living entity has taken in, as a clamped percentage in a shared map.
 * tryAffect adds one point per call for entities the config allows, and drains air from those that
 * are not undead. tick walks the map for one server level: once an entity's update interval has
 * passed, it applies effects from the current percentage, then decays it and drops entries that
 * have reached zero. The map is a ConcurrentHashMap, so its iterator tolerates entries added while
 * tick is traversing it.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.common.CommonTime;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.entities.BaseEntity;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.Strings;

public class SmokeInhalation
{
  /**
   * Holds entries from every level; each tick call processes only the entities in its own level.
   */
  static final Map<LivingEntity, Impact> IMPACTS = new ConcurrentHashMap<>();
  static final GameTime UPDATE_INTERVAL = GameTime.second();
  /**
   * Effects last 2 seconds, longer than the one-second update interval.
   */
  static final int EFFECT_DURATION = (int) GameTime.inServerTicks(CommonTime.Interval.seconds(2));

  /**
   * percentage is kept within the percentage bounds. stackCount counts add() calls since the last
   * decay.
   */
  static class Impact
  {
    static final FloatBounds BOUNDS = GameBounds.PERCENTAGE.getFloatBounds();
    /**
     * Indexed by the number of adds since the last decay: 0 adds remove 15, 1 removes 5, 2 remove
     * 1, and 3 or more remove nothing. So an idle 40 falls to 25, while 3 adds take 40 to 43.
     */
    static final int[] DECAY_BY_STACK = new int[]{15, 5, 1};

    Percentage percentage = Percentage.ZERO;
    int stackCount = 0;

    public void decay()
    {
      int decay = (stackCount < DECAY_BY_STACK.length) ? DECAY_BY_STACK[stackCount] : 0;
      addValue(-decay);
      stackCount = 0;
    }

    public void add()
    {
      addValue(1f);
      ++stackCount;
    }

    void addValue(float value)
    {
      float newValue = BOUNDS.enclose(percentage.getValue() + value);
      percentage = Percentage.value(newValue);
    }

    public boolean isPresent()
    {
      return percentage.getValue() > 0;
    }
  }

  /**
   * Undead still build up impact, which drives their own effects, but lose no air.
   */
  public static void tryAffect(LivingEntity entity)
  {
    if (canBeAffected(entity))
    {
      increaseImpactOn(entity);
      if (!isUndead(entity)) suffocateEntity(entity);
    }
  }

  /**
   * Effects are applied from the value before decay, and an entry is removed once decay brings it
   * to 0.
   */
  public static void tick(ServerLevel level)
  {
    Iterator<Map.Entry<LivingEntity, Impact>> iterator = IMPACTS.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<LivingEntity, Impact> entry = iterator.next();
      var entity = entry.getKey();
      if (level.equals(entity.level()) && UPDATE_INTERVAL.pastFor(entity))
      {
        var impact = entry.getValue();
        affectEntity(entity, impact.percentage);
        impact.decay();
        if (!impact.isPresent()) iterator.remove();
      }
    }
  }

  static void increaseImpactOn(LivingEntity entity)
  {
    IMPACTS.computeIfAbsent(entity, e -> new Impact()).add();
  }

  /**
   * Thresholds are cumulative. Undead gain haste at 30, strength at 60 and instant damage at 90.
   * Players and NPCs get blindness at 60 and poison at 90. All other entities are poisoned at any
   * positive value.
   */
  static void affectEntity(LivingEntity entity, Percentage impact)
  {
    if (isUndead(entity))
    {
      if (impact.getValue() >= 30f) applyEffectOn(entity, MobEffects.HASTE);
      if (impact.getValue() >= 60f) applyEffectOn(entity, MobEffects.STRENGTH);
      if (impact.getValue() >= 90f) applyEffectOn(entity, MobEffects.INSTANT_DAMAGE);
    }
    else if (entity instanceof Player || entity instanceof Npc)
    {
      if (impact.getValue() >= 60f) applyEffectOn(entity, MobEffects.BLINDNESS);
      if (impact.getValue() >= 90f) applyEffectOn(entity, MobEffects.POISON);
    }
    else if (impact.getValue() > 0f)
    {
      applyEffectOn(entity, MobEffects.POISON);
    }
  }

  static void applyEffectOn(LivingEntity entity, Holder<MobEffect> effect)
  {
    // Amplifier 0, marked ambient, particles hidden and icon shown.
    entity.addEffect(new MobEffectInstance(effect, EFFECT_DURATION, 0, true, false, true));
  }

  static void suffocateEntity(LivingEntity entity)
  {
    reduceAirSupply(entity, Percentage.value(5f));
  }

  /**
   * Consumes the given share of max air, so with the vanilla maximum of 300, 5 percent is 15. If
   * this takes positive air to 0 or below, air is set to 1 and 0.2 wither damage is dealt instead,
   * so smoke alone never empties the air.
   */
  static void reduceAirSupply(LivingEntity entity, Percentage percentage)
  {
    int airSupply = entity.getAirSupply();
    float consume = entity.getMaxAirSupply() * percentage.toFraction();
    int newAirSupply = airSupply - (int) consume;
    if (airSupply > 0 && newAirSupply <= 0)
    {
      newAirSupply = 1;
      entity.hurt(entity.damageSources().wither(), 0.2f);
    }
    entity.setAirSupply(newAirSupply);
  }

  /**
   * Players and NPCs also need to wear no protective gear, while hostile mobs and animals depend
   * only on config. This reads Smoke's static toggles, so they must be set.
   */
  static boolean canBeAffected(LivingEntity entity)
  {
    if (entity instanceof Player)
      return Smoke.poisonPlayers.get() && !hasProtection(entity);
    else if (entity instanceof Npc)
      return Smoke.poisonNPCs.get() && !hasProtection(entity);
    else if (BaseEntity.isHostileMob(entity))
      return Smoke.poisonHostileMobs.get();
    else
      return Smoke.poisonAnimals.get();
  }

  /**
   * Matches each equipped item's toString case-insensitively against the listed substrings; a
   * single match is enough.
   */
  static boolean hasProtection(LivingEntity entity)
  {
    for (ItemStack stack : BaseEntity.getEquipmentOn(entity))
    {
      String name = stack.getItem().toString();
      if (Strings.CI.containsAny(name,
        "mask", "respirator", "hazmat", "diving", "scuba",
        "meka", "space", "composite")) return true;
    }
    return false;
  }

  static boolean isUndead(LivingEntity entity)
  {
    return entity.is(EntityTypeTags.UNDEAD);
  }
}
