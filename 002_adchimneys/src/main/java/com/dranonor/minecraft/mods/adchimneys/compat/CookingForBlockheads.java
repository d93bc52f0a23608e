/*
 * Builds oven emitter settings read from the block entity's BurnTime, with tinted smoke; the
 * MapColor overload forwards its col value to the RGB overload.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import net.minecraft.world.level.material.MapColor;

public class CookingForBlockheads {

    ///////////////////////////////////////////// Universal Emitters /////////////////////////////////////////////
    
    public static Emitter.Properties<?> oven(final MapColor color) {
        return oven(color.col);
    }

    /**
     * @param color RGB color.
     */
    public static Emitter.Properties<?> oven(final int color) {
        // The given RGB color is combined with an alpha channel built from 17.
        return Emitter.Properties.tile("BurnTime").maxGapLength(2).smoke(2, 0.5f)
                               .color(ColorARGB.from(color).withAlpha(ColorARGB.Channel.from(17)));
    }
}
