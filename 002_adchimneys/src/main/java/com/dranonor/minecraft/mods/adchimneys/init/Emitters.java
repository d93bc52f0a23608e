/*
 * Defines how blocks give off smoke: a nested enum lists one built-in definition per supported
 * block, and each definition builds its Emitter.Properties either through a builder chain or
 * through a method in a compat class. The enclosing class turns a UnitConfig plus those properties
 * into Emitter units. createDefaultUnitFrom builds a unit from an enum constant's properties,
 * while createCustomUnitFrom builds one from a config file whose path supplies the id, with fixed
 * smoke arguments. get looks up the emitter for a world position, and a block that implements
 * ISmokeEmitter is answered before the inherited lookup.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.EmittersInit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.compat.Bakery;
import com.dranonor.minecraft.mods.adchimneys.compat.Create;
import com.dranonor.minecraft.mods.adchimneys.compat.CreatePetrochem;
import com.dranonor.minecraft.mods.adchimneys.compat.CreateTFMG;
import com.dranonor.minecraft.mods.adchimneys.compat.GeneratorGalore;
import com.dranonor.minecraft.mods.adchimneys.compat.GregTechCEu;
import com.dranonor.minecraft.mods.adchimneys.compat.ImmersiveEngineering;
import com.dranonor.minecraft.mods.adchimneys.compat.Mekanism;
import com.dranonor.minecraft.mods.adchimneys.compat.Minecraft;
import com.dranonor.minecraft.mods.adchimneys.compat.NiftyBlocks;
import com.dranonor.minecraft.mods.adchimneys.compat.ProductiveMetalworks;
import com.dranonor.minecraft.mods.adchimneys.compat.ProjectE;
import com.dranonor.minecraft.mods.adchimneys.compat.Railcraft;
import com.dranonor.minecraft.mods.adchimneys.compat.RefurbishedFurniture;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.ColorRandomizingEmitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.ISmokeEmitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.StoveWithPot;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.MapColor;

import static com.dranonor.minecraft.mods.adchimneys.compat.CookingForBlockheads.oven;
import static com.dranonor.minecraft.mods.adchimneys.smoke.Emitter.Properties.block;
import static com.dranonor.minecraft.mods.adchimneys.smoke.Emitter.Properties.campfire;
import static com.dranonor.minecraft.mods.adchimneys.smoke.Emitter.Properties.furnace;
import static com.dranonor.minecraft.mods.adchimneys.smoke.Emitter.Properties.furnaceLit;
import static com.dranonor.minecraft.mods.adchimneys.smoke.Emitter.Properties.signal_campfire;
import static com.dranonor.minecraft.mods.adchimneys.smoke.Emitter.Properties.tile;
import static com.dranonor.minecraft.mods.adchimneys.smoke.Emitter.Properties.with;

/**
 * Binds EmittersInit to Emitter as the unit type and to BuiltInEmitters as the enum of built-in
 * definitions. This subclass adds only the two unit builders and a position lookup that asks the
 * block itself first.
 */
public class Emitters extends EmittersInit<Emitter, Emitters.BuiltInEmitters> {

    public Emitters(IGameMod gameMod) {
        // The enum class passed here is the same type given as the second type argument, so the
        // base class is handed the full set of built-in constants.
        super(gameMod, Emitters.BuiltInEmitters.class);
    }

    /**
     * Each constant pairs a name of the form prefix$suffix with a Supplier of Emitter.Properties.
     * The supplier is either an inline builder chain or a no-argument method reference into a
     * compat class. To add a block, add a constant before the semicolon that ends the list.
     */
    enum BuiltInEmitters implements INamedEnum {

        /**
         * All ten bakery$ stoves share one method reference, so any per-stove difference can come
         * only from the constant itself, which the constructor passes to emptyToEnumId.
         */
        bakery$brick_stove(Bakery::stove),
        bakery$cobblestone_stove(Bakery::stove),
        bakery$deepslate_stove(Bakery::stove),
        bakery$end_stove(Bakery::stove),
        bakery$granite_stove(Bakery::stove),
        bakery$mud_stove(Bakery::stove),
        bakery$quartz_stove(Bakery::stove),
        bakery$red_nether_bricks_stove(Bakery::stove),
        bakery$sandstone_stove(Bakery::stove),
        bakery$stone_bricks_stove(Bakery::stove),

        /**
         * A forge and a furnace of the same material carry identical smoke arguments, and both
         * numbers climb with the tier: iron (2, 1f), copper (2, 1.1f), amethyst (3, 1.3f),
         * netherhot (4, 2f), up to ultimate (8, 4f).
         */
        betterfurnacesreforged$iron_forge(() -> furnace().smoke(2, 1f)),
        betterfurnacesreforged$iron_furnace(() -> furnace().smoke(2, 1f)),
        betterfurnacesreforged$copper_forge(() -> furnace().smoke(2, 1.1f)),
        betterfurnacesreforged$copper_furnace(() -> furnace().smoke(2, 1.1f)),
        betterfurnacesreforged$steel_forge(() -> furnace().smoke(2, 1.2f)),
        betterfurnacesreforged$steel_furnace(() -> furnace().smoke(2, 1.2f)),
        betterfurnacesreforged$gold_forge(() -> furnace().smoke(2, 1.2f)),
        betterfurnacesreforged$gold_furnace(() -> furnace().smoke(2, 1.2f)),
        betterfurnacesreforged$amethyst_forge(() -> furnace().smoke(3, 1.3f)),
        betterfurnacesreforged$amethyst_furnace(() -> furnace().smoke(3, 1.3f)),
        betterfurnacesreforged$diamond_forge(() -> furnace().smoke(3, 1.4f)),
        betterfurnacesreforged$diamond_furnace(() -> furnace().smoke(3, 1.4f)),
        betterfurnacesreforged$platinum_forge(() -> furnace().smoke(3, 1.5f)),
        betterfurnacesreforged$platinum_furnace(() -> furnace().smoke(3, 1.5f)),
        betterfurnacesreforged$netherhot_forge(() -> furnace().smoke(4, 2f)),
        betterfurnacesreforged$netherhot_furnace(() -> furnace().smoke(4, 2f)),
        betterfurnacesreforged$extreme_forge(() -> furnace().smoke(6, 3f)),
        betterfurnacesreforged$extreme_furnace(() -> furnace().smoke(6, 3f)),
        betterfurnacesreforged$ultimate_forge(() -> furnace().smoke(8, 4f)),
        betterfurnacesreforged$ultimate_furnace(() -> furnace().smoke(8, 4f)),

        /**
         * These use the plain furnace chain with (2, 1f) and no color call, unlike the
         * brickfurnace$ entries just below.
         */
        betternether$blackstone_furnace(() -> furnace().smoke(2, 1f)),
        betternether$basalt_furnace(() -> furnace().smoke(2, 1f)),
        betternether$netherrack_furnace(() -> furnace().smoke(2, 1f)),

        /**
         * Follows the same spread as the minecraft$, nethersdelight$ and securitycraft$ groups:
         * the smoker takes 0.5f as the second smoke argument, the plain furnace 1.0f and the blast
         * variant 1.5f.
         */
        brickfurnace$brick_furnace(() -> furnace().smoke(2, 1.0f).color(295063357)),
        brickfurnace$brick_blast_furnace(() -> furnace().smoke(2, 1.5f).color(290795557)),
        brickfurnace$brick_smoker(() -> furnace().smoke(2, 0.5f).color(295195714)),

        /**
         * Each signal entry passes the same id string as its plain campfire, plus an int. Renaming
         * a campfire id therefore means editing both lines of the pair.
         */
        byg$boric_campfire(() -> campfire("byg:boric_campfire")),
        byg$boric_campfire_signal(() -> signal_campfire("byg:boric_campfire", -1154895597)),
        byg$cryptic_campfire(() -> campfire("byg:cryptic_campfire")),
        byg$cryptic_campfire_signal(() -> signal_campfire("byg:cryptic_campfire", -1143203033)),

        /**
         * The only furnace() entry that adds enumIdAsTag() to its chain.
         */
        c$smokers(() -> furnace().enumIdAsTag().smoke(2, 0.5f)),

        /**
         * The id string passed here is spelled without the underscore that the constant suffix
         * has, which is why this entry names its id through id(...). It is keyed on statePowered
         * rather than stateLit.
         */
        car$blast_furnace(() -> with().id("car:blastfurnace").statePowered().smoke(2, 1.5f).color(297055412)),

        ceramics$kiln(() -> with().stateLit().smoke(2, 1f).color(298084176)),

        /**
         * All four charcoal_pit$ entries are keyed on stateLit. The bloomery and the blast furnace
         * take 1.5f, while the distillery and the steam press take 1f.
         */
        charcoal_pit$bloomeryy(() -> with().stateLit().smoke(2, 1.5f)),
        charcoal_pit$blast_furnace(() -> with().stateLit().smoke(2, 1.5f)),
        charcoal_pit$distillery(() -> with().stateLit().smoke(2, 1f)),
        charcoal_pit$steam_press(() -> with().stateLit().smoke(2, 1f)),

        /**
         * notEmitWithoutChimney also appears on ic2$stone_macerator and on the three tconstruct$
         * controllers, and on no other entry.
         */
        clayworks$kiln(() -> with().stateLit().notEmitWithoutChimney().smoke(2, 1f)),

        /**
         * The plain oven passes a raw int while each dyed oven passes a MapColor constant, so oven
         * must accept both argument types.
         */
        cookingforblockheads$oven(() -> oven(0xffffff)),
        cookingforblockheads$white_oven(() -> oven(MapColor.SNOW)),
        cookingforblockheads$orange_oven(() -> oven(MapColor.COLOR_ORANGE)),
        cookingforblockheads$magenta_oven(() -> oven(MapColor.COLOR_MAGENTA)),
        cookingforblockheads$light_blue_oven(() -> oven(MapColor.COLOR_LIGHT_BLUE)),
        cookingforblockheads$yellow_oven(() -> oven(MapColor.COLOR_YELLOW)),
        cookingforblockheads$lime_oven(() -> oven(MapColor.COLOR_LIGHT_GREEN)),
        cookingforblockheads$pink_oven(() -> oven(MapColor.COLOR_PINK)),
        cookingforblockheads$gray_oven(() -> oven(MapColor.COLOR_GRAY)),
        cookingforblockheads$light_gray_oven(() -> oven(MapColor.COLOR_LIGHT_GRAY)),
        cookingforblockheads$cyan_oven(() -> oven(MapColor.COLOR_CYAN)),
        cookingforblockheads$purple_oven(() -> oven(MapColor.COLOR_PURPLE)),
        cookingforblockheads$blue_oven(() -> oven(MapColor.COLOR_BLUE)),
        cookingforblockheads$brown_oven(() -> oven(MapColor.COLOR_BROWN)),
        cookingforblockheads$green_oven(() -> oven(MapColor.COLOR_GREEN)),
        cookingforblockheads$red_oven(() -> oven(MapColor.COLOR_RED)),
        cookingforblockheads$black_oven(() -> oven(MapColor.COLOR_BLACK)),

        /**
         * The unlit burner reads a tile key with smoke (2, 0.5f), while the lit one uses block()
         * with a much smaller (1, 0.1f). Both set maxGapLength(2) and enumIdAsRelatedBlocks().
         */
        create$blaze_burner(() -> tile("burnTimeRemaining").maxGapLength(2).smoke(2, 0.5f).enumIdAsRelatedBlocks()),
        create$lit_blaze_burner(() -> block().maxGapLength(2).smoke(1, 0.1f).enumIdAsRelatedBlocks()),

        /**
         * Repeats the create$blaze_burner chain call for call, so a change to one stays in step
         * only if both lines are edited.
         */
        createaddition$liquid_blaze_burner(() -> tile("burnTimeRemaining").maxGapLength(2).smoke(2, 0.5f).enumIdAsRelatedBlocks()),

        createdieselgenerators$burner(Create.DieselGenerators::burner),

        /**
         * The diesel and large diesel engines share one method, while the huge engine has its own.
         */
        createdieselgenerators$diesel_engine(Create.DieselGenerators::engine),
        createdieselgenerators$large_diesel_engine(Create.DieselGenerators::engine),
        createdieselgenerators$huge_diesel_engine(Create.DieselGenerators::hugeEngine),

        createlowheated$basic_burner_lit(Create.LowHeated::litBurner),
        createlowheated$basic_burner_empowered(Create.LowHeated::empoweredBurner),

        /**
         * Each TFMG entry delegates to its own CreateTFMG method, so its tuning lives in that
         * class rather than here.
         */
        createtfmg$blast_furnace(CreateTFMG::blastFurnace),
        createtfmg$exhaust(CreateTFMG::exhaust),
        createtfmg$flarestack(CreateTFMG::flarestack),

        createtfmg$brick_smokestack(CreateTFMG::brickSmokestack),
        createtfmg$concreate_smokestack(CreateTFMG::concreteSmokestack),
        createtfmg$metal_smokestack(CreateTFMG::metalSmokestack),

        crossroads$firebox(() -> with().stateActive().smoke(2, 1f).color(287515431)),

        /**
         * The coalstone furnace takes furnaceLit() unchanged, while every other divinerpg$ furnace
         * adds a color int.
         */
        divinerpg$coalstone_furnace(() -> furnaceLit()),
        divinerpg$greenlight_furnace(() -> furnaceLit().color(291793477)),
        divinerpg$oceanfire_furnace(() -> furnaceLit().color(289635739)),
        divinerpg$molten_furnace(() -> furnaceLit().color(293105758)),
        divinerpg$whitefire_furnace(() -> furnaceLit().color(298305479)),
        divinerpg$moonlight_furnace(() -> furnaceLit().color(290937224)),
        divinerpg$demon_furnace(() -> furnaceLit().color(296098048)),

        /**
         * The key given to tile() here carries a slash, as industrialforegoing$ keys do. Key
         * spelling and letter case vary between entries (burnTime here and for pneumaticcraft$,
         * BurnTime for ironfurnaces$), so each key is written per entry.
         */
        draconicevolution$generator(() -> tile("bc_managed_data/active").smoke(2, 1f)),

        electrodynamics$coalgenerator(() -> tile("burnTime").smoke(2, 1f)),

        environmental$kiln(() -> furnaceLit().color(291981363)),

        /**
         * The shortest chain in the list: furnace() with nothing added. The stirling generator
         * beside it is keyed on statePowered instead.
         */
        enderio$primitive_alloy_smelter(() -> furnace()),
        enderio$stirling_generator(() -> with().statePowered().smoke(2, 1f)),

        /**
         * StoveWithPot::tile is shared with nethersdelight$blackstone_stove and
         * twilightdelight$maze_stove, while meadow$stove_tiles_wood uses StoveWithPot::block.
         */
        farmersdelight$stove(StoveWithPot::tile),

        furnacemk2$furnacemk2(() -> furnaceLit()),

        /**
         * Size variants reuse their base generator's value: for example culinary, culinary_8x and
         * culinary_64x all pass 0.6f. Only the material changes the number, from 0.4f for copper
         * and potion up to 2.0f for emerald, netherite and netherstar.
         */
        generatorgalore$copper_generator(() -> GeneratorGalore.smoke(0.4f)),
        generatorgalore$copper_generator_8x(() -> GeneratorGalore.smoke(0.4f)),
        generatorgalore$culinary_generator(() -> GeneratorGalore.smoke(0.6f)),
        generatorgalore$culinary_generator_8x(() -> GeneratorGalore.smoke(0.6f)),
        generatorgalore$culinary_generator_64x(() -> GeneratorGalore.smoke(0.6f)),
        generatorgalore$diamond_generator(() -> GeneratorGalore.smoke(1.4f)),
        generatorgalore$diamond_generator_8x(() -> GeneratorGalore.smoke(1.4f)),
        generatorgalore$emerald_generator(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$emerald_generator_8x(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$enchantment_generator(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$enchantment_generator_8x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$enchantment_generator_64x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$ender_generator(() -> GeneratorGalore.smoke(1.6f)),
        generatorgalore$ender_generator_8x(() -> GeneratorGalore.smoke(1.6f)),
        generatorgalore$ender_generator_64x(() -> GeneratorGalore.smoke(1.6f)),
        generatorgalore$gold_generator(() -> GeneratorGalore.smoke(0.8f)),
        generatorgalore$gold_generator_8x(() -> GeneratorGalore.smoke(0.8f)),
        generatorgalore$halitosis_generator(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$halitosis_generator_8x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$halitosis_generator_64x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$honey_generator(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$honey_generator_8x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$honey_generator_64x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$iron_generator(() -> GeneratorGalore.smoke(0.6f)),
        generatorgalore$iron_generator_8x(() -> GeneratorGalore.smoke(0.6f)),
        generatorgalore$magmatic_generator(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$magmatic_generator_8x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$magmatic_generator_64x(() -> GeneratorGalore.smoke(1.0f)),
        generatorgalore$netherite_generator(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$netherite_generator_8x(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$netherite_generator_64x(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$netherstar_generator(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$netherstar_generator_8x(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$netherstar_generator_64x(() -> GeneratorGalore.smoke(2.0f)),
        generatorgalore$obsidian_generator(() -> GeneratorGalore.smoke(1.8f)),
        generatorgalore$obsidian_generator_8x(() -> GeneratorGalore.smoke(1.8f)),
        generatorgalore$obsidian_generator_64x(() -> GeneratorGalore.smoke(1.8f)),
        generatorgalore$potion_generator(() -> GeneratorGalore.smoke(0.4f)),
        generatorgalore$potion_generator_8x(() -> GeneratorGalore.smoke(0.4f)),
        generatorgalore$potion_generator_64x(() -> GeneratorGalore.smoke(0.4f)),

        /**
         * The two brick structures pass 3 and, for the blast furnace, a casing name. The four
         * single-block boilers all pass 1, and the large boilers pass 3 with two strings each.
         */
        gtceu$primitive_blast_furnace(() -> GregTechCEu.brickOven(3, "firebricks")),
        gtceu$coke_oven(() -> GregTechCEu.cokeOven(3)),

        gtceu$lp_steam_solid_boiler(() -> GregTechCEu.boiler(1)),
        gtceu$hp_steam_solid_boiler(() -> GregTechCEu.boiler(1)),
        gtceu$lp_steam_liquid_boiler(() -> GregTechCEu.boiler(1)),
        gtceu$hp_steam_liquid_boiler(() -> GregTechCEu.boiler(1)),

        gtceu$bronze_large_boiler(() -> GregTechCEu.largeBoiler(3, "steam", "bronze")),
        gtceu$steel_large_boiler(() -> GregTechCEu.largeBoiler(3, "solid", "steel")),
        gtceu$titanium_large_boiler(() -> GregTechCEu.largeBoiler(3, "stable", "titanium")),
        gtceu$tungstensteel_large_boiler(() -> GregTechCEu.largeBoiler(3, "robust", "tungstensteel")),

        /**
         * The only entry matched by a full metadata string instead of a state helper. Its
         * relatedBlocks pattern ends in a wildcard.
         */
        jumbofurnace$jumbo_furnace(() -> with().metadata("[lit=true, x=1, y=1, z=0]").smoke(3, 1.5f).color(293634176).relatedBlocks("jumbofurnace:jumbo_furnace:*")),

        handcrafted$oven(() -> with().stateLit().smoke(2, 0.5f).maxGapLength(2)),

        hardcore_torches$hardcore_campfire(() -> campfire("hardcore_torches:hardcore_campfire")),
        /**
         * The int passed here is the same one minecraft$campfire_signal uses.
         */
        hardcore_torches$hardcore_campfire_signal(() -> signal_campfire("hardcore_torches:hardcore_campfire", -1140890112)),
        /**
         * Unlike the StoveWithPot method references, this stove builds its own chain and only
         * borrows StoveWithPot.COOKING_POTS for relatedBlocks.
         */
        hardcore_torches$stove(() -> with().stateLit().smoke(1, 0.5f).maxGapLength(2).relatedBlocks(StoveWithPot.COOKING_POTS)),

        /**
         * Every ic2$ entry is keyed on stateActive with (2, 1f), except the fuel boiler. It takes
         * (3, 1f) and lists its structure blocks with a wildcard.
         */
        ic2$fuel_boiler(() -> with().stateActive().smoke(3, 1f).relatedBlocks("ic2:fuel_boiler_structure:*")),
        ic2$generator(() -> with().stateActive().smoke(2, 1f)),
        ic2$iron_furnace(() -> with().stateActive().smoke(2, 1f)),
        ic2$liquid_generator(() -> with().stateActive().smoke(2, 1f)),
        ic2$slag_generator(() -> with().stateActive().smoke(2, 1f)),
        ic2$stone_canner(() -> with().stateActive().smoke(2, 1f)),
        ic2$stone_macerator(() -> with().stateActive().smoke(2, 1f).notEmitWithoutChimney()),
        ic2$wood_gassifier(() -> with().stateActive().smoke(2, 1f)),

        /**
         * The alloy smelter, coke oven and blast furnace share one method, while the advanced
         * blast furnace uses advancedMultiblockFurnace.
         */
        immersiveengineering$alloy_smelter(ImmersiveEngineering::multiblockFurnace),
        immersiveengineering$coke_oven(ImmersiveEngineering::multiblockFurnace),
        immersiveengineering$blast_furnace(ImmersiveEngineering::multiblockFurnace),
        immersiveengineering$advanced_blast_furnace(ImmersiveEngineering::advancedMultiblockFurnace),
        immersiveengineering$diesel_generator(ImmersiveEngineering::dieselGenerator),

        /**
         * These immersivegeology$ entries reuse the ImmersiveEngineering compat method rather than
         * a class of their own.
         */
        immersivegeology$bloomery(ImmersiveEngineering::advancedMultiblockFurnace),
        immersivegeology$bulk_blast_furnace(ImmersiveEngineering::advancedMultiblockFurnace),
        immersivegeology$reverberation_furnace(ImmersiveEngineering::advancedMultiblockFurnace),

        immersivetechnology$boiler_liquid(ImmersiveEngineering::boiler),
        immersivetechnology$boiler_solid(ImmersiveEngineering::boiler),

        /**
         * The two generators differ only in their color int.
         */
        industrialforegoing$biofuel_generator(() -> tile("progressBar/Tick").smoke(2, 1f).color(293816094)),
        industrialforegoing$pitiful_generator(() -> tile("progressBar/Tick").smoke(2, 1f).color(291257388)),

        /**
         * Every ironfurnaces$ entry reads the BurnTime key. The second smoke argument climbs from
         * 1f for iron to 4f for netherite, with a first argument of 3 or more from diamond upward.
         */
        ironfurnaces$iron_furnace(() -> tile("BurnTime").smoke(2, 1f).color(292713074)),
        ironfurnaces$silver_furnace(() -> tile("BurnTime").smoke(2, 1.5f).color(293703053)),
        ironfurnaces$copper_furnace(() -> tile("BurnTime").smoke(2, 1.5f).color(300061756)),
        ironfurnaces$gold_furnace(() -> tile("BurnTime").smoke(2, 1.5f).color(301382435)),
        ironfurnaces$diamond_furnace(() -> tile("BurnTime").smoke(3, 2f).color(289201634)),
        ironfurnaces$emerald_furnace(() -> tile("BurnTime").smoke(3, 2f).color(287359535)),
        ironfurnaces$obsidian_furnace(() -> tile("BurnTime").smoke(3, 2f).color(287512370)),
        ironfurnaces$crystal_furnace(() -> tile("BurnTime").smoke(3, 2.5f).color(287553270)),
        ironfurnaces$netherite_furnace(() -> tile("BurnTime").smoke(4, 4f).color(287579679)),
        /**
         * ColorRandomizingEmitter::new must accept the same (config, props) pair that
         * createDefaultUnitFrom applies to the chosen factory.
         */
        ironfurnaces$million_furnace(() -> tile("BurnTime").smoke(2, 1f).color(301989887).customFactory(ColorRandomizingEmitter::new)),

        legendarysurvivaloverhaul$heater(() -> furnaceLit().relatedBlocks("legendarysurvivaloverhaul:heater_top:*")),

        meadow$stove_tiles_wood(StoveWithPot::block),
        /**
         * The cauldron's activeProperty("hanging") and the fondue's tile key are each paired with
         * (1, 0.1f), the smallest smoke arguments beside create$lit_blaze_burner.
         */
        meadow$cooking_cauldron(() -> tile("CookingTime").activeProperty("hanging").smoke(1, 0.1f)),
        meadow$fondue(() -> tile("fondue.progress").smoke(1, 0.1f)),
        meadow$stove_tiles_lid(() -> furnace()),

        /**
         * Each entry starts from Mekanism.tile(). The three generators share one color int and
         * differ only in the second smoke argument: 1f, 0.5f and 1.5f.
         */
        mekanism$fuelwood_heater(() -> Mekanism.tile().smoke(2, 1f).color(293232211)),
        mekanismgenerators$gas_burning_generator(() -> Mekanism.tile().smoke(2, 1f).color(289291585)),
        mekanismgenerators$bio_generator(() -> Mekanism.tile().smoke(2, 0.5f).color(289291585)),
        mekanismgenerators$heat_generator(() -> Mekanism.tile().smoke(2, 1.5f).color(289291585)),

        /**
         * Only fire delegates to a compat method. The campfires and furnaces here use the shared
         * helpers, and the campfire signal int is reused by hardcore_torches$.
         */
        minecraft$fire(Minecraft::fire),
        minecraft$campfire(() -> campfire("minecraft:campfire")),
        minecraft$campfire_signal(() -> signal_campfire("minecraft:campfire", -1140890112)),
        minecraft$soul_campfire(() -> campfire("minecraft:soul_campfire")),
        minecraft$soul_campfire_signal(() -> signal_campfire("minecraft:soul_campfire", -1149439243)),
        minecraft$furnace(() -> furnace().color(293634176)),
        minecraft$blast_furnace(() -> furnace().smoke(2, 1.5f).color(289291585)),
        minecraft$smoker(() -> furnace().smoke(2, 0.5f).color(291851819)),

        /**
         * Reprocessor and furnace of the same tier share both the second smoke argument and the
         * color int. The value steps by 0.2f per tier, from 1f for inferium to 1.8f for supremium,
         * and basic_reprocessor has no matching furnace.
         */
        mysticalagriculture$basic_reprocessor(() -> tile("FuelLeft").smoke(2, 1f).color(297515705)),
        mysticalagriculture$inferium_reprocessor(() -> tile("FuelLeft").smoke(2, 1f).color(294825216)),
        mysticalagriculture$inferium_furnace(() -> furnace().smoke(2, 1f).color(294825216)),
        mysticalagriculture$prudentium_reprocessor(() -> tile("FuelLeft").smoke(2, 1.2f).color(285258540)),
        mysticalagriculture$prudentium_furnace(() -> furnace().smoke(2, 1.2f).color(285258540)),
        mysticalagriculture$tertium_reprocessor(() -> tile("FuelLeft").smoke(2, 1.4f).color(299520512)),
        mysticalagriculture$tertium_furnace(() -> furnace().smoke(2, 1.4f).color(299520512)),
        mysticalagriculture$imperium_reprocessor(() -> tile("FuelLeft").smoke(2, 1.6f).color(285248752)),
        mysticalagriculture$imperium_furnace(() -> furnace().smoke(2, 1.6f).color(285248752)),
        mysticalagriculture$supremium_reprocessor(() -> tile("FuelLeft").smoke(2, 1.8f).color(299237376)),
        mysticalagriculture$supremium_furnace(() -> furnace().smoke(2, 1.8f).color(299237376)),

        nethersdelight$blackstone_stove(StoveWithPot::tile),
        nethersdelight$blackstone_furnace(() -> furnace().smoke(2, 1f)),
        nethersdelight$blackstone_blast_furnace(() -> furnace().smoke(2, 1.5f)),
        nethersdelight$nether_brick_smoker(() -> furnace().smoke(2, 0.5f)),

        nifty$alloy_smelter(NiftyBlocks::tile),
        /**
         * The coal generator and the large generator have their own methods, while the remaining
         * nifty$ entries share NiftyBlocks::tile.
         */
        nifty$coal_generator(NiftyBlocks::coalGenerator),

        nifty$deepfryer(NiftyBlocks::tile),

        nifty$generator_small(NiftyBlocks::tile),
        nifty$generator_light_tower(NiftyBlocks::tile),
        nifty$generator_portable(NiftyBlocks::tile),
        nifty$generator_large(NiftyBlocks::largeGenerator),

        petrochem$small_engine(CreatePetrochem::smallEngine),
        petrochem$medium_engine(CreatePetrochem::mediumEngine),
        petrochem$flarestack(CreatePetrochem::flarestack),
        petrochem$turbine(CreatePetrochem::turbine),

        /**
         * The air compressors read a tile key, while the liquid compressors use
         * activeProperty("on"). Within each pair, basic and advanced differ only in the color int.
         */
        pneumaticcraft$air_compressor(() -> tile("burnTime").smoke(2, 1f).color(293634176)),
        pneumaticcraft$advanced_air_compressor(() -> tile("burnTime").smoke(2, 1f).color(289949768)),
        pneumaticcraft$liquid_compressor(() -> with().activeProperty("on").smoke(2, 1f).color(293634176)),
        pneumaticcraft$advanced_liquid_compressor(() -> with().activeProperty("on").smoke(2, 1f).color(289949768)),

        /**
         * Each furnator tier adds 2 to the first smoke argument and 0.4f to the second: starter
         * (2, 1f), basic (4, 1.4f), up to nitro (14, 3.4f).
         */
        powah$furnator_starter(() -> tile("burning").smoke(2, 1f)),
        powah$furnator_basic(() -> tile("burning").smoke(4, 1.4f)),
        powah$furnator_hardened(() -> tile("burning").smoke(6, 1.8f)),
        powah$furnator_blazing(() -> tile("burning").smoke(8, 2.2f)),
        powah$furnator_niotic(() -> tile("burning").smoke(10, 2.6f)),
        powah$furnator_spirited(() -> tile("burning").smoke(12, 3f)),
        powah$furnator_nitro(() -> tile("burning").smoke(14, 3.4f)),

        productivemetalworks$foundry_controllers(ProductiveMetalworks::foundryControllers),

        /**
         * These arguments, (6, 3f) and (8, 4f), match the two top betterfurnacesreforged$ tiers.
         */
        projecte$dm_furnace(() -> ProjectE.tile().smoke(6, 3f).color(286594325)),
        projecte$rm_furnace(() -> ProjectE.tile().smoke(8, 4f).color(290063364)),

        quark$blackstone_furnace(() -> furnace().smoke(2, 1.0f).color(289093702)),
        quark$deepslate_furnace(() -> furnace().smoke(2, 1.0f).color(292055144)),

        /**
         * The fluid and solid fireboxes share fueledFirebox.
         */
        railcraft$blast_furnace(Railcraft::blastFurnace),
        railcraft$coke_oven(Railcraft::cokeOven),
        railcraft$fluid_fueled_firebox(Railcraft::fueledFirebox),
        railcraft$solid_fueled_firebox(Railcraft::fueledFirebox),

        refurbished_furniture$light_electricity_generator(RefurbishedFurniture::generator),
        refurbished_furniture$dark_electricity_generator(RefurbishedFurniture::generator),

        /**
         * The blazing generator matches a metadata string, while the coal generator names an id
         * spelled without the underscore of its constant suffix and is keyed on stateLit.
         */
        rftoolspower$blazing_generator(() -> with().metadata("[working=true]").smoke(2, 1f).color(293107832)),
        rftoolspower$coal_generator(() -> with().id("rftoolspower:coalgenerator").stateLit().smoke(2, 1f).color(293107832)),

        /**
         * Copies the smoke arguments and color ints of minecraft$furnace, minecraft$blast_furnace
         * and minecraft$smoker, but starts from furnaceLit().
         */
        securitycraft$keypad_furnace(() -> furnaceLit().color(293634176)),
        securitycraft$keypad_blast_furnace(() -> furnaceLit().smoke(2, 1.5f).color(289291585)),
        securitycraft$keypad_smoker(() -> furnaceLit().smoke(2, 0.5f).color(291851819)),

        silents_mechanisms$coal_generator(() -> furnace().smoke(3, 1.5f).color(292581488)),
        silents_mechanisms$lava_generator(() -> furnace().smoke(2, 0.5f).color(585140798)),
        silents_mechanisms$diesel_generator(() -> furnace().smoke(2, 1.5f).color(299558467)),

        simplekiln$kiln(() -> furnaceLit()),

        /**
         * The second smoke argument steps by 0.2f per metal, from 1f for copper to 1.8f for onyx.
         */
        simpleores$copper_furnace(() -> furnaceLit().smoke(2, 1f)),
        simpleores$tin_furnace(() -> furnaceLit().smoke(2, 1.2f)),
        simpleores$mythril_furnace(() -> furnaceLit().smoke(2, 1.4f)),
        simpleores$adamantium_furnace(() -> furnaceLit().smoke(2, 1.6f)),
        simpleores$onyx_furnace(() -> furnaceLit().smoke(2, 1.8f)),

        /**
         * The three burners differ only in their color int.
         */
        steampowered$cast_iron_burner(() -> furnaceLit().color(289686596)),
        steampowered$bronze_burner(() -> furnaceLit().color(298297460)),
        steampowered$steel_burner(() -> furnaceLit().color(294226313)),

        /**
         * All three controllers share the same chain up to smoke(2, 1f). They differ in color int
         * and in the tag-style relatedBlocks lists, and the melter and the smeltery share one
         * color int.
         */
        tconstruct$seared_melter(() -> with().stateActive().activeTag("fuel").notEmitWithoutChimney().smoke(2, 1f).color(290079297).relatedBlocks("#tconstruct:fuel_tanks")),
        tconstruct$foundry_controller(() -> with().stateActive().activeTag("fuel").notEmitWithoutChimney().smoke(2, 1f).color(289024806).relatedBlocks("#tconstruct:foundry/wall", "#tconstruct:foundry/floor")),
        tconstruct$smeltery_controller(() -> with().stateActive().activeTag("fuel").notEmitWithoutChimney().smoke(2, 1f).color(290079297).relatedBlocks("#tconstruct:smeltery/wall", "#tconstruct:smeltery/floor")),

        /**
         * Every thermal$ entry reads the Active key with (2, 1f). The furnace and the smelter also
         * share a color int.
         */
        thermal$dynamo_stirling(() -> tile("Active").smoke(2, 1f).color(291067735)),
        thermal$dynamo_compression(() -> tile("Active").smoke(2, 1f).color(297588455)),
        thermal$dynamo_magmatic(() -> tile("Active").smoke(2, 1f).color(295742885)),
        thermal$machine_furnace(() -> tile("Active").smoke(2, 1f).color(296993474)),
        thermal$machine_smelter(() -> tile("Active").smoke(2, 1f).color(296993474)),

        /**
         * Sixteen colors, each with a plain and a signal entry that share one id string.
         */
        tintedcampfires$black_campfire(() -> campfire("tintedcampfires:black_campfire")),
        tintedcampfires$black_campfire_signal(() -> signal_campfire("tintedcampfires:black_campfire", -1155064809)),
        tintedcampfires$blue_campfire(() -> campfire("tintedcampfires:blue_campfire")),
        tintedcampfires$blue_campfire_signal(() -> signal_campfire("tintedcampfires:blue_campfire", -1151513460)),
        tintedcampfires$brown_campfire(() -> campfire("tintedcampfires:brown_campfire")),
        tintedcampfires$brown_campfire_signal(() -> signal_campfire("tintedcampfires:brown_campfire", -1145479386)),
        tintedcampfires$green_campfire(() -> campfire("tintedcampfires:green_campfire")),
        tintedcampfires$green_campfire_signal(() -> signal_campfire("tintedcampfires:green_campfire", -1150852085)),
        tintedcampfires$red_campfire(() -> campfire("tintedcampfires:red_campfire")),
        tintedcampfires$red_campfire_signal(() -> signal_campfire("tintedcampfires:red_campfire", -1142932446)),
        tintedcampfires$white_campfire(() -> campfire("tintedcampfires:white_campfire")),
        tintedcampfires$white_campfire_signal(() -> signal_campfire("tintedcampfires:white_campfire", -1141181727)),
        tintedcampfires$yellow_campfire(() -> campfire("tintedcampfires:yellow_campfire")),
        tintedcampfires$yellow_campfire_signal(() -> signal_campfire("tintedcampfires:yellow_campfire", -1141183981)),
        tintedcampfires$light_blue_campfire(() -> campfire("tintedcampfires:light_blue_campfire")),
        tintedcampfires$light_blue_campfire_signal(() -> signal_campfire("tintedcampfires:light_blue_campfire", -1152992337)),
        tintedcampfires$light_gray_campfire(() -> campfire("tintedcampfires:light_gray_campfire")),
        tintedcampfires$light_gray_campfire_signal(() -> signal_campfire("tintedcampfires:light_gray_campfire", -1142501731)),
        tintedcampfires$lime_campfire(() -> campfire("tintedcampfires:lime_campfire")),
        tintedcampfires$lime_campfire_signal(() -> signal_campfire("tintedcampfires:lime_campfire", -1145190114)),
        tintedcampfires$magenta_campfire(() -> campfire("tintedcampfires:magenta_campfire")),
        tintedcampfires$magenta_campfire_signal(() -> signal_campfire("tintedcampfires:magenta_campfire", -1142335323)),
        tintedcampfires$orange_campfire(() -> campfire("tintedcampfires:orange_campfire")),
        tintedcampfires$orange_campfire_signal(() -> signal_campfire("tintedcampfires:orange_campfire", -1142723066)),
        tintedcampfires$pink_campfire(() -> campfire("tintedcampfires:pink_campfire")),
        tintedcampfires$pink_campfire_signal(() -> signal_campfire("tintedcampfires:pink_campfire", -1141132106)),
        tintedcampfires$cyan_campfire(() -> campfire("tintedcampfires:cyan_campfire")),
        tintedcampfires$cyan_campfire_signal(() -> signal_campfire("tintedcampfires:cyan_campfire", -1154504575)),
        tintedcampfires$gray_campfire(() -> campfire("tintedcampfires:gray_campfire")),
        tintedcampfires$gray_campfire_signal(() -> signal_campfire("tintedcampfires:gray_campfire", -1147962791)),
        tintedcampfires$purple_campfire(() -> campfire("tintedcampfires:purple_campfire")),
        tintedcampfires$purple_campfire_signal(() -> signal_campfire("tintedcampfires:purple_campfire", -1145425005)),

        /**
         * This semicolon ends the constant list; the field and constructor below must follow it.
         */
        twilightdelight$maze_stove(StoveWithPot::tile);

        /**
         * One Lazy per constant, filled from the supplier handed to the constructor.
         */
        final Lazy<Emitter.Properties<?>> props;

        BuiltInEmitters(Supplier<Emitter.Properties<?>> props) {
            // The constructor itself never calls the supplier. It only gives Lazy.of a lambda
            // that, when run, gets the properties and applies emptyToEnumId with this constant.
            this.props = Lazy.of(() -> props.get().emptyToEnumId(this, true));
        }

    }

    @Override
    public Emitter createCustomUnitFrom(UnitConfig config, String name) {
        // The unit's id comes only from the config file's path, so two config files at different
        // paths give different ids.
        UnitId unitId = UnitId.from(config.getConfigFile().toPath());
        // Custom units get the fixed smoke(2, 1f) that many plain built-ins also use, and no color
        // or state keys.
        return new Emitter(config, with().id(unitId).smoke(2, 1f));
    }

    @Override
    public Emitter createDefaultUnitFrom(UnitConfig config, BuiltInEmitters enumValue) {
        // Reading the enum's Lazy here is where its stored lambda, including the emptyToEnumId
        // step, comes into play for this constant.
        var props = enumValue.props.get();
        // A factory set on the properties replaces the plain Emitter constructor.
        // ironfurnaces$million_furnace sets one with customFactory(ColorRandomizingEmitter::new).
        // Every other built-in gets Emitter::new with the same config and properties.
        return props.factory.orElse(Emitter::new).apply(config, props);
    }

    /**
     * An emitter supplied by the block itself wins over the inherited lookup.
     */
    @Override
    public Optional<Emitter> get(LevelReader level, BlockPos pos) {
        // The block is only inspected when the chunk holding pos is loaded. Otherwise the method
        // falls through to super.get.
        if (level.hasChunkAt(pos)) {
            final var state = level.getBlockState(pos);
            final var block = state.getBlock();
            if (block instanceof ISmokeEmitter) {
                // Optional.of throws on null, so getEmitter must return an emitter for any
                // position passed here.
                return Optional.of(((ISmokeEmitter) block).getEmitter(level, pos));
            }
        }
        // Reached for unloaded chunks and for blocks that do not implement ISmokeEmitter.
        return super.get(level, pos);
    }

}
