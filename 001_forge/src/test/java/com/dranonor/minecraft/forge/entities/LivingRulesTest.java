/*
 * Checks two living-entity rules by ticking a bare LivingEntity subclass in a ServerLevel:
 * LivingHealthRegen's healing and its pause after damage, and how often a ForgeEffect acts during
 * its duration. runTicks advances the level's clock and then the entity, one tick each per step,
 * so interval checks see the game time move on together with the entity.
 */
package com.dranonor.minecraft.forge.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.configs.ColorARGB;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class LivingRulesTest
{
    /**
     * The smallest concrete LivingEntity, so TYPE can create instances; it adds no behaviour of
     * its own.
     */
    static class Regenerating extends LivingEntity
    {
        Regenerating(final EntityType<Regenerating> type, final Level level) { super(type, level); }
    }

    private static final EntityType<Regenerating> TYPE = EntityType.Builder.of(Regenerating::new, MobCategory.MISC).build("test:regenerating");

    private static void runTicks(final ServerLevel level, final LivingEntity living, final int ticks)
    {
        for(int i = 0; i < ticks; i++)
        {
            level.tick(() -> true);
            living.tick();
        }
    }

    @Test
    void healsOncePerQuarterSecondUntilHurtThenWaitsForCooldown()
    {
        // The instance is not kept, and the test depends on construction alone to make the rule
        // apply. After five ticks health goes from 10 to 11.5, which is a single heal of 1.5.
        new LivingHealthRegen<>(null, null, Regenerating.class, 360f, 1.5f);
        final ServerLevel level = new ServerLevel();
        final Regenerating living = TYPE.create(level);
        living.setHealth(10);
        runTicks(level, living, 5);
        assertEquals(11.5f, living.getHealth());

        // One point of wither damage takes health from 11.5 to 10.5, and ten more ticks leave it
        // there, so no heal happens during the cooldown that follows the hurt.
        living.hurt(living.damageSources().wither(), 1);
        runTicks(level, living, 10);
        assertEquals(10.5f, living.getHealth(), "hurt (Forge's hurt event), it waits for the cooldown");

        final Regenerating dead = TYPE.create(level);
        // An entity at 0 health is not healed over ten ticks.
        dead.setHealth(0);
        runTicks(level, dead, 10);
        assertEquals(0f, dead.getHealth());
    }

    @Test
    void effectActsEveryUpdateIntervalForItsDuration()
    {
        final AtomicInteger actions = new AtomicInteger();
        // The anonymous override only counts each call of m_6742_ and does nothing to the entity.
        final ForgeEffect effect = new ForgeEffect(MobEffectCategory.HARMFUL, ColorARGB.from(0xFF00FF00))
        {
            @Override
            public void m_6742_(final LivingEntity entity, final int amplifier) { actions.incrementAndGet(); }
        };
        final ServerLevel level = new ServerLevel();
        final Regenerating living = TYPE.create(level);
        // One second is 20 ticks. Four calls in that span mean one call every 5 ticks, and the 10
        // ticks after the effect ends add none.
        living.addEffect(effect.createInstance(CommonTime.Interval.seconds(1), false));
        runTicks(level, living, 30);
        assertEquals(4, actions.get());
    }
}
