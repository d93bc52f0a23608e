/*
 * Holds an ore's miscellaneous generation settings, read from a UnitConfig. The nested fluent
 * builder collects default values. The constructor then looks up each setting under a section
 * named after the category and caption, passing the builder's value as the default, and stores the
 * results in final fields. Proportions, maxAttempts and altitudeOffset are also given allowed
 * bounds for UnitConfig.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.BaseProperties;
import com.dranonor.minecraft.forge.data.Names;

public class Miscellaneous
{
  public final boolean exposed;
  public final float proportions;
  public final boolean strictBounds;
  public final boolean strictStart;
  public final boolean surfaceBiomes;
  public final int maxAttempts;
  public final IntBounds altitudeOffset;

  /**
   * The self-referencing type parameter lets subclass builders keep their own type through chained
   * calls, since every setter returns self from BaseProperties.
   */
  public static class Properties<T extends Properties<T>> extends BaseProperties<T>
  {
    public boolean exposed = true;
    public float proportions = 1;
    public boolean strictStart = false;
    public boolean strictBounds = false;
    public boolean surfaceBiomes = false;
    public int maxAttempts = 1;
    public IntBounds altitudeOffset = IntBounds.ZERO;
    /**
     * Returns a builder holding the field defaults above.
     */
    public static Properties<?> of() { return new Properties<>(Properties.class); }

    protected Properties(Class<T> selfClass) {
      super(selfClass);
    }

    public T exposed(boolean value) {
      exposed = value;
      return self;
    }

    public T proportions(float value) {
      proportions = value;
      return self;
    }

    /**
     * This setter and the two after it can only switch their flag on, so a builder cannot reset
     * them to false.
     */
    public T strictStart() {
      strictStart = true;
      return self;
    }

    public T strictBounds() {
      strictBounds = true;
      return self;
    }

    public T surfaceBiomes() {
      surfaceBiomes = true;
      return self;
    }

    public T maxAttempts(int value) {
      maxAttempts = value;
      return self;
    }

    public T altitudeOffset(int min, int max) {
      altitudeOffset = IntBounds.between(min, max);
      return self;
    }
  }

  /**
   * Uses the fixed caption "Miscellaneous", so the keys sit in a subsection of the given category.
   */
  public static Miscellaneous of(UnitConfig config, String category, Properties<?> props) {
    return new Miscellaneous(config, category, "Miscellaneous", props);
  }

  public Miscellaneous(UnitConfig config, String category, String caption, Miscellaneous.Properties<?> props)
  {
    // The category is rebuilt before any lookup, so every key below uses the joined
    // category-and-caption name.
    category = Names.dotted().join(category, caption);

    this.exposed = UnitConfig.getBool(config, category, "exposed", props.exposed,
      "Whether or not the ore blocks can be exposed to air.");

    // Bounds of 0 to 10 are handed to UnitConfig, and the builder's default is 1.
    this.proportions = UnitConfig.getFloat(config, category, "proportions", props.proportions,
      FloatBounds.between(0f, 10f), "Ratio of height to width.\n" +
        "Values greater than 1 will result in tall shapes, whilst values less than 1 will result in flat shapes.\n"
    );

    this.strictStart = UnitConfig.getBool(config, category,"strictStart", props.strictStart,
      "If enabled, the starting point will be checked only against replaceable blocks, ignoring custom replacements.");

    this.strictBounds = UnitConfig.getBool(config, category, "strictBounds", props.strictBounds,
      "If enabled, each ore block will be checked against the given altitude and biome restrictions, rather than the first one.");

    this.surfaceBiomes = UnitConfig.getBool(config, category, "surfaceBiomes", props.surfaceBiomes,
      "If enabled, all biome restrictions will be checked against the surface biome rather than the underground biome at the placement position.");

    // Bounds are 1 to 1024, and the builder's default is 1, which means a single placement
    // attempt.
    this.maxAttempts = UnitConfig.getInt(config, category, "maxAttempts", props.maxAttempts, IntBounds.between(1, 1024),
      "Maximum number of attempts to generate this ore, picking different starting points, until all conditions are met.");

    // Accepts any integer range, and the builder's default is IntBounds.ZERO.
    this.altitudeOffset = UnitConfig.getIntRange(config, category, "altitudeOffset", props.altitudeOffset, IntBounds.INTEGER,
      "If set, the altitude will be calculated relative to the generated parent deposit, if any.");
  }
}
