/*
 * Defines the built-in chimney containers and turns either a built-in constant or a bare config
 * name into a Container unit. It also repairs saved worlds whose block and item registry names
 * follow an older chimney<name> scheme. Each BuiltInContainers constant carries an optional
 * related block id, a packed colour int and a stack size; the constructor hands the enum class to
 * the UnitsInitWithEnum base. The two static handlers run on Forge's missing-mappings events for
 * items and blocks. Each builds a lookup from Main.getChimneys() and remaps every old name found
 * in it, so the chimney list must be filled before those events fire.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.units.UnitsInitWithEnum;
import com.dranonor.minecraft.mods.adchimneys.Main;
import com.dranonor.minecraft.mods.adchimneys.blocks.Container;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber
public class Containers extends UnitsInitWithEnum<Container, Containers.BuiltInContainers>
{

    /**
     * Each constant names a chimney, the block it copies, its colour and its stack size. A
     * constant with no block id relies on its own name for the id. Otherwise the id string is
     * taken verbatim, with an optional ':n' suffix as in 'concrete:11' or a mod prefix as in
     * 'quark:marble'. Constants of one colour family share the same colour int across concrete,
     * glass, terracotta and stained clay; for example every black variant uses 285805328.
     */
    public enum BuiltInContainers implements IForgeEnum
    {
        // vanilla blocks
        bedrock(291660403, 16),
        /**
         * The unit name and the block id may differ. Here the unit is bone_block_side while the
         * block is 'bone_block'.
         */
        bone_block_side("bone_block", 296724378, 16),
        brick("brick_block", 293159732, 8),
        clay(581282233, 16),
        coal_block(855638016, 8),
        /**
         * The same base block with a different suffix gives a separate unit, as with dirt and
         * coarse_dirt ('dirt:1').
         */
        coarse_dirt("dirt:1", 861486634, 8),
        cobblestone("cobblestone:0", 291923558, 8),
        cobblestone_mossy("mossy_cobblestone", 289706308, 8),

        // vanilla concrete
        concrete_black("concrete:15", 285805328, 16),
        concrete_blue("concrete:11", 288042380, 16),
        concrete_brown("concrete:12", 291387934, 16),
        concrete_cyan("concrete:9", 286619270, 16),
        concrete_gray("concrete:7", 288766269, 16),
        concrete_green("concrete:13", 289954083, 16),
        concrete_light_blue("concrete:3", 287541188, 16),
        concrete_lime("concrete:5", 291415834, 16),
        concrete_magenta("concrete:2", 296169629, 16),
        concrete_orange("concrete:1", 299589120, 16),
        concrete_pink("concrete:6", 299066510, 16),
        concrete_purple("concrete:10", 291774619, 16),
        concrete_red("concrete:14", 294396193, 16),
        concrete_silver("concrete:8", 293305201, 16),
        concrete_white("concrete:0", 298570194, 16),
        concrete_yellow("concrete:4", 300657429, 16),

        diamond_block(292084951, 24),
        dirt(1717519150, 4),
        emerald_block(285278003, 24),
        end_bricks(295252889, 8),
        end_stone(580465561, 8),


        // vanilla glass
        glass(0, 16),
        glass_black("stained_glass:15", 285805328, 16),
        glass_blue("stained_glass:11", 288042380, 16),
        glass_brown("stained_glass:12", 291387934, 16),
        glass_cyan("stained_glass:9", 286619270, 16),
        glass_gray("stained_glass:7", 288766269, 16),
        glass_green("stained_glass:13", 289954083, 16),
        glass_light_blue("stained_glass:3", 287541188, 16),
        glass_lime("stained_glass:5", 291415834, 16),
        glass_magenta("stained_glass:2", 296169629, 16),
        glass_orange("stained_glass:1", 299589120, 16),
        glass_pink("stained_glass:6", 299066510, 16),
        glass_purple("stained_glass:10", 291774619, 16),
        glass_red("stained_glass:14", 294396193, 16),
        glass_silver("stained_glass:8", 293305201, 16),
        glass_white("stained_glass:0", 298570194, 16),
        glass_yellow("stained_glass:4", 300657429, 16),

        // vanilla terracotta
        glazed_terracotta_black("black_glazed_terracotta", 285805328, 16),
        glazed_terracotta_blue("blue_glazed_terracotta", 288042380, 16),
        glazed_terracotta_brown("brown_glazed_terracotta", 291387934, 16),
        glazed_terracotta_cyan("cyan_glazed_terracotta", 286619270, 16),
        glazed_terracotta_gray("gray_glazed_terracotta", 288766269, 16),
        glazed_terracotta_green("green_glazed_terracotta", 289954083, 16),
        glazed_terracotta_light_blue("light_blue_glazed_terracotta", 287541188, 16),
        glazed_terracotta_lime("lime_glazed_terracotta", 291415834, 16),
        glazed_terracotta_magenta("magenta_glazed_terracotta", 296169629, 16),
        glazed_terracotta_orange("orange_glazed_terracotta", 299589120, 16),
        glazed_terracotta_pink("pink_glazed_terracotta", 299066510, 16),
        glazed_terracotta_purple("purple_glazed_terracotta", 291774619, 16),
        glazed_terracotta_red("red_glazed_terracotta", 294396193, 16),
        glazed_terracotta_silver("silver_glazed_terracotta", 293305201, 16),
        glazed_terracotta_white("white_glazed_terracotta", 298570194, 16),
        glazed_terracotta_yellow("yellow_glazed_terracotta", 300657429, 16),

        glowstone(301972574, 8),
        gold_block(301989632, 16),
        hardened_clay(294869312, 16),

        // vanilla hardened_clay
        hardened_clay_stained_black("stained_hardened_clay:15", 285805328, 16),
        hardened_clay_stained_blue("stained_hardened_clay:11", 288042380, 16),
        hardened_clay_stained_brown("stained_hardened_clay:12", 291387934, 16),
        hardened_clay_stained_cyan("stained_hardened_clay:9", 286619270, 16),
        hardened_clay_stained_gray("stained_hardened_clay:7", 288766269, 16),
        hardened_clay_stained_green("stained_hardened_clay:13", 289954083, 16),
        hardened_clay_stained_light_blue("stained_hardened_clay:3", 287541188, 16),
        hardened_clay_stained_lime("stained_hardened_clay:5", 291415834, 16),
        hardened_clay_stained_magenta("stained_hardened_clay:2", 296169629, 16),
        hardened_clay_stained_orange("stained_hardened_clay:1", 299589120, 16),
        hardened_clay_stained_pink("stained_hardened_clay:6", 299066510, 16),
        hardened_clay_stained_purple("stained_hardened_clay:10", 291774619, 16),
        hardened_clay_stained_red("stained_hardened_clay:14", 294396193, 16),
        hardened_clay_stained_silver("stained_hardened_clay:8", 293305201, 16),
        hardened_clay_stained_white("stained_hardened_clay:0", 298570194, 16),
        hardened_clay_stained_yellow("stained_hardened_clay:4", 300657429, 16),

        iron_block(295279001, 16),
        lapis_block(855638271, 8),
        magma(870413082, 8),
        nether_brick(288555008, 8),
        nether_wart_block(576128005, 8),
        netherrack(580465459, 8),
        obsidian(291910553, 16),
        /**
         * The unsuffixed id 'prismarine' and its ':1' and ':2' variants become three separate
         * units with distinct colours.
         */
        prismarine_rough("prismarine", 293520573, 8),
        prismarine_bricks("prismarine:1", 292467365, 8),
        prismarine_dark("prismarine:2", 288970574, 8),
        purpur_block(295990692, 8),
        quartz_block_chiseled("quartz_block:1", 300476128, 16),
        quartz_block_lines("quartz_block:2", 300080853, 16),
        quartz_block_side("quartz_block", 300476128, 16),
        red_nether_brick(288752131, 8),
        /**
         * The three red sandstone units share one colour and differ only in the suffix on the
         * block id; the plain sandstone units follow the same pattern.
         */
        red_sandstone_carved("red_sandstone:1", 580800539, 8),
        red_sandstone_normal("red_sandstone", 580800539, 8),
        red_sandstone_smooth("red_sandstone:2", 580800539, 8),
        sandstone_carved("sandstone:1", 583847014, 8),
        sandstone_normal("sandstone", 583847014, 8),
        sandstone_smooth("sandstone:2", 583847014, 8),
        sea_lantern(580763316, 16),
        soul_sand(577722185, 8),
        stone(291923558, 8),
        stone_andesite("stone:5", 293634182, 8),
        stone_andesite_smooth("stone:6", 293634182, 8),
        stone_diorite("stone:3", 296726450, 8),
        stone_diorite_smooth("stone:4", 296726450, 8),
        stone_granite("stone:1", 296318820, 8),
        stone_granite_smooth("stone:2", 296318820, 8),
        stonebrick(291923558, 8),
        stonebrick_mossy("stonebrick:1", 289360169, 8),
        stonebrick_cracked("stonebrick:2", 291923558, 8),

        // blocks from other mods
        limestone_brick_small("atume:limestone_brick_small", 297377917, 8),
        limestone_brick_large("atume:limestone_brick_large", 297377917, 8),
        mud_brick_block("biomesoplenty:mud_brick_block", 293625417, 8),
        porcelain_brick("ceramics:clay_hard", 295083421, 8),
        dark_brick("ceramics:clay_hard:1", 290529556, 8),
        marine_brick("ceramics:clay_hard:2", 292068275, 8),
        golden_brick("ceramics:clay_hard:3", 301188980, 8),
        dragon_brick("ceramics:clay_hard:4", 300777210, 8),
        lava_brick("ceramics:clay_hard:5", 299066391, 8),
        rainbow_brick("ceramics:clay_hard:6", 300345833, 8),
        monochrome_brick("ceramics:clay_hard:7", 292581488, 8),
        cobblestone_andesite("divergentunderground:andesite_cobblestone", 293239937, 8),
        cobblestone_diorite("divergentunderground:diorite_cobblestone", 301266164, 8),
        cobblestone_granite("divergentunderground:granite_cobblestone", 294674768, 8),
        cobblestone_basalt("divergentunderground:quark_basalt_cobblestone", 288765494, 8),
        cobblestone_limestone("divergentunderground:quark_limestone_cobblestone", 297447312, 8),
        cobblestone_marble("divergentunderground:quark_marble_cobblestone", 297120947, 8),
        cokebrick("immersiveengineering:stone_decoration", 290936663, 8),
        blastbrick("immersiveengineering:stone_decoration:1", 292304422, 8),
        charred_nether_brick("quark:charred_nether_bricks", 287318048, 8),
        elder_prismarine_brick("quark:elder_prismarine:1", 298101918, 8),
        magma_brick("quark:magma_bricks", 300311568, 8),
        polished_netherrack_brick("quark:polished_netherrack:1", 292954658, 8),
        red_sandstone_brick("quark:sandstone_new:3", 297033253, 8),
        sandstone_brick("quark:sandstone_new:1", 299685024, 8),
        sandy_brick("quark:sandy_bricks", 295139146, 8),
        snow_brick("quark:snow_bricks", 300875775, 8),
        soul_sandstone_brick("quark:sandstone_new:5", 288956177, 8),
        stone_andesite_brick("quark:world_stone_bricks:2", 294028939, 8),
        stone_basalt_brick("quark:world_stone_bricks:3", 286725911, 8),
        stone_diorite_brick("quark:world_stone_bricks:1", 296726450, 8),
        stone_granite_brick("quark:world_stone_bricks:0", 295068755, 8),
        stone_limestone_brick("quark:world_stone_bricks:5", 295539838, 8),
        stone_marble_brick("quark:world_stone_bricks:4", 298765772, 8),
        cobblestone_fire("quark:biome_cobblestone:0", 297551653, 8),
        cobblestone_icy("quark:biome_cobblestone:1", 291474352, 8),
        iron_plate("quark:iron_plate:0", 291331421, 8),
        iron_plate_rusted("quark:iron_plate:1", 292378182, 8),
        stone_marble("quark:marble", 298831565, 8),
        stone_marble_smooth("quark:marble:1", 298831565, 8),
        brownstone_brick("tconstruct:brownstone:3", 296330108, 8),
        brownstone_brick_small("tconstruct:brownstone:10", 296330108, 8),
        dried_clay_brick("tconstruct:dried_clay:1", 294287707, 8),
        mud_brick("tconstruct:deco_ground", 294810191, 8),
        /**
         * The four seared brick units share one colour and differ only by variant suffix.
         */
        seared_brick("tconstruct:seared:3", 288172844, 8),
        seared_brick_fancy("tconstruct:seared:5", 288172844, 8),
        seared_brick_small("tconstruct:seared:10", 288172844, 8),
        seared_brick_triangle("tconstruct:seared:9", 288172844, 8);


        /**
         * Empty for constants built with the two-argument constructor. createDefaultUnitFrom uses
         * that emptiness to choose how the UnitId is made.
         */
        public final String relatedBlockId;
        /**
         * Converted once from the packed int by ColorARGB.from when the enum is initialised; it is
         * passed unchanged to the Container.
         */
        public final ColorARGB color;
        /**
         * Passed to the Container as its stack size. The built-in table uses only 4, 8, 16 and 24.
         */
        public final int stackSize;

        /**
         * Delegates with an empty string, which later selects name-based id parsing.
         */
        BuiltInContainers(int color, int stackSize) { this("", color, stackSize); }

        BuiltInContainers(String relatedBlockId, int color, int stackSize)
        {
            this.relatedBlockId = relatedBlockId;
            this.color = ColorARGB.from(color);
            this.stackSize = stackSize;
        }

        /**
         * Returns the constant's name lower-cased by getLowerCase from IForgeEnum;
         * createDefaultUnitFrom uses it as the unit name.
         */
        public String func_176610_l() { return getLowerCase(name()); }
    }


    public Containers(ForgeMod mod)
    {
        super(mod, BuiltInContainers.class);
    }

    @Override
    public Container createCustomUnitFrom(UnitConfig config, String name)
    {
        // A container known only by its configured name gets a UnitId parsed from that name,
        // Smoke.defaultColor and a fixed stack size of 8. A custom entry therefore never takes
        // colour or stack size from the built-in table, even when its name matches a constant.
        return new Container(getMod(), config, name, UnitId.from(name), Smoke.defaultColor, 8);
    }

    @Override
    public Container createDefaultUnitFrom(UnitConfig config, BuiltInContainers containers)
    {
        // For example, bedrock has no related id and is resolved from the constant itself with
        // false as the second argument, while concrete_blue is resolved from the string
        // 'concrete:11'.
        UnitId id = containers.relatedBlockId.isEmpty() ?
            UnitId.from(containers, false) : // rely on parsing from enum name and variant
            UnitId.from(containers.relatedBlockId); // use the related block id

        // The unit name is always the lower-cased constant name, never the related block id, so
        // concrete_blue keeps that name while pointing at 'concrete:11'.
        return new Container(getMod(), config, containers.func_176610_l(), id, containers.color, containers.stackSize);
    }

    // remap old chimney<name> registry names to the matching chimney, for blocks and items

    @SubscribeEvent
    public static void remapMissingItems(RegistryEvent.MissingMappings<Item> event)
    {
        // The table is rebuilt on each event, so it reflects whatever Main.getChimneys() holds at
        // that moment.
        Map<String, Container> chimneyMappings = getChimneyMappings();

        for (RegistryEvent.MissingMappings.Mapping<Item> mapping : event.getMappings())
        {
            // The old key is reduced with func_110623_a and lower-cased with Locale.ROOT so that
            // it matches the lower-cased keys from getChimneyMappings; casing in old saves
            // therefore does not matter.
            String oldName = mapping.key.func_110623_a().toLowerCase(Locale.ROOT);
            Container chimney = chimneyMappings.get(oldName);
            // A hit is remapped to the item obtained from the chimney block through
            // Item.func_150898_a. Names not in the table are left untouched.
            if (chimney != null) mapping.remap(Item.func_150898_a(chimney));
        }
    }

    /**
     * Uses the same lookup as the item handler, but a hit is remapped directly to the chimney
     * block.
     */
    @SubscribeEvent
    public static void remapMissingBlocks(RegistryEvent.MissingMappings<Block> event)
    {
        Map<String, Container> chimneyMappings = getChimneyMappings();

        for (RegistryEvent.MissingMappings.Mapping<Block> mapping : event.getMappings())
        {
            String oldName = mapping.key.func_110623_a().toLowerCase(Locale.ROOT);
            Container chimney = chimneyMappings.get(oldName);
            if (chimney != null) mapping.remap(chimney);
        }
    }


    /**
     * Builds the old-name table by giving each chimney two keys: 'chimney' plus its related id's
     * registry name, and 'chimney' plus its dictionary name, both lower-cased. A related id with
     * registry name 'Foo' and dictionary name 'BarFoo' yields 'chimneyfoo' and 'chimneybarfoo'.
     */
    private static Map<String, Container> getChimneyMappings()
    {
        final String chimneyStr = "chimney";
        Map<String, Container> mappings = new HashMap<>();

        // If the chimney list is still empty when a missing-mappings event fires, the table is
        // empty and nothing gets remapped.
        for (Container chimney : Main.getChimneys().getAll())
        {
            UnitId relatedUnitId = chimney.getRelatedId();
            // HashMap.put overwrites, so when two chimneys produce the same key, the chimney later
            // in getAll() order wins. If a chimney's two names coincide, it simply gets one entry.
            mappings.put(chimneyStr + relatedUnitId.getRegName().toLowerCase(Locale.ROOT), chimney);
            mappings.put(chimneyStr + relatedUnitId.getDictName().toLowerCase(Locale.ROOT), chimney);
        }

        return mappings;
    }

}
