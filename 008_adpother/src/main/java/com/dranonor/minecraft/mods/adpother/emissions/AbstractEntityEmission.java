/*
 * Base for tickable emission units, each tied to one source object and its emitter and updated at
 * a fixed interval. Subclasses supply the world level, the block position and the per-update
 * logic. This class reports the interval, tracks whether the unit still exists, and decides
 * whether the source sits in an entity-ticking chunk on the server.
 */
package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.units.ITickableUnit;
import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public abstract class AbstractEntityEmission<N, M extends IEmitter> implements ITickableUnit {
    protected final N entity;
    protected final GameTime updateInterval;
    protected final M emitter;
    /**
     * Starts true; kill() sets it to false, and nothing here sets it back.
     */
    protected boolean exists = true;

    protected AbstractEntityEmission(N entity, M emitter, GameTime updateInterval) {
        this.entity = entity;
        this.emitter = emitter;
        this.updateInterval = updateInterval;
    }

    public abstract BlockPos getEntityBlockPos();

    public N getEntity() {
        return entity;
    }

    public M getEmitter() {
        return emitter;
    }

    @Override
    public GameTime getUpdateInterval() {
        return this.updateInterval;
    }

    @Override
    public boolean exists() {
        return this.exists;
    }

    /**
     * Returns false for a null or non-server level. On a server level, the position must be
     * entity-ticking and GameWorld.isAreaLoaded must report the area of radius 1 around it as
     * loaded.
     */
    @Override
    public boolean isInEntityTickingChunk() {
        if (getWorldLevel() instanceof ServerLevel) {
            ServerLevel level = (ServerLevel) getWorldLevel();
            BlockPos pos = getEntityBlockPos();
            return level.isPositionEntityTicking(pos) && GameWorld.isAreaLoaded(level, pos, 1);
        }
        return false;
    }

    @Override
    public void kill() {
        this.exists = false;
    }
}
