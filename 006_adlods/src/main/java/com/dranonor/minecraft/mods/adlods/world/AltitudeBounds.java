/*
 * Builds a pair of altitudes from the "min" and "max" keys of a config category, falling back to
 * the given defaults, and resolves them into an integer range for one world column.
 */
package com.dranonor.minecraft.mods.adlods.world;

import com.dranonor.common.CommonString;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adlods.AdLods;

import net.minecraft.world.level.LevelAccessor;

public class AltitudeBounds {

    protected final Altitude min;
    protected final Altitude max;

    public AltitudeBounds(UnitConfig config, String category, Altitude defaultMin, Altitude defaultMax, String comment) {

        category = IHaveConfig.expandClassCategory(Altitude.class, category);
        // The category comment is only written when a config exists; the min and max lookups below
        // still run with a null config.
        if (config != null) config.setCategoryComment(category, comment);

        this.min = parse(config, category, "min", defaultMin);
        this.max = parse(config, category, "max", defaultMax);
    }

    public IntBounds get(LevelAccessor level, int x, int z) {
        return IntBounds.between(min.getHeight(level, x, z), max.getHeight(level, x, z));
    }

    protected Altitude parse(UnitConfig config, String category, String key, Altitude defaultValue) {

        String string = UnitConfig.getStr(config, category, key, defaultValue.toString(), "");
        try {
            return Altitude.parse(string);
        } catch (Exception e) {
            AdLods.getInstance().getLogger().error("Unable to parse altitude bound from string: " + CommonString.quoted(string) + (config != null ? " in config " + config.getConfigFile() : ""));
            return defaultValue;
        }
    }
}
