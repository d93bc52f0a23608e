/*
 * Defines a color setting as channel entries in a config section named by name, each bounded to 0
 * to 255, and packs the current values into one ARGB int whenever get() is called. The entries are
 * pushed under that section and popped in the constructor.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import java.util.function.Supplier;

public class ConfigColorInt implements ConfigValue<Integer> {

  public static final IntBounds BOUNDS = IntBounds.between(0x0, 0xff);

  public static ConfigColorInt opaque(final String name, AbstractForgeMod.ConfigValueBuilder builder, final int defaultColor) {
    return new ConfigColorInt(name, builder, ColorARGB.from(defaultColor).maxOpaque());
  }

  protected Supplier<Integer> alpha;
  protected Supplier<Integer> red;
  protected Supplier<Integer> green;
  protected Supplier<Integer> blue;

  public ConfigColorInt(final String name, AbstractForgeMod.ConfigValueBuilder builder, final ColorARGB defaultColor) {

    builder.push(name);

    // A fully opaque or fully transparent default gets no alpha entry; alpha stays fixed at the
    // default's value.
    if (defaultColor.isOpaque() || defaultColor.isCompletelyTransparent()) {
      alpha = () -> defaultColor.getAlpha().value;
    } else {
      alpha = builder.defineInRange("alpha", defaultColor.getAlpha().value, BOUNDS);
    }
    red = builder.defineInRange("red", defaultColor.getRed().value, BOUNDS);
    green = builder.defineInRange("green", defaultColor.getGreen().value, BOUNDS);
    blue = builder.defineInRange("blue", defaultColor.getBlue().value, BOUNDS);

    builder.pop();
  }

  @Override
  public Integer get() {
    // Each channel is masked to 8 bits before shifting, so alpha 255, red 16, green 32 and blue 48
    // give 0xFF102030.
    return ((alpha.get() & 0xff) << 24)|
           ((red.get() & 0xff) << 16) |
           ((green.get() & 0xff) << 8) |
            (blue.get() & 0xff);
  }
}
