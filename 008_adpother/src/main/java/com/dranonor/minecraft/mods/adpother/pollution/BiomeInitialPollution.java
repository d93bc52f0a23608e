/*
 * Builds, per pollutant, the range of pollution a biome starts with, reading a min and a max for
 * each registered pollutant from a config unit into a concurrent map. Lookups fall back to zero
 * bounds for any pollutant missing from that map.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class BiomeInitialPollution implements IHaveConfig {

  /**
   * With an empty map, this instance reports default for equalsDefault and returns DEFAULT_BOUNDS
   * for every pollutant.
   */
  public static final BiomeInitialPollution NONE = new BiomeInitialPollution();
  public static final IntBounds LIMIT_BOUNDS = new IntBounds(0, 256);
  protected static final IntBounds DEFAULT_BOUNDS = new IntBounds(0, 0);

  private final UnitConfig config;
  private final Map<Pollutant<?>, IntBounds> boundsMap = new ConcurrentHashMap<>();

  private BiomeInitialPollution() {
    this.config = null;
  }

  protected BiomeInitialPollution(@Nullable UnitConfig config) {
    this.config = config;

    for (Pollutant<?> pollutant : Main.getPollutants().getAll()) {
      String category = getClassCategory(pollutant.getId().getRegName());

      // Each pollutant gets a category built from its registry name, and each value is held within
      // LIMIT_BOUNDS with 0 as its default.
      int min = ForgeConfig.getInt(getConfig(), category, "min", DEFAULT_BOUNDS.min, LIMIT_BOUNDS,
          "Defines minimal initial amount of pollutant.");
      int max = ForgeConfig.getInt(getConfig(), category, "max", DEFAULT_BOUNDS.max, LIMIT_BOUNDS,
          "Defines maximal initial amount of pollutant.");

      this.boundsMap.put(pollutant, IntBounds.from(min, max));

      saveConfig();
    }

  }

  public static BiomeInitialPollution from(UnitConfig config) {
    return new BiomeInitialPollution(config);
  }

  public IntBounds getBoundsFor(Pollutant<?> pollutant) {
    IntBounds bounds = boundsMap.get(pollutant);
    if (bounds == null) bounds = DEFAULT_BOUNDS;
    return bounds;
  }

  @Nullable
  @Override
  public ForgeConfig getConfig() {
    return config;
  }

  /**
   * Only stored entries are compared, so an empty map counts as default.
   */
  public boolean equalsDefault() {
    for (IntBounds bounds : boundsMap.values())
      if (!bounds.equals(DEFAULT_BOUNDS))
        return false;
    return true;
  }
}
