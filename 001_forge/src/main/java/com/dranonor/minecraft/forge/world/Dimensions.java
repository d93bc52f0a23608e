/*
 * Lists the three vanilla dimensions with the block or block tag their ores replace. Also reads
 * per-category dimension deny and allow lists from a unit config into a BlackWhiteList of
 * DimensionIds.
 */
package com.dranonor.minecraft.forge.world;

import com.dranonor.common.CommonCollect;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * The vanilla dimensions, each with the block its ores replace.
 */
public enum Dimensions
{
    OVERWORLD("overworld", "#minecraft:stone_ore_replaceables"),
    THE_NETHER("the_nether", "#minecraft:base_stone_nether"),
    THE_END("the_end", "minecraft:end_stone");

    public final DimensionId dimensionId;
    public final UnitId replaceableBlockId;

    Dimensions(final String name, final String replaceableBlock)
    {
        // Names without a namespace fall into minecraft, so "the_nether" becomes
        // minecraft:the_nether.
        this.dimensionId = DimensionId.from(new ResourceLocation(name));
        // Kept as written: the '#' prefix marks a block tag in the game's usual notation, while
        // end stone is named as one block.
        this.replaceableBlockId = UnitId.from(replaceableBlock);
    }

    /**
     * Reads the "blackList" and "whiteList" of dimension ids from the category's "Dimensions" section. An
     * empty list, or a dimension in neither list when the white list is empty, allows every dimension.
     */
    public static CommonCollect.BlackWhiteList<DimensionId> from(@Nullable final UnitConfig config, final String category, final String comment,
                                                                 final String[] defaultBlack, final String[] defaultWhite)
    {
        // The lists sit in a subsection of the category, e.g. category "Ores" reads
        // "Ores.Dimensions".
        final String section = category + ".Dimensions";
        // The section comment is set only when a config is given. Both lists are still read
        // through UnitConfig.getStrArray with their defaults.
        if (config != null) config.setCategoryComment(section, comment);
        final List<DimensionId> black = parse(UnitConfig.getStrArray(config, section, "blackList", defaultBlack,
            "Dimensions in which generation is not allowed."));
        final List<DimensionId> white = parse(UnitConfig.getStrArray(config, section, "whiteList", defaultWhite,
            "Dimensions in which generation is allowed (all when empty)."));
        return new CommonCollect.BlackWhiteList<>(black, white);
    }

    private static List<DimensionId> parse(final String[] ids)
    {
        final List<DimensionId> list = new ArrayList<>();
        for (String id : ids)
        {
            id = id.trim();
            // Entries are trimmed and blank ones dropped, so { " minecraft:the_end ", "" } yields
            // one id. An entry that ResourceLocation rejects throws from its constructor.
            if (!id.isEmpty()) list.add(DimensionId.from(new ResourceLocation(id)));
        }
        return list;
    }
}
