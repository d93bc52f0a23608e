/*
 * Makes a stove count as emitting smoke only while the block directly above it is one of the
 * listed pot blocks and that block's saved data shows a positive cook timer. Both property
 * builders register this class as the factory and the same pot list as related blocks, so the
 * isActive below decides emission for stoves built from either.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;

/**
 * Supply smoke while a cooking pot on its top is active.
 */
public class StoveWithPot extends Emitter {

  public static String[] COOKING_POTS = {
    "farmersdelight:cooking_pot:*",
    "farmersdelight:skillet:*",
    "twilightdelight:fiery_cooking_pot:*",
    "meadow:cooking_cauldron:*",
  };

  /**
   * These are tag names read from the pot's serialized data, and either one above zero marks the
   * pot as cooking.
   */
  public static final List<String> POT_ACTIVE_TAGS = List.of("CookTime", "CookingTime");

  public static Emitter.Properties<?> block() {
    return Emitter.Properties.block()
      .activeTag("#hardcoded_cooking_pot_check")
      .customFactory(StoveWithPot::new)
      .relatedBlocks(COOKING_POTS)
      .smoke(2, 1f)
      .maxGapLength(2);
  }

  public static Emitter.Properties<?> tile() {
    return Emitter.Properties.tile("#hardcoded_cooking_pot_check")
      .customFactory(StoveWithPot::new)
      .relatedBlocks(COOKING_POTS)
      .smoke(2, 1f)
      .maxGapLength(2);
  }

  public StoveWithPot(UnitConfig config, Emitter.Properties<?> props) {
    super(config, props);
  }

  /**
   * This hook lets a subclass check different timer tags without rewriting isActive.
   */
  protected List<String> getPotActiveTags() {
    return POT_ACTIVE_TAGS;
  }

  @Override
  public boolean isActive(LevelReader level, BlockPos pos) {
    final BlockPos onTopPos = pos.above();
    // Only a matching block above is inspected, and any other block above leaves the stove
    // inactive.
    if (getRelatedBlocks().contains(level.getBlockState(onTopPos))) {
      final CompoundTag compound = INBTSource.of(level.getBlockEntity(onTopPos)).serialize();
      for (String tag : getPotActiveTags()) {
        // A missing tag reads as 0, so a pot whose data has neither name never counts. For
        // example, CookTime 37 returns true at once without checking CookingTime.
        if (compound.getIntOr(tag, 0) > 0) {
          return true;
        }
      }
    }
    return false;
  }

}
