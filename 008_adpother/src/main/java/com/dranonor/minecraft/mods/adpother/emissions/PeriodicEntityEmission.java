/*
 * Makes an entity's emitter release pollution at the entity's exhaust position while the emitter
 * reports itself active, once per second when built through of. The unit kills itself when the
 * entity dies or is no longer added to a level. It skips updates while the entity is outside an
 * entity-ticking chunk. If an emitter has no separate rate control, its output is scaled by the
 * shared emissionRate config value.
 */
package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class PeriodicEntityEmission extends AbstractEntityEmission<Entity, Emitter> {
    /**
     * Static config value that is read without a null check, so it must be assigned before any
     * update of an emitter without separate rate control.
     */
    public static ConfigValue<Double> emissionRate;

    protected PeriodicEntityEmission(Entity entity, Emitter emitter, GameTime updateInterval) {
        super(entity, emitter, updateInterval);
    }

    public static PeriodicEntityEmission of(Entity entity, Emitter emitter) {
        return new PeriodicEntityEmission(entity, emitter, GameTime.second());
    }

    public boolean isEntityDeadOrRemoved() {
        Entity entity = getEntity();
        if (!entity.isAlive()) {
            return true;
        }
        if (!ForgeEntity.isAddedToLevel(entity)) {
            return true;
        }
        return false;
    }

    @Override
    public BlockPos getEntityBlockPos() {
        return getEntity().blockPosition();
    }

    @Override
    public void onUpdate() {
        if (isEntityDeadOrRemoved()) {
            kill();
        } else if (isInEntityTickingChunk()) {
            Level level = getWorldLevel();
            Emitter emitter = getEmitter();
            if (emitter.isActive(INBTSource.of(getEntity()))) {
                // With emissionRate at 0.5, such an emitter emits at factor 0.5, while emitters
                // with separate rate control keep factor 1.
                float factor = 1f;
                if (!emitter.hasSeparateRateControl()) {
                    factor *= emissionRate.get().floatValue();
                }
                // The emitter chooses the exhaust position from the entity's data and its current
                // block position.
                BlockPos pos = emitter.getExhaustPosition(level, INBTSource.of(getEntity()), getEntityBlockPos());
                emitter.emitAt(level, pos, factor);
            }
        }
    }

    @Override
    public @Nullable Level getWorldLevel() {
        return getEntity().level();
    }
}
