/*
 * Maps each ore kind to a fixed packed ARGB colour, wrapped once in a ColorARGB that callers read
 * as an object or as an int.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.configs.ColorARGB;

public enum OreColors
{
    /**
     * The top byte ff is full alpha; the other six hex digits are red, green and blue.
     */
    COAL       (0xff000000), // black

    COPPER     (0xffc85509),
    DIAMOND    (0xff4aedd1),
    EMERALD    (0xff00b038),
    GOLD       (0xffffd700),
    IRON       (0xffdeb887),
    LAPIS      (0xff0000ff), // blue
    LEAD       (0xff3f384c),
    NICKEL     (0xffa09d87),
    NITER      (0xff5b4b35),
    QUARTZ     (0xfff3f0e6),
    REDSTONE   (0xffff0000), // red
    RUBY       (0xfff00000), // red
    SAPPHIRE   (0xff3d3d9b),
    SILVER     (0xffe6e6fa),
    TOPAZ      (0xffffa308),
    SULFUR     (0xffffff00), // yellow
    TIN        (0xffcacaca),
    URANIUM    (0xff00ff00),
    ZINC       (0xff6495ed);

    private final ColorARGB color;

    /**
     * Runs once per constant when the enum loads, so getColor returns the same stored object each
     * time.
     */
    OreColors(int intARGB) {
        this.color = ColorARGB.from(intARGB);
    }

    public ColorARGB getColor() {
        return color;
    }

    /**
     * Reads the value from the stored ColorARGB, since the constructor's int is not kept.
     */
    public int getARGB() {
        return color.getARGB();
    }
}
