/*
 * Turns config entries of the form "threshold% -> effectId", or a bare effect id, into
 * EntityEffect records and selects those that the current pollution reaches. parseConfigValues
 * rebuilds the effects list from configValues, and getActiveEffects filters it by pollution.
 * Callers can then apply each returned effect with applyOn, which raises the amplifier by how many
 * times the pollution covers the threshold.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityImpactList extends AbstractParsableList {

    /**
     * Pairs a registered mob effect with the pollution threshold that triggers it and the length
     * of one application.
     */
    public static class EntityEffect {
        /**
         * Every effect built by parseConfigValues gets this five-second duration.
         */
        protected static final CommonTime.Interval DURATION = CommonTime.Interval.seconds(5.0);
        public final Holder<MobEffect> effect;
        public final Percentage threshold;
        public final CommonTime.Interval duration;

        public EntityEffect(Holder<MobEffect> effect, Percentage threshold, CommonTime.Interval duration) {
            this.effect = effect;
            this.threshold = threshold;
            this.duration = duration;
        }

        /**
         * The amplifier is floor(pollution / threshold) - 1, raised to 0 if negative: with a 20%
         * threshold, 50% pollution gives floor(2.5) - 1 = 1. A threshold not above zero skips the
         * division and keeps amplifier 0. The duration is converted to server ticks, and the
         * method returns whatever addEffect returns.
         */
        public boolean applyOn(LivingEntity entity, Percentage pollution) {
            int amplifier = 0;
            if (threshold.isGreaterThan(Percentage.ZERO)) {
                amplifier = Mth.floor(pollution.getValue() / threshold.getValue()) - 1;
            }
            if (amplifier < 0) amplifier = 0;
            int ticks = (int) GameTime.inServerTicks(duration);
            return entity.addEffect(new MobEffectInstance(effect, ticks, amplifier));
        }
    }

    /**
     * Kept in config order; duplicate config entries produce duplicate effects.
     */
    protected final List<EntityEffect> effects = new ArrayList<>();
    private final String comment;

    public LivingEntityImpactList(UnitConfig config, String category, String key, String comment) {
        super(config, category, key, new String[0]);
        this.comment = comment;
    }

    /**
     * Returns a new list of the effects whose threshold is at or below the pollution, in config
     * order, so a pollution level exactly equal to a threshold counts as active.
     */
    @SuppressWarnings("ConstantConditions")
    public List<EntityEffect> getActiveEffects(Percentage pollution) {
        if (effects.isEmpty()) return Collections.emptyList();

        return effects.stream()
                .filter(effect -> pollution.isGreaterOrEqualTo(effect.threshold))
                .collect(Collectors.toList());
    }

    @Override
    protected String getComment() {
        return this.comment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void parseConfigValues() {
        // Clearing makes each parse a full rebuild of the list.
        effects.clear();
        for (String triple : configValues) {
            List<String> parts = split(triple, "->");
            // A bare effect id gets a 0% threshold, which makes it active at any pollution level
            // and keeps its amplifier at 0 in applyOn.
            if (parts.size() == 1) parts.add(0, "0%");
            try {
                if (parts.size() != 2) throw new Exception();

                Percentage threshold = Percentage.parse(parts.get(0));
                UnitId id = UnitId.from(parts.get(1));
                // An empty id is logged as an error, while an id missing from the effect registry
                // is dropped without logging.
                if (id.isEmpty()) throw new Exception();

                BuiltInRegistries.MOB_EFFECT.get(id.toIdentifier())
                        .ifPresent(effect -> effects.add(new EntityEffect(effect, threshold, EntityEffect.DURATION)));
            } catch (Exception ignored) {
                logParsingError(triple);
            }
        }
    }
}
