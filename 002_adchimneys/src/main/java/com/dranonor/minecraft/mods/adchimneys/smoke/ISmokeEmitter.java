package com.dranonor.minecraft.mods.adchimneys.smoke;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

/**
 * A block that gives its own emitter, in place of a built-in or configured one.
 */
public interface ISmokeEmitter
{
  Emitter getEmitter(LevelReader level, BlockPos pos);
}
