/*
 * Holds the stats of the craftable gear for each material tier. The constructor derives bag
 * capacity and tube speed from a multiplier. The holder fields are mutable and are filled in by
 * Items and block registration, so every user of a constant shares them.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.items.Respirator;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;
import com.dranonor.minecraft.mods.adpother.items.VacuumTube;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.registries.DeferredHolder;

public enum Materials implements IForgeEnum {
    IRON(60, 1, Tags.Items.INGOTS_IRON, Tags.Items.STORAGE_BLOCKS_IRON),
    GOLD(72, 2, Tags.Items.INGOTS_GOLD, Tags.Items.STORAGE_BLOCKS_GOLD),
    DIAMOND(144, 4, Tags.Items.GEMS_DIAMOND, Tags.Items.STORAGE_BLOCKS_DIAMOND);

    static final int BASE_CAPACITY = 128;
    static final float BASE_SPEED = 0.2F;

    /**
     * These stay null until registration assigns them.
     */
    public DeferredHolder<Item, VacuumBag> vacuumBag;
    public DeferredHolder<Item, VacuumTube> vacuumTube;
    public DeferredHolder<Item, Respirator> respirator;
    public DeferredHolder<Block, FilterFrame> filterFrame;
    public DeferredHolder<Item, FilterFrame.BlockItem> filterFrameItem;
    public final int durability;
    public final int multiplier;
    public final int capacity;
    public final float speed;
    /**
     * Items uses this tag as the repair material of the vacuum tube.
     */
    public final TagKey<Item> crafting;
    public final TagKey<Item> storage;

    Materials(int durability, int multiplier, TagKey<Item> crafting, TagKey<Item> storage) {
        this.durability = durability;
        this.multiplier = multiplier;
        // Capacity and speed scale linearly with the multiplier. DIAMOND gives 128 × 4 = 512 and
        // 0.2 × 4 = 0.8F, while IRON keeps the base values of 128 and 0.2F.
        this.capacity = BASE_CAPACITY * multiplier;
        this.speed = BASE_SPEED * multiplier;
        this.crafting = crafting;
        this.storage = storage;
    }
}
