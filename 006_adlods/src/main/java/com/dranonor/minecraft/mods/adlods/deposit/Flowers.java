/*
 * Builds block-id strings for three flower families, each with its own namespace, and turns them
 * into "id, radius" entries for two rings of flowers. Each Metal tier bundles one flower from each
 * family, and the circles overloads expand to the six-argument form, which fixes the order of the
 * entries.
 */
package com.dranonor.minecraft.mods.adlods.deposit;

import com.dranonor.minecraft.forge.configs.INamedEnum;

class Flowers {

  enum Vanilla implements INamedEnum {
    NONE, ALLIUM, CORNFLOWER, DANDELION, ORANGE_TULIP, LARGE_FERN,
    POPPY, BLUE_ORCHID, LILY_OF_THE_VALLEY, AZURE_BLUET, WHITE_TULIP,
    OXEYE_DAISY, PINK_TULIP, RED_TULIP;

    public String getName() {
      // NONE maps to an empty id, so circle() yields an empty entry and that ring gets no vanilla
      // flower.
      return this == NONE ? "" : "minecraft:" + INamedEnum.super.getName();
    }
  }

  enum Mystical implements INamedEnum {
    WHITE, GRAY, LIGHT_GRAY, BLUE, LIGHT_BLUE, YELLOW, RED, BROWN,
    BLACK, PURPLE, PINK, GREEN, LIME, ORANGE, CYAN;

    /**
     * true selects the double (tall) flower id and false the single mystical flower id; the
     * no-argument getName() uses false.
     */
    public String getName(boolean tallFlower) {
      String name = INamedEnum.super.getName();
      return "botania:" + name + (tallFlower ? "_double_flower" : "_mystical_flower");
    }

    public String getName() {
      return getName(false);
    }
  }

  enum GlowRose implements INamedEnum {
    AQUAMARINE, BLACK_DIAMOND, CARNELIAN, CITRINE, GARNET, HELIODOR, KYANITE, MOLDAVITE,
    OPAL, PEARL, PERIDOT, RUBY, SAPPHIRE, TOPAZ, WHITE_DIAMOND,
    MOONSTONE, ONYX, EUCLAUSE, SPINEL, ZIRCON, BENITOITE, JASPER, MALACHITE, FLUORITE, AMETHYST, PHOSPHOPHYLLITE;

    public String getName() {
      return "silentgems:" + INamedEnum.super.getName() + "_glowrose";
    }
  }

  /**
   * Each tier supplies the flowers for the outer ring in the four-argument circles().
   */
  enum Metal {
    CHEAP(GlowRose.WHITE_DIAMOND, Mystical.GRAY, Vanilla.AZURE_BLUET),
    NORMAL(GlowRose.PEARL, Mystical.LIGHT_GRAY, Vanilla.LILY_OF_THE_VALLEY),
    PRECIOUS(GlowRose.OPAL, Mystical.WHITE, Vanilla.OXEYE_DAISY);
    final GlowRose glowrose;
    final Mystical mystical;
    final Vanilla vanilla;

    Metal(GlowRose glowrose, Mystical mystical, Vanilla vanilla) {
      this.glowrose = glowrose;
      this.mystical = mystical;
      this.vanilla = vanilla;
    }
  }

  static String circle(String id, int radius) {
    // An empty id gives an empty entry rather than ", radius"; circle("x", 3) gives "x, 3".
    return id.isEmpty() ? "" : id + ", " + radius;
  }

  static String[] circles(GlowRose glowrose, Mystical mystical, Vanilla vanilla) {
    // The same three flowers fill both the inner and the outer ring.
    return circles(glowrose, mystical, vanilla, glowrose, mystical, vanilla);
  }

  static String[] circles(GlowRose glowrose, Mystical mystical, Vanilla vanilla, Metal metal) {
    return circles(glowrose, mystical, vanilla, metal.glowrose, metal.mystical, metal.vanilla);
  }

  // First three flowers use radius 3, the last three radius 6.
  static String[] circles(GlowRose innerGlowrose, Mystical innerMystical, Vanilla innerVanilla,
      GlowRose outerGlowrose, Mystical outerMystical, Vanilla outerVanilla) {
    // Entries come in a fixed order: glowrose, mystical, vanilla for the inner ring at indices 0
    // to 2, then the same families for the outer ring at 3 to 5; mystical flowers here are always
    // the single form.
    return new String[]{
        circle(innerGlowrose.getName(), 3), circle(innerMystical.getName(false), 3), circle(innerVanilla.getName(), 3),
        circle(outerGlowrose.getName(), 6), circle(outerMystical.getName(false), 6), circle(outerVanilla.getName(), 6)
    };
  }

}
