/*
 * Holds three lists of potion effects read from config under one expanded category: effects for
 * direct contact, global effects with pollution thresholds, and effects for hostile mobs with
 * thresholds. The add methods queue default entries, which must be added before loadData, and
 * loadData reloads the three lists in turn. At run time, updateDirectOn and updateGlobalOn apply
 * effects to a living entity on the server side only. Hostile mobs are routed to their own
 * threshold map and never receive direct effects.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.Args;
import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.events.EntityEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class NegativeEffects implements IReloadableData {

    /**
     * Five seconds in server ticks, used as the duration of every effect this class applies
     * through the update methods.
     */
    protected int duration = (int) GameTime.inServerTicks(CommonTime.Interval.seconds(5));

    protected final Direct direct;
    protected final Global global;
    protected final Hostile hostile;

    protected class Direct extends AbstractParsableList {

        public Direct(UnitConfig config, String category, String key) {
            super(config, category, key, new String[]{});
        }

        protected final List<Effect> effects = new ArrayList<>();

        // *** AbstractParsableList

        @Override protected String getComment() {
            return "Direct contact effects.";
        }

        /**
         * Unknown effect ids are dropped silently; unlike Global, this list logs nothing for a bad
         * line.
         */
        @Override protected void parseConfigValues() {
            effects.clear();
            for (String string : configValues) {
                UnitId id = UnitId.from(string);
                Effect effect = ForgeRegistries.POTIONS.getValue(id.toResLoc());
                if (effect != null) {
                    effects.add(effect);
                }
            }
        }
    }

    protected class Global extends AbstractParsableList {

        protected final Map<Effect, Percentage> effects = new HashMap<>();

        public Global(UnitConfig config, String category, String key) {
            super(config, category, key, new String[]{});
        }

        // *** AbstractParsableList

        @Override protected String getComment() {
            return "Global effects (within the surrounding chunks)." +
                    "\nFormat: potionID, pollutionThreshold%" +
                    "\nPollution threshold is the minimum percentage of pollution to cause this effect.";
        }

        @Override protected void parseConfigValues() {
            effects.clear();
            for (String string : configValues) {
                List<String> split = splitArgs(string);
                UnitId id = UnitId.from(split.get(0));
                // A missing threshold defaults to HUNDRED, so such an effect applies only once
                // pollution reaches HUNDRED.
                Percentage threshold = Percentage.HUNDRED;
                boolean error = id.isEmpty();
                if (split.size() > 1) {
                    try {
                        threshold = Percentage.parse(split.get(1));
                    } catch (Exception e) {
                        error = true;
                    }
                }
                if (!error) {
                    Effect effect = ForgeRegistries.POTIONS.getValue(id.toResLoc());
                    if (effect != null) {
                        effects.put(effect, threshold);
                    }
                } else {
                    logParsingError(string);
                }
            }
        }
    }

    /**
     * Reuses Global's parsing but has its own, separate effects map. Only the config key and the
     * comment differ.
     */
    protected class Hostile extends Global {

        public Hostile(UnitConfig config, String category, String key) {
            super(config, category, key);
        }

        // *** AbstractParsableList

        @Override protected String getComment() {
            return "Effects on hostile mobs." +
                    "\nFormat: potionID, pollutionThreshold%\n";
        }
    }

    public NegativeEffects(UnitConfig config, String category) {
        // The category is derived from the runtime class and the given name, so all three lists
        // share one parent category and each sits under its own key.
        category = IHaveConfig.expandClassCategory(getClass(), category);
        direct = new Direct(config, category, "direct");
        global = new Global(config, category, "global");
        hostile = new Hostile(config, category, "hostile");
    }

    // ^ PUBLIC
    // ^ add defaults

    public NegativeEffects addDirect(Effect effect) {
        // The default is stored as the effect's registry name string, which Direct parses back
        // through UnitId on load.
        direct.addDefaultValues(effect.getRegistryName().toString());
        return this;
    }

    public NegativeEffects addGlobal(Effect effect, Percentage threshold) {
        // Stores one default line that joins the registry name and the threshold text, to be split
        // back by Global's parseConfigValues on load.
        global.addDefaultValues(Args.join(effect.getRegistryName().toString(), threshold.toString()));
        return this;
    }

    public NegativeEffects addHostile(Effect effect, Percentage threshold) {
        hostile.addDefaultValues(Args.join(effect.getRegistryName().toString(), threshold.toString()));
        return this;
    }

    // ^ update state

    public void updateDirectOn(LivingEntity living, int amplifier) {
        if (!ForgeEntity.isServerSide(living)) return;
        // Hostile mobs get no direct effects, and client-side calls do nothing.
        if (isHostileMob(living)) return;

        for (Effect effect : direct.effects) {
            living.func_195064_c(new EffectInstance(effect, duration, amplifier));
        }
    }

    public void updateGlobalOn(LivingEntity living, Percentage pollution) {
        if (!ForgeEntity.isServerSide(living)) return;
        // Hostile mobs are checked against the hostile map instead of the global one, never both.
        Map<Effect, Percentage> effects = isHostileMob(living) ? hostile.effects : global.effects;
        for (Map.Entry<Effect, Percentage> entry : effects.entrySet()) {
            Effect effect = entry.getKey();
            Percentage threshold = entry.getValue();
            addEffectOn(living, effect, duration, pollution, threshold);
        }
    }

    public void addEffectOn(LivingEntity living, Effect effect, int duration, Percentage pollution, Percentage threshold) {
        // Requiring a positive threshold avoids dividing by zero below, so an entry with a 0%
        // threshold never applies.
        if (threshold.getValue() > 0 && pollution.getValue() >= threshold.getValue()) {
            int amplifier = 0;
            // Each whole multiple of the threshold raises the level. A threshold of 20% with
            // pollution at 60% gives a ratio of 3 and amplifier 2. Pollution equal to the
            // threshold gives 0, the base level.
            amplifier = MathHelper.func_76141_d(pollution.getValue() / threshold.getValue()) - 1;
            // Clamps to the base level so that a negative amplifier never reaches EffectInstance.
            if (amplifier < 0) amplifier = 0;
            living.func_195064_c(new EffectInstance(effect, duration, amplifier));
        }
    }

    // ^ PROTECTED

    protected boolean isHostileMob(LivingEntity living) {
        return EntityEvents.isHostileMob(living);
    }

    // *** IReloadableData

    @Override
    public void loadData() {
        // Each list reads and parses only its own key. The three lists share no state, so this
        // order carries no dependency.
        direct.loadData();
        global.loadData();
        hostile.loadData();
    }
}
