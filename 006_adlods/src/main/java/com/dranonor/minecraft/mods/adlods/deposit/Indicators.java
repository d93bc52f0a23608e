package com.dranonor.minecraft.mods.adlods.deposit;

import com.dranonor.minecraft.mods.adlods.AdLods;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * The settings and tags that decide which indicator blocks are placed above deposits.
 */
public final class Indicators
{
    /** Which flowers may be indicators. */
    public enum Flowers { NONE, VANILLA, MODDED, ANY }

    /** Where a block such as pebbles may be placed. */
    public enum Placement { NOWHERE, ANYWHERE, ON_GROUND, UNDER_WATER }

    /** Blocks counted as flowers besides the vanilla flowers tag. */
    public static final TagKey<Block> BLOCK_FLOWERS = TagKey.create(Registries.BLOCK, new ResourceLocation(AdLods.ID, "flowers"));
    /** Blocks whose item is in this tag count as flowers. */
    public static final TagKey<Item> ITEM_FLOWERS = TagKey.create(Registries.ITEM, new ResourceLocation(AdLods.ID, "flowers"));

    private Indicators() {}

    /**
     * A circle of pebbles (any mod's "pebbles" block) with the smallest free radius.
     */
    public static String pebbles()
    {
        return "adfinders:pebbles";
    }
}
