/*
 * Keeps one SmokeLocations per level, created on first request and cached in a static map keyed by
 * the level accessor until Events removes the entry on level unload.
 */
package com.dranonor.minecraft.mods.adchimneys.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.LevelAccessor;

import org.jspecify.annotations.NonNull;

public class WorldData {

    static final Map<LevelAccessor, WorldData> DATA_MAP = new ConcurrentHashMap<>();

    final SmokeLocations smokeLocations;
    final LevelAccessor level;

    public WorldData(LevelAccessor level) {
        this.level = level;
        this.smokeLocations = SmokeLocations.create(level);
    }

    /**
     * On first request for a level, builds its data and caches it, so later calls return that same
     * instance.
     */
    public static @NonNull WorldData getData(LevelAccessor world) {
        WorldData data = DATA_MAP.get(world);
        if (data == null) {
            data = new WorldData(world);
            DATA_MAP.put(world, data);
        }
        return data;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public SmokeLocations getSmokeLocations() {
        return smokeLocations;
    }

}
