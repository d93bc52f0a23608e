// Stand-in for Minecraft's Blocks: the registered vanilla blocks the mods use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.Tags;

public final class Blocks
{
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation("air"), new AirBlock(Block.Properties.of().noCollission().noOcclusion()));
    public static final Block f_50016_ = AIR;
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block GRANITE = register("granite", new Block(Block.Properties.of()));
    public static final Block DIORITE = register("diorite", new Block(Block.Properties.of()));
    public static final Block ANDESITE = register("andesite", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE = register("deepslate", new Block(Block.Properties.of()));
    public static final Block TUFF = register("tuff", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of()));
    /**
     * A plain Block here, so grass has no SNOWY property, unlike the game's grass block.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Block.Properties.of()));
    public static final Block GRAVEL = register("gravel", new Block(Block.Properties.of()));
    public static final Block CALCITE = register("calcite", new Block(Block.Properties.of()));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", new Block(Block.Properties.of()));
    public static final Block COAL_ORE = register("coal_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(Block.Properties.of()));
    public static final Block IRON_ORE = register("iron_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Block.Properties.of()));
    public static final Block COPPER_ORE = register("copper_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", new Block(Block.Properties.of()));
    public static final Block GOLD_ORE = register("gold_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", new Block(Block.Properties.of()));
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", new Block(Block.Properties.of()));
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", new Block(Block.Properties.of()));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(Block.Properties.of()));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", new Block(Block.Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Block.Properties.of().noCollission()));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new AmethystBlock(Block.Properties.of()));
    /**
     * A plain AmethystBlock here: it never grows buds, while the game's budding amethyst does on
     * random ticks.
     */
    public static final Block BUDDING_AMETHYST = register("budding_amethyst", new AmethystBlock(Block.Properties.of()));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new AmethystClusterBlock(Block.Properties.of().noOcclusion()));
    public static final Block LARGE_AMETHYST_BUD = register("large_amethyst_bud", new AmethystClusterBlock(Block.Properties.of().noOcclusion()));
    public static final Block MEDIUM_AMETHYST_BUD = register("medium_amethyst_bud", new AmethystClusterBlock(Block.Properties.of().noOcclusion()));
    public static final Block SMALL_AMETHYST_BUD = register("small_amethyst_bud", new AmethystClusterBlock(Block.Properties.of().noOcclusion()));
    public static final Block POPPY = register("poppy", new VegetationBlock(Block.Properties.of()));
    public static final Block DANDELION = register("dandelion", new VegetationBlock(Block.Properties.of()));
    public static final Block ALLIUM = register("allium", new VegetationBlock(Block.Properties.of()));
    public static final Block AZURE_BLUET = register("azure_bluet", new VegetationBlock(Block.Properties.of()));
    public static final Block CORNFLOWER = register("cornflower", new VegetationBlock(Block.Properties.of()));
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", new VegetationBlock(Block.Properties.of()));
    public static final Block ORANGE_TULIP = register("orange_tulip", new VegetationBlock(Block.Properties.of()));
    public static final Block RED_TULIP = register("red_tulip", new VegetationBlock(Block.Properties.of()));
    public static final Block WHITE_TULIP = register("white_tulip", new VegetationBlock(Block.Properties.of()));
    public static final Block PINK_TULIP = register("pink_tulip", new VegetationBlock(Block.Properties.of()));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new VegetationBlock(Block.Properties.of()));
    public static final Block BLUE_ORCHID = register("blue_orchid", new VegetationBlock(Block.Properties.of()));
    public static final Block LARGE_FERN = register("large_fern", new DoublePlantBlock(Block.Properties.of()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Block.Properties.of()));
    public static final Block TORCH = register("torch", new Block(Block.Properties.of().noCollission()));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(Block.Properties.of().noOcclusion()));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(Block.Properties.of().noOcclusion()));
    public static final Block COPPER_TORCH = register("copper_torch", new Block(Block.Properties.of().noCollission()));
    public static final Block SOUL_TORCH = register("soul_torch", new Block(Block.Properties.of().noCollission()));
    /**
     * Only LIT is modelled: isSignalSource stays false and no power is given, while the game's
     * redstone torch powers its neighbours when lit.
     */
    public static final Block REDSTONE_TORCH = register("redstone_torch", new Block(Block.Properties.of().noCollission())
    {
        { registerDefaultState(defaultBlockState().setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT, true)); }

        @Override
        protected void createBlockStateDefinition(final net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder)
        {
            builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT);
        }
    });
    /**
     * A plain Block here, without the game's UNSTABLE property.
     */
    public static final Block TNT = register("tnt", new Block(Block.Properties.of()));
    public static final Block SNOW = register("snow", new Block(Block.Properties.of())
    {
        { registerDefaultState(defaultBlockState().setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.LAYERS, 1)); }

        @Override
        protected void createBlockStateDefinition(final net.minecraft.world.level.block.state.StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder)
        {
            builder.add(net.minecraft.world.level.block.state.properties.BlockStateProperties.LAYERS);
        }
    });
    public static final Block PODZOL = register("podzol", new Block(Block.Properties.of()));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Block.Properties.of()));
    public static final Block FURNACE = register("furnace", new AbstractFurnaceBlock(Block.Properties.of()));
    public static final Block BLAST_FURNACE = register("blast_furnace", new AbstractFurnaceBlock(Block.Properties.of()));
    public static final Block SMOKER = register("smoker", new AbstractFurnaceBlock(Block.Properties.of()));
    /**
     * A plain Block here, with none of the game's FACING and ENABLED properties and no block
     * entity.
     */
    public static final Block HOPPER = register("hopper", new Block(Block.Properties.of().noOcclusion()));
    /**
     * A plain Block here, without the game's facing, cracked and waterlogged properties or its
     * block entity.
     */
    public static final Block DECORATED_POT = register("decorated_pot", new Block(Block.Properties.of().noOcclusion()));

    static
    {
        // The tags the game's data packs fill, as far as the stand-in's blocks go.
        for (final Block block : new Block[] { STONE, GRANITE, DIORITE, ANDESITE }) tag(BlockTags.STONE_ORE_REPLACEABLES, block);
        for (final Block block : new Block[] { DEEPSLATE, TUFF }) tag(BlockTags.DEEPSLATE_ORE_REPLACEABLES, block);
        for (final Block block : new Block[] { DIRT, GRASS_BLOCK, PODZOL, COARSE_DIRT }) tag(BlockTags.DIRT, block);
        for (final Block block : new Block[] { POPPY, DANDELION, ALLIUM, AZURE_BLUET, CORNFLOWER, LILY_OF_THE_VALLEY, ORANGE_TULIP, RED_TULIP, WHITE_TULIP, PINK_TULIP, OXEYE_DAISY, BLUE_ORCHID }) tag(BlockTags.FLOWERS, block);
        for (final Block block : new Block[] { COAL_ORE, IRON_ORE, COPPER_ORE, GOLD_ORE, REDSTONE_ORE, LAPIS_ORE, DIAMOND_ORE, EMERALD_ORE, DEEPSLATE_COAL_ORE, DEEPSLATE_IRON_ORE, DEEPSLATE_COPPER_ORE, DEEPSLATE_GOLD_ORE, DEEPSLATE_REDSTONE_ORE, DEEPSLATE_LAPIS_ORE, DEEPSLATE_DIAMOND_ORE, DEEPSLATE_EMERALD_ORE }) tag(Tags.Blocks.ORES, block);
        for (final Block block : BuiltInRegistries.BLOCK)
            if (block.properties.hasCollision && block.defaultBlockState().getFluidState().isEmpty()) tag(BlockTags.BLOCKS_MOTION, block);
    }

    private static Block register(final String name, final Block block) { return Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation(name), block); }

    private static void tag(final TagKey<Block> tag, final Block block) { BuiltInRegistries.BLOCK.addToTag(tag, block); }

    private Blocks() {}

    /**
     * A plain Block here, without the game's BITES property.
     */
    public static final Block CAKE = register("cake", new Block(Block.Properties.of()));

    public static final Block CLAY = register("clay", new Block(Block.Properties.of()));

    public static final Block COBBLESTONE = register("cobblestone", new Block(Block.Properties.of()));

    /**
     * A plain Block here; the game's fire has AGE and side properties and spreads on scheduled
     * ticks.
     */
    public static final Block FIRE = register("fire", new Block(Block.Properties.of().noCollission()));

    public static final Block OBSIDIAN = register("obsidian", new Block(Block.Properties.of()));

    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Block.Properties.of().noCollission()));

    static
    {
        // The game's fire tag also holds soul fire, which is not among these blocks.
        tag(BlockTags.FIRE, FIRE);
        // The loaders' common tags.
        for (final Block block : new Block[] { COAL_ORE, DEEPSLATE_COAL_ORE }) tag(TagKey.create(net.minecraft.core.registries.Registries.BLOCK, new ResourceLocation("c", "ores/coal")), block);
    }
}
