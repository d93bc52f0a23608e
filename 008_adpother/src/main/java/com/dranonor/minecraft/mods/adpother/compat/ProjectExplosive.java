package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.AdPother;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Project Explosive's detonations emit as explosions do, scaled by the radius.
 */
public class ProjectExplosive {

    public static void onDetonation(Entity entity, String explosiveKind, float radius) {
        if (entity.level() instanceof ServerLevel level)
            AdPother.getInstance().sources.explosion.get().emitAt(level, entity.blockPosition(), radius);
    }
}
