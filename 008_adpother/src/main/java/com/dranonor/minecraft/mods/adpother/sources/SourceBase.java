/*
 * Turns builder properties and config entries into a per-pollutant emission table and adds that
 * table to chunk pollution when a source emits. The Properties builder collects emission amounts,
 * and the constructor checks every registered pollutant against them. Config may override each
 * default, and only nonzero results are kept in emissionMap. emitAt passes this source to
 * ChunkPollution.increaseBy, which reads amounts back through getEmissionOf and getPollutants.
 * Call factor before carbon, sulfur or dust, since the scaling happens when each of those is
 * called.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.Args;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.RelatedUnit;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.emissions.Emission;
import com.dranonor.minecraft.mods.adpother.emissions.Emissions;
import com.dranonor.minecraft.mods.adpother.pollution.ChunkPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class SourceBase extends RelatedUnit {

    public static class Properties<T extends Properties<T>> extends RelatedUnit.Properties<T> {
        public float factor = 1;
        public Emissions emissions = Emissions.of();
        public String comment = "";
        public String category = Emission.CATEGORY;

        protected Properties(Class<T> selfClass) {
            super(selfClass);
        }

        public static Properties<?> of() {
            return new Properties<>(Properties.class);
        }

        public T emissions(Emissions emissions) {
            this.emissions = emissions;
            return self;
        }

        public T comment(String comment) {
            this.comment = comment;
            return self;
        }

        public T factor(float factor) {
            this.factor = factor;
            return self;
        }

        /**
         * Scales by the factor at call time, so factor(2).carbon(1.5f) records 3, while
         * carbon(1.5f).factor(2) records 1.5.
         */
        public T carbon(float amount) {
            emissions.carbon(amount * factor);
            return self;
        }

        public T sulfur(float amount) {
            emissions.sulfur(amount * factor);
            return self;
        }

        public T dust(float amount) {
            emissions.dust(amount * factor);
            return self;
        }

        public T category(String category) {
            this.category = category;
            return self;
        }
    }

    protected final Map<Pollutant<?>, Float> emissionMap = new HashMap<>();
    private boolean enabled = true;

    public SourceBase(UnitConfig config, Properties<?> props) {
        super(config, props.id);
        // The category comment is written only when there is a config and the comment is
        // non-empty.
        if (config != null && !props.comment.isEmpty()) config.setCategoryComment(props.category, props.comment);
        AdPother.getInstance().pollutants.mapAll().forEach((name, pollutant) -> {
            float amount = 0;
            // If several emissions name this pollutant, the first one wins because of the break.
            for (var emission : props.emissions.values())
                if (pollutant.get() == emission.getPollutant()) {
                    amount = emission.getAmount();
                    break;
                }
            // The property amount is only the default: the config entry for this category and
            // pollutant name can replace it, within bounds of 0 to 16.
            amount = UnitConfig.getFloat(config,
                    props.category, name, amount, new FloatBounds(0f, 16f), "");
            // Zero amounts are never stored, so getPollutants lists only pollutants this source
            // emits, and getEmissionOf falls back to 0 for the rest.
            if (amount != 0) emissionMap.put(pollutant.get(), amount);
        });
        saveConfig();
    }

    public float getEmissionOf(Pollutant<?> pollutant) {
        return emissionMap.getOrDefault(pollutant, 0f);
    }

    public Set<Pollutant<?>> getPollutants() {
        // Returns a read-only view backed by the map, so callers cannot add or remove pollutants.
        return Collections.unmodifiableSet(emissionMap.keySet());
    }

    public final void emitAt(Level level, BlockPos pos) {
        emitAt(level, pos, 1f);
    }

    /**
     * Does nothing when disabled, when the level is not a ServerLevel, or when the position is not
     * entity-ticking; otherwise it scales this source's emissions in the chunk at pos by factor.
     */
    public void emitAt(Level level, BlockPos pos, float factor) {
        if (isEnabled())
            if (level instanceof ServerLevel serverLevel)
                if (serverLevel.isPositionEntityTicking(pos)) {
                    ChunkPollution pollution = WorldData.getChunkPollution(level, pos);
                    pollution.increaseBy(this, factor, serverLevel, pos);
                }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Args.group(
                Args.get("enabled", isEnabled()),
                Args.get("id", getRelatedId()),
                Args.get("emissionMap", emissionMap));
    }

}
