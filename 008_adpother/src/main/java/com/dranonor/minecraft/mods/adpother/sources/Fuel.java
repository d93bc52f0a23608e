/*
 * A pollution source whose emission values can be scaled down for liquid fuels and which an entity
 * can push into chunk pollution. The constructor takes the emission properties plus a liquid flag.
 * getEmissionOf applies that flag to every pollutant. emitBy passes the source itself, with the
 * factor, to the ChunkPollution found for the emission position.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.ChunkPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class Fuel extends SourceBase {
    private final boolean liquid;

    public Fuel(UnitConfig config, SourceBase.Properties<?> params, boolean liquid) {
        super(config, params);
        this.liquid = liquid;
    }

    public boolean isLiquid() {
        return liquid;
    }

    @Override
    public float getEmissionOf(Pollutant<?> pollutant) {
        float emission = super.getEmissionOf(pollutant);
        // Liquid values are divided by 1000. For example, a base carbon emission of 2.0 becomes
        // 0.002 for a liquid fuel.
        return isLiquid() ? (emission / 1000) : emission;
    }

    public void emitBy(Entity entity, BlockPos emissionsPos, float factor) {
        if (isEnabled()) {
            // Emits only on a server level and only where the position is entity-ticking; anywhere
            // else the call does nothing.
            if ((entity.level() instanceof ServerLevel level) && level.isPositionEntityTicking(emissionsPos)) {
                ChunkPollution pollution = WorldData.getChunkPollution(level, emissionsPos);
                pollution.increaseByEntity(this, factor, level, emissionsPos);
            }
        }
    }

}
