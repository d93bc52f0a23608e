// Stand-in for Minecraft's Items: the vanilla items the mods name, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items
{
    /**
     * AIR is a plain Item in this stub, while in Minecraft it is an AirItem bound to the air
     * block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new BucketItem(() -> net.minecraft.world.level.material.Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item f_42446_ = BUCKET;
    /**
     * The brick entries, and hopper, repeater, comparator and spruce fence, are plain Items here
     * with no block, while in Minecraft each is a BlockItem that places its block.
     */
    public static final Item BRICKS = register("bricks", new Item(new Item.Properties()));
    public static final Item STONE_BRICKS = register("stone_bricks", new Item(new Item.Properties()));
    public static final Item MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Item(new Item.Properties()));
    public static final Item CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Item(new Item.Properties()));
    public static final Item CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Item(new Item.Properties()));
    public static final Item INFESTED_STONE_BRICKS = register("infested_stone_bricks", new Item(new Item.Properties()));
    public static final Item INFESTED_MOSSY_STONE_BRICKS = register("infested_mossy_stone_bricks", new Item(new Item.Properties()));
    public static final Item INFESTED_CHISELED_STONE_BRICKS = register("infested_chiseled_stone_bricks", new Item(new Item.Properties()));
    public static final Item NETHER_BRICKS = register("nether_bricks", new Item(new Item.Properties()));
    public static final Item CRACKED_NETHER_BRICKS = register("cracked_nether_bricks", new Item(new Item.Properties()));
    public static final Item CHISELED_NETHER_BRICKS = register("chiseled_nether_bricks", new Item(new Item.Properties()));
    public static final Item RED_NETHER_BRICKS = register("red_nether_bricks", new Item(new Item.Properties()));
    public static final Item DEEPSLATE_BRICKS = register("deepslate_bricks", new Item(new Item.Properties()));
    public static final Item CRACKED_DEEPSLATE_BRICKS = register("cracked_deepslate_bricks", new Item(new Item.Properties()));
    public static final Item DEEPSLATE_TILES = register("deepslate_tiles", new Item(new Item.Properties()));
    public static final Item CRACKED_DEEPSLATE_TILES = register("cracked_deepslate_tiles", new Item(new Item.Properties()));
    public static final Item POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", new Item(new Item.Properties()));
    public static final Item CRACKED_POLISHED_BLACKSTONE_BRICKS = register("cracked_polished_blackstone_bricks", new Item(new Item.Properties()));
    public static final Item END_STONE_BRICKS = register("end_stone_bricks", new Item(new Item.Properties()));
    public static final Item MUD_BRICKS = register("mud_bricks", new Item(new Item.Properties()));
    public static final Item PRISMARINE_BRICKS = register("prismarine_bricks", new Item(new Item.Properties()));
    public static final Item QUARTZ_BRICKS = register("quartz_bricks", new Item(new Item.Properties()));
    public static final Item HOPPER = register("hopper", new Item(new Item.Properties()));
    public static final Item REPEATER = register("repeater", new Item(new Item.Properties()));
    public static final Item SPRUCE_FENCE = register("spruce_fence", new Item(new Item.Properties()));

    private Items() { }

    private static Item register(final String name, final Item item)
    {
        return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(name), item);
    }

    public static final Item COMPARATOR = register("comparator", new Item(new Item.Properties()));

    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));

    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));

    /**
     * Lava and water buckets get no craftRemainder here, while in Minecraft both leave an empty
     * bucket behind when used in crafting.
     */
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(() -> net.minecraft.world.level.material.Fluids.LAVA, new Item.Properties().stacksTo(1)));

    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item(new Item.Properties()));

    public static final Item LEATHER_HELMET = register("leather_helmet", new Item(new Item.Properties()));

    public static final Item PAPER = register("paper", new Item(new Item.Properties()));

    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(new net.minecraft.world.food.FoodProperties(4, 2.4F))));

    /**
     * This is a plain BlockItem in the stub, while Minecraft's torch is a StandingAndWallBlockItem
     * that can also place the wall torch.
     */
    public static final Item TORCH = register("torch", new BlockItem(net.minecraft.world.level.block.Blocks.TORCH, new Item.Properties()));

    public static final Item STONE = register("stone", new BlockItem(net.minecraft.world.level.block.Blocks.STONE, new Item.Properties()));

    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(() -> net.minecraft.world.level.material.Fluids.WATER, new Item.Properties().stacksTo(1)));

    public static final Item BRUSH = register("brush", new BrushItem(new Item.Properties().durability(64)));

    /** A dye, of the loaders' dyes tag. */
    public static final Item RED_DYE = register("red_dye", new Item(new Item.Properties()));
    public static final Item GRAY_DYE = register("gray_dye", new Item(new Item.Properties()));
    public static final Item BLACK_DYE = register("black_dye", new Item(new Item.Properties()));
    public static final Item YELLOW_DYE = register("yellow_dye", new Item(new Item.Properties()));

    static
    {
        // This stub adds the dyes to the tag when the class loads, while in the game a tag's
        // contents come from data-pack tag files.
        for (final Item dye : new Item[] { RED_DYE, GRAY_DYE, BLACK_DYE, YELLOW_DYE }) BuiltInRegistries.ITEM.addToTag(net.minecraftforge.common.Tags.Items.DYES, dye);
    }
}
