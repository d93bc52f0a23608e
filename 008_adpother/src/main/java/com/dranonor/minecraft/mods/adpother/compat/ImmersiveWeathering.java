/*
 * Maps each charred block shape to a smouldering tile emitter from Burnt.smolderingTile, passing a
 * size factor per shape: 0.5 for logs and planks, 0.375 for stairs, 0.25 for fences and 0.175 for
 * slabs.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.sources.Emitter;

/**
 * Immersive Weathering's charred blocks smoulder as Burnt's do, by their size.
 */
public class ImmersiveWeathering {

    public static Emitter.Properties<?> log() {
        return Burnt.smolderingTile(0.5f);
    }

    public static Emitter.Properties<?> planks() {
        return Burnt.smolderingTile(0.5f);
    }

    public static Emitter.Properties<?> stairs() {
        return Burnt.smolderingTile(0.375f);
    }

    public static Emitter.Properties<?> slab() {
        return Burnt.smolderingTile(0.175f);
    }

    public static Emitter.Properties<?> fence() {
        return Burnt.smolderingTile(0.25f);
    }
}
