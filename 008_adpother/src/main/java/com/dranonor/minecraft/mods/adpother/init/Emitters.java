/*
 * Builds a table of built-in emitters, one enum constant per namespaced block, machine or entity.
 * Each constant holds a lazily built Emitter.Properties that sets what the emitter watches (a key
 * string, a block-state property or related blocks) and its carbon, sulfur or dust rates. The
 * class gives the enum class to EmittersInit and overrides the hooks that turn a constant or a
 * config file into an Emitter. After units exist, attachToStates binds FUEL emitters to registered
 * entity types and puts BLOCK emitters in a block-state map that getRandomlyTicking reads and
 * clearAttachedStates empties.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.blocks.BlockStatesMap;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.EmittersInit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.compat.AdAstra;
import com.dranonor.minecraft.mods.adpother.compat.BetterMinecarts;
import com.dranonor.minecraft.mods.adpother.compat.BeyondEarth;
import com.dranonor.minecraft.mods.adpother.compat.Burnt;
import com.dranonor.minecraft.mods.adpother.compat.Caupona;
import com.dranonor.minecraft.mods.adpother.compat.ColdSweat;
import com.dranonor.minecraft.mods.adpother.compat.Corpse;
import com.dranonor.minecraft.mods.adpother.compat.Create;
import com.dranonor.minecraft.mods.adpother.compat.CreateBigCannons;
import com.dranonor.minecraft.mods.adpother.compat.CreateAeronautics;
import com.dranonor.minecraft.mods.adpother.compat.CreatePetrochem;
import com.dranonor.minecraft.mods.adpother.compat.CreateTFMG;
import com.dranonor.minecraft.mods.adpother.compat.Electrodynamics;
import com.dranonor.minecraft.mods.adpother.compat.Extractinator;
import com.dranonor.minecraft.mods.adpother.compat.GeneratorGalore;
import com.dranonor.minecraft.mods.adpother.compat.GregTechCEu;
import com.dranonor.minecraft.mods.adpother.compat.ImmersiveAircraft;
import com.dranonor.minecraft.mods.adpother.compat.ImmersiveEngineering;
import com.dranonor.minecraft.mods.adpother.compat.ImmersiveGeology;
import com.dranonor.minecraft.mods.adpother.compat.ImmersiveTechnology;
import com.dranonor.minecraft.mods.adpother.compat.ImmersiveWeathering;
import com.dranonor.minecraft.mods.adpother.compat.Mekanism;
import com.dranonor.minecraft.mods.adpother.compat.Minecraft;
import com.dranonor.minecraft.mods.adpother.compat.NiftyBlocks;
import com.dranonor.minecraft.mods.adpother.compat.ProductiveMetalworks;
import com.dranonor.minecraft.mods.adpother.compat.ProjectE;
import com.dranonor.minecraft.mods.adpother.compat.Railcraft;
import com.dranonor.minecraft.mods.adpother.compat.SmallShips;
import com.dranonor.minecraft.mods.adpother.compat.TrajansTanks;
import com.dranonor.minecraft.mods.adpother.sources.CharcoalPit;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.StoveWithPot;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Specialises the generic emitter registry for Emitter units named by BuiltInEmitters constants,
 * and adds one extra index for block emitters on top of the maps the base class keeps.
 */
public class Emitters extends EmittersInit<Emitter, Emitters.BuiltInEmitters> {
    /**
     * Block-state index of emitters whose type is BLOCK. Only attachToStates fills it, only
     * clearAttachedStates empties it, and getRandomlyTicking reads it, so lookups stay empty until
     * the first attach.
     */
    protected final BlockStatesMap<Emitter> randomlyTicking = new BlockStatesMap<>();

    /**
     * Gives the enum class to the base so it can enumerate the built-in constants. No properties
     * are built here, because each constant's Lazy is still unread.
     */
    public Emitters(IGameMod mod) {
        super(mod, BuiltInEmitters.class);
    }

    /**
     * Each constant pairs its name with a supplier of properties. Many constants share one static
     * helper or one inline expression, so they get equal settings except for what emptyToEnumId
     * derives from the constant itself.
     */
    enum BuiltInEmitters implements INamedEnum {

        /**
         * Several entries, this one included, pass an empty key to fuel. Like every supplier's
         * result, it still goes through emptyToEnumId with its own constant before use.
         */
        ad_astra$coal_generator(() -> Emitter.Properties.fuel("")),
        /**
         * A method reference works as the supplier when the helper takes no arguments. Entries
         * that need arguments wrap the call in a lambda instead, as the rocket tiers below do.
         */
        ad_astra$tier_1_rover(AdAstra::rover),
        /**
         * The tier goes in as a plain int to one shared helper: 1 to 4 in this group, and 5 to 11
         * in the next.
         */
        ad_astra$tier_1_rocket(() -> AdAstra.rocket(1)),
        ad_astra$tier_2_rocket(() -> AdAstra.rocket(2)),
        ad_astra$tier_3_rocket(() -> AdAstra.rocket(3)),
        ad_astra$tier_4_rocket(() -> AdAstra.rocket(4)),
        // Ad Extendra
        ad_extendra$tier_5_rocket(() -> AdAstra.rocket(5)),
        /**
         * These constants carry another namespace prefix but still call AdAstra.rocket, so tier
         * numbering carries on from 5 with the same helper.
         */
        ad_extendra$tier_6_rocket(() -> AdAstra.rocket(6)),
        ad_extendra$tier_7_rocket(() -> AdAstra.rocket(7)),
        ad_extendra$tier_8_rocket(() -> AdAstra.rocket(8)),
        ad_extendra$tier_9_rocket(() -> AdAstra.rocket(9)),
        ad_extendra$tier_10_rocket(() -> AdAstra.rocket(10)),
        ad_extendra$tier_11_rocket(() -> AdAstra.rocket(11)),

        // Bakery
        bakery$brick_stove(() -> Emitter.Properties.fuel("BurnTime")),
        /**
         * Every stove variant repeats the same fuel("BurnTime") expression, so a change to the key
         * or the rates must be made on each line.
         */
        bakery$cobblestone_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$deepslate_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$end_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$granite_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$mud_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$quartz_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$red_nether_bricks_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$sandstone_stove(() -> Emitter.Properties.fuel("BurnTime")),
        bakery$stone_bricks_stove(() -> Emitter.Properties.fuel("BurnTime")),

        // Better Furnaces: Reforged
        betterfurnacesreforged$cobblestone_generator(() -> Emitter.Properties.tile("CobTime").carbon(1.0f).sulfur(1.0f)),
        /**
         * Unlike the tile-based cobblestone generator just above, with carbon and sulfur both 1.0,
         * each forge and furnace pair here is built by fuel with the "BurnTime" key.
         */
        betterfurnacesreforged$iron_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$iron_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$copper_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$copper_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$steel_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$steel_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$gold_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$gold_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$amethyst_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$amethyst_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$diamond_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$diamond_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$platinum_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$platinum_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$netherhot_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$netherhot_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$extreme_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$extreme_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$ultimate_forge(() -> Emitter.Properties.fuel("BurnTime")),
        betterfurnacesreforged$ultimate_furnace(() -> Emitter.Properties.fuel("BurnTime")),

        // Better Minecarts
        betterminecarts$diesel_locomotive(() -> BetterMinecarts.DieselLocomotive.properties("Power")),
        /**
         * The two locomotives use different helpers. The diesel one uses the nested
         * DieselLocomotive.properties with "Power", and this one uses BetterMinecarts.locomotive
         * with "Burn".
         */
        betterminecarts$steam_locomotive(() -> BetterMinecarts.locomotive("Burn")),

        // Better Nether
        betternether$blackstone_furnace(Minecraft::furnace),
        /**
         * Furnace blocks from other namespaces reuse Minecraft::furnace, the same supplier as the
         * minecraft$furnace entry further down, so they get equal properties.
         */
        betternether$basalt_furnace(Minecraft::furnace),
        betternether$netherrack_furnace(Minecraft::furnace),

        // Beyond Earth
        beyond_earth$coal_generator(() -> Emitter.Properties.fuel("")),
        /**
         * The rover and the rockets use nested helper classes of BeyondEarth rather than static
         * methods on the compat class itself.
         */
        beyond_earth$rover(BeyondEarth.Rover::properties),
        /**
         * tiny_rocket and rocket_t1 both pass tier 1, so their properties come out the same.
         */
        beyond_earth$tiny_rocket(() -> BeyondEarth.Rocket.properties(1)),
        beyond_earth$rocket_t1(() -> BeyondEarth.Rocket.properties(1)),
        beyond_earth$rocket_t2(() -> BeyondEarth.Rocket.properties(2)),
        beyond_earth$rocket_t3(() -> BeyondEarth.Rocket.properties(3)),
        beyond_earth$rocket_t4(() -> BeyondEarth.Rocket.properties(4)),

        // Brick Furnace
        brickfurnace$brick_furnace(Minecraft::furnace),
        /**
         * The blast furnace and smoker variants map to the same furnace helper as the plain brick
         * furnace.
         */
        brickfurnace$brick_blast_furnace(Minecraft::furnace),
        brickfurnace$brick_smoker(Minecraft::furnace),

        // Burning Furnace
        burningfurnace$generator(() -> Emitter.Properties.fuel("CurrentFuel")),

        // Burnt!
        burnt$burning_bamboo(Burnt::wood),
        /**
         * These entries are grouped by material rather than by block. Fence gates reuse
         * Burnt::fences, and every bamboo, log, plank and wood form reuses Burnt::wood.
         */
        burnt$burning_doors(Burnt::doors),
        burnt$burning_fence_gates(Burnt::fences),
        burnt$burning_fences(Burnt::fences),
        burnt$burning_grass(Burnt::grass),
        burnt$burning_leaves(Burnt::leaves),
        burnt$burning_logs(Burnt::wood),
        burnt$burning_planks(Burnt::wood),
        burnt$burning_slabs(Burnt::slabs),
        burnt$burning_stairs(Burnt::stairs),
        burnt$burning_stripped_logs(Burnt::wood),
        burnt$burning_stripped_wood(Burnt::wood),
        burnt$burning_wood(Burnt::wood),
        burnt$smoldering_carpet(Burnt::carpet),
        burnt$smoldering_hay(Burnt::hay),
        burnt$smoldering_wool(Burnt::wool),
        /**
         * stairs_fire and wood_fire both map to Burnt::fire, while tall_grass_fire has its own
         * helper.
         */
        burnt$stairs_fire(Burnt::fire),
        burnt$tall_grass_fire(Burnt::tall_grass_fire),
        burnt$wood_fire(Burnt::fire),

        // Oh, The Biomes You'll Go
        byg$boric_campfire(() -> Minecraft.campfire("byg:boric_campfire", false).carbon(0.5f).sulfur(0.05f)),
        /**
         * Each campfire pair shares its first argument and differs in the boolean and the rates.
         * The true variant doubles both numbers: carbon goes from 0.5 to 1.0 and sulfur from 0.05
         * to 0.1.
         */
        byg$boric_campfire_signal(() -> Minecraft.campfire("byg:boric_campfire", true).carbon(1.0f).sulfur(0.1f)),
        /**
         * The cryptic rates match the soul_campfire entries below. Sulfur is 0.2, or 0.4 for the
         * true variant, which is four times the boric rate at the same carbon.
         */
        byg$cryptic_campfire(() -> Minecraft.campfire("byg:cryptic_campfire", false).carbon(0.5f).sulfur(0.2f)),
        byg$cryptic_campfire_signal(() -> Minecraft.campfire("byg:cryptic_campfire", true).carbon(1.0f).sulfur(0.4f)),

        // Common tags
        c$smokers(() -> Minecraft.furnace().enumIdAsTag()),

        // Car Mod
        car$blastfurnace(() -> Emitter.Properties.fuel("")),
        /**
         * Entity emitters take a key string and an alignment. This car and all plane$ entries use
         * Alignment.BACK. The key is spelled "started" here and "Started" for the planes, each
         * passed on unchanged.
         */
        car$car(() -> Emitter.Properties.entity("started", WorldEvents.Alignment.BACK).carbon(2.0f).sulfur(0.2f)),
        /**
         * Tile emitters can watch a BlockStateProperties value instead of a key string: POWERED
         * here, LIT in the hardcore_torches$, legendarysurvivaloverhaul$ and tfc$bloomery entries.
         */
        car$generator(() -> Emitter.Properties.tile(BlockStateProperties.POWERED).carbon(6.0f).sulfur(0.6f)),

        // Caupona
        caupona$brick_kitchen_stove(() -> Emitter.Properties.fuel("process").customFactory(Caupona.KitchenStove::new)),
        /**
         * customFactory swaps the default Emitter constructor for Caupona.KitchenStove::new.
         * createDefaultUnitFrom reads that factory from the props and builds the stove subclass
         * with it.
         */
        caupona$mud_kitchen_stove(() -> Emitter.Properties.fuel("process").customFactory(Caupona.KitchenStove::new)),
        caupona$opus_incertum_kitchen_stove(() -> Emitter.Properties.fuel("process").customFactory(Caupona.KitchenStove::new)),
        caupona$opus_latericium_kitchen_stove(() -> Emitter.Properties.fuel("process").customFactory(Caupona.KitchenStove::new)),
        caupona$stone_brick_kitchen_stove(() -> Emitter.Properties.fuel("process").customFactory(Caupona.KitchenStove::new)),

        // Charcoal Pit
        charcoal_pit$active_pile(() -> CharcoalPit.tile("time").carbon(0.1f).sulfur(0.01f)),
        /**
         * The active pile and the kiln start from CharcoalPit.tile rather than
         * Emitter.Properties.tile. Their carbon is 0.1, one tenth of the 1.0 used by the machines
         * below.
         */
        charcoal_pit$pottery_kiln(() -> CharcoalPit.tile("time").carbon(0.1f).sulfur(0.01f)),
        /**
         * The machines from here down share one tile("burnTime") expression with carbon 1.0 and
         * sulfur 0.1, the 10:1 carbon-to-sulfur ratio that many entries in this enum use.
         */
        charcoal_pit$blast_furnace(() -> Emitter.Properties.tile("burnTime").carbon(1.0f).sulfur(0.1f)),
        charcoal_pit$bloomeryy(() -> Emitter.Properties.tile("burnTime").carbon(1.0f).sulfur(0.1f)),
        charcoal_pit$distillery(() -> Emitter.Properties.tile("burnTime").carbon(1.0f).sulfur(0.1f)),
        charcoal_pit$steam_press(() -> Emitter.Properties.tile("burnTime").carbon(1.0f).sulfur(0.1f)),

        // Clayworks
        clayworks$kiln(() -> Emitter.Properties.fuel("BurnTime")),

        // Cold Sweat
        cold_sweat$boiler(ColdSweat::boiler),
        cold_sweat$hearth(ColdSweat::hearth),

        // Cooking For Blockheads
        cookingforblockheads$oven(() -> Emitter.Properties.fuel("BurnTime")),
        /**
         * The colour variants are identical fuel("BurnTime") entries that differ only in the
         * constant name.
         */
        cookingforblockheads$white_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$orange_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$magenta_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$light_blue_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$yellow_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$lime_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$pink_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$gray_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$light_gray_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$cyan_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$purple_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$blue_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$brown_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$green_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$red_oven(() -> Emitter.Properties.fuel("BurnTime")),
        cookingforblockheads$black_oven(() -> Emitter.Properties.fuel("BurnTime")),

        // Corpse
        corpse$corpse(Corpse::properties),

        // Create
        create$boiler(Create::boiler),
        /**
         * Each block here maps to its own helper in the Create compat class. The createaddition$
         * burners below reuse Create::fuelBurner and Create::blazeBurner.
         */
        create$millstone(Create::millstone),
        create$blaze_burner(Create::blazeBurner),
        create$crushing_wheel_controller(Create::crushingWheel),

        // Create: Crafts & Additions
        createaddition$crude_burner(Create::fuelBurner),
        createaddition$furnace_burner(Create::fuelBurner),
        createaddition$liquid_blaze_burner(Create::blazeBurner),

        // Create: Big Cannons
        createbigcannons$ap_autocannon(CreateBigCannons::autoCannonProjectile),
        /**
         * Autocannon and machine-gun rounds use autoCannonProjectile. Every other projectile in
         * this group uses bigCannonProjectile.
         */
        createbigcannons$ap_shell(CreateBigCannons::bigCannonProjectile),
        createbigcannons$ap_shot(CreateBigCannons::bigCannonProjectile),
        createbigcannons$bag_of_grapeshot(CreateBigCannons::bigCannonProjectile),
        createbigcannons$drop_mortar_shell(CreateBigCannons::bigCannonProjectile),
        createbigcannons$fluid_shell(CreateBigCannons::bigCannonProjectile),
        createbigcannons$he_shell(CreateBigCannons::bigCannonProjectile),
        createbigcannons$machine_gun_bullet(CreateBigCannons::autoCannonProjectile),
        createbigcannons$shot(CreateBigCannons::bigCannonProjectile),
        createbigcannons$shrapnel_shell(CreateBigCannons::bigCannonProjectile),
        createbigcannons$smoke_shell(CreateBigCannons::bigCannonProjectile),

        // Create: Diesel Generators
        createdieselgenerators$burner(() -> Emitter.Properties.fuel("")),
        /**
         * All four engines and the burner share fuel("") and therefore the same properties.
         */
        createdieselgenerators$diesel_engine(() -> Emitter.Properties.fuel("")),
        createdieselgenerators$large_diesel_engine(() -> Emitter.Properties.fuel("")),
        createdieselgenerators$huge_diesel_engine(() -> Emitter.Properties.fuel("")),

        // Create: Lowheated
        createlowheated$basic_burner(() -> Emitter.Properties.fuel("BurnTimeRemaining")),

        // Create: Aeronautics
        aeronautics$adjustable_burner(CreateAeronautics::adjustableBurner),
        /**
         * This constant's prefix differs from the others in the group, but it still calls a
         * CreateAeronautics helper.
         */
        simulated$portable_engine(CreateAeronautics::portableEngine),

        // Create: Petrochem
        petrochem$small_engine(CreatePetrochem::smallEngine),
        petrochem$medium_engine(CreatePetrochem::mediumEngine),
        petrochem$flarestack(CreatePetrochem::flarestack),
        petrochem$turbine(CreatePetrochem::turbine),

        // Create: TFMG
        createtfmg$radial_engine(CreateTFMG::radialEngine),
        /**
         * Each block, including each smokestack material, has its own CreateTFMG helper, so a rate
         * change for one does not affect the others.
         */
        createtfmg$regular_engine(CreateTFMG::regularEngine),
        createtfmg$large_engine(CreateTFMG::largeEngine),
        createtfmg$simple_large_engine(CreateTFMG::simpleLargeEngine),
        createtfmg$turbine_engine(CreateTFMG::turbineEngine),
        createtfmg$flarestack(CreateTFMG::flarestack),
        createtfmg$blast_furnace(CreateTFMG::blastFurnace),
        createtfmg$coke_oven(CreateTFMG::cokeOven),
        createtfmg$exhaust(CreateTFMG::exhaust),
        createtfmg$brick_smokestack(CreateTFMG::brickSmokestack),
        createtfmg$concreate_smokestack(CreateTFMG::concreteSmokestack),
        createtfmg$metal_smokestack(CreateTFMG::metalSmokestack),

        // Crossroads
        crossroads$firebox(() -> Emitter.Properties.fuel("burn")),
        /**
         * relatedBlocks extends the emitter to companion blocks given as pattern strings: here the
         * stamp mill's top part. The millstone next to it has none.
         */
        crossroads$stamp_mill(() -> Emitter.Properties.tile("prog").dust(1.0f).relatedBlocks("crossroads:stamp_mill_top:*")),
        crossroads$millstone(() -> Emitter.Properties.tile("prog").dust(1.0f)),

        // DivineRPG
        divinerpg$coalstone_furnace(() -> Emitter.Properties.fuel("isLit")),
        /**
         * These furnaces do not share a key. Some read "isLit" and others "BurnTime", so check the
         * key on each line when editing.
         */
        divinerpg$greenlight_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        divinerpg$oceanfire_furnace(() -> Emitter.Properties.fuel("isLit")),
        divinerpg$molten_furnace(() -> Emitter.Properties.fuel("isLit")),
        divinerpg$whitefire_furnace(() -> Emitter.Properties.fuel("isLit")),
        divinerpg$moonlight_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        divinerpg$demon_furnace(() -> Emitter.Properties.fuel("isLit")),

        // Draconic Evolution
        draconicevolution$generator(() -> Emitter.Properties.fuel("bc_managed_data/active")),

        // Electrodynamics
        electrodynamics$coalgenerator(() -> Emitter.Properties.fuel("burnTime")),
        /**
         * This is the only fuel(...) call in this enum with a second argument, 5.0f. The other
         * fuel calls take the key alone.
         */
        electrodynamics$combustionchamber(() -> Emitter.Properties.fuel("running", 5.0f)),
        /**
         * All nine crusher, grinder and wire-mill variants pass the same 1.0f to dustMachine, so
         * the single, double and triple machines emit alike.
         */
        electrodynamics$mineralcrusher(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$mineralcrusherdouble(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$mineralcrushertriple(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$mineralgrinder(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$mineralgrinderdouble(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$mineralgrindertriple(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$wiremill(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$wiremilldouble(() -> Electrodynamics.dustMachine(1.0f)),
        electrodynamics$wiremilltriple(() -> Electrodynamics.dustMachine(1.0f)),

        // Ender IO
        enderio$primitive_alloy_smelter(() -> Emitter.Properties.fuel("BurnTime")),
        /**
         * The stirling generator uses fuel(""), while the sag mill below pairs an empty tile key
         * with statePowered and a dust rate of 1.0.
         */
        enderio$stirling_generator(() -> Emitter.Properties.fuel("")),
        enderio$sag_mill(() -> Emitter.Properties.tile("").statePowered().dust(1.0f)),

        // Extractinator
        extractinator$extractinator(() -> Emitter.Properties.tile("").dust(5.0f)
                .customFactory((BiFunction<UnitConfig, Emitter.Properties<?>, Emitter>) Extractinator::new)),

        // Farmer's Delight
        farmersdelight$stove(StoveWithPot::tile),

        // FuturePack
        futurepack$industrial_furnace(() -> Emitter.Properties.tile("progress").stateLit().carbon(1.0f).sulfur(0.1f)),
        futurepack$part_press(() -> Emitter.Properties.fuel("burn")),

        // Generator Galore
        generatorgalore$copper_generator(GeneratorGalore::fuel),
        /**
         * Most generators use GeneratorGalore::fuel. The enchantment and halitosis variants use
         * GeneratorGalore::tile instead, at every size suffix.
         */
        generatorgalore$copper_generator_8x(GeneratorGalore::fuel),
        generatorgalore$culinary_generator(GeneratorGalore::fuel),
        generatorgalore$culinary_generator_8x(GeneratorGalore::fuel),
        generatorgalore$culinary_generator_64x(GeneratorGalore::fuel),
        generatorgalore$diamond_generator(GeneratorGalore::fuel),
        generatorgalore$diamond_generator_8x(GeneratorGalore::fuel),
        generatorgalore$emerald_generator(GeneratorGalore::fuel),
        generatorgalore$emerald_generator_8x(GeneratorGalore::fuel),
        generatorgalore$enchantment_generator(GeneratorGalore::tile),
        generatorgalore$enchantment_generator_8x(GeneratorGalore::tile),
        generatorgalore$enchantment_generator_64x(GeneratorGalore::tile),
        generatorgalore$ender_generator(GeneratorGalore::fuel),
        generatorgalore$ender_generator_8x(GeneratorGalore::fuel),
        generatorgalore$ender_generator_64x(GeneratorGalore::fuel),
        generatorgalore$gold_generator(GeneratorGalore::fuel),
        generatorgalore$gold_generator_8x(GeneratorGalore::fuel),
        generatorgalore$halitosis_generator(GeneratorGalore::tile),
        generatorgalore$halitosis_generator_8x(GeneratorGalore::tile),
        generatorgalore$halitosis_generator_64x(GeneratorGalore::tile),
        generatorgalore$honey_generator(GeneratorGalore::fuel),
        generatorgalore$honey_generator_8x(GeneratorGalore::fuel),
        generatorgalore$honey_generator_64x(GeneratorGalore::fuel),
        generatorgalore$iron_generator(GeneratorGalore::fuel),
        generatorgalore$iron_generator_8x(GeneratorGalore::fuel),
        generatorgalore$magmatic_generator(GeneratorGalore::fuel),
        generatorgalore$magmatic_generator_8x(GeneratorGalore::fuel),
        generatorgalore$magmatic_generator_64x(GeneratorGalore::fuel),
        generatorgalore$netherite_generator(GeneratorGalore::fuel),
        generatorgalore$netherite_generator_8x(GeneratorGalore::fuel),
        generatorgalore$netherite_generator_64x(GeneratorGalore::fuel),
        generatorgalore$netherstar_generator(GeneratorGalore::fuel),
        generatorgalore$netherstar_generator_8x(GeneratorGalore::fuel),
        generatorgalore$netherstar_generator_64x(GeneratorGalore::fuel),
        generatorgalore$obsidian_generator(GeneratorGalore::fuel),
        generatorgalore$obsidian_generator_8x(GeneratorGalore::fuel),
        generatorgalore$obsidian_generator_64x(GeneratorGalore::fuel),
        generatorgalore$potion_generator(GeneratorGalore::fuel),
        generatorgalore$potion_generator_8x(GeneratorGalore::fuel),
        generatorgalore$potion_generator_64x(GeneratorGalore::fuel),

        // GregTech CE unofficial
        gtceu$primitive_blast_furnace(() -> GregTechCEu.brickOven(3.0f, "firebricks")),
        /**
         * GregTechCEu helpers take a scale factor first. The multiblocks pass 3.0f or more, plus
         * strings handed straight to the helper, while single machines pass 1.0f or a per-tier
         * value.
         */
        gtceu$coke_oven(() -> GregTechCEu.cokeOven(3.0f)),
        gtceu$lv_combustion(() -> GregTechCEu.combustor(1.0f)),
        gtceu$mv_combustion(() -> GregTechCEu.combustor(1.0f)),
        gtceu$hv_combustion(() -> GregTechCEu.combustor(1.0f)),
        /**
         * Solid and liquid boilers, low and high pressure, all share boiler(1.0f).
         */
        gtceu$lp_steam_solid_boiler(() -> GregTechCEu.boiler(1.0f)),
        gtceu$hp_steam_solid_boiler(() -> GregTechCEu.boiler(1.0f)),
        gtceu$lp_steam_liquid_boiler(() -> GregTechCEu.boiler(1.0f)),
        gtceu$hp_steam_liquid_boiler(() -> GregTechCEu.boiler(1.0f)),
        gtceu$bronze_large_boiler(() -> GregTechCEu.largeBoiler(3.0f, "steam", "bronze")),
        /**
         * Each large boiler passes two strings after the scale, in the same positions, for example
         * "solid" and "steel" for the steel boiler.
         */
        gtceu$steel_large_boiler(() -> GregTechCEu.largeBoiler(3.0f, "solid", "steel")),
        gtceu$titanium_large_boiler(() -> GregTechCEu.largeBoiler(3.0f, "stable", "titanium")),
        gtceu$tungstensteel_large_boiler(() -> GregTechCEu.largeBoiler(3.0f, "robust", "tungstensteel")),
        gtceu$large_combustion_engine(() -> GregTechCEu.largeEngine(3.0f, "stable")),
        gtceu$extreme_combustion_engine(() -> GregTechCEu.largeEngine(3.0f, "robust")),
        gtceu$lv_gas_turbine(() -> GregTechCEu.gasTurbine(0.6f)),
        /**
         * Gas turbines step by 0.2 per tier: lv 0.6, mv 0.8, hv 1.0.
         */
        gtceu$mv_gas_turbine(() -> GregTechCEu.gasTurbine(0.8f)),
        gtceu$hv_gas_turbine(() -> GregTechCEu.gasTurbine(1.0f)),
        gtceu$gas_large_turbine(() -> GregTechCEu.largeGasTurbine(3.0f, "clean")),
        gtceu$lv_rock_crusher(() -> GregTechCEu.crusher(1.0f)),
        /**
         * Electric crushers and macerators rise by 0.2 per tier from lv at 1.0: mv is 1.2, hv 1.4,
         * and uv reaches 1.0 + 7 × 0.2 = 2.4.
         */
        gtceu$mv_rock_crusher(() -> GregTechCEu.crusher(1.2f)),
        gtceu$hv_rock_crusher(() -> GregTechCEu.crusher(1.4f)),
        gtceu$ev_rock_crusher(() -> GregTechCEu.crusher(1.6f)),
        gtceu$iv_rock_crusher(() -> GregTechCEu.crusher(1.8f)),
        gtceu$luv_rock_crusher(() -> GregTechCEu.crusher(2.0f)),
        gtceu$zpm_rock_crusher(() -> GregTechCEu.crusher(2.2f)),
        gtceu$uv_rock_crusher(() -> GregTechCEu.crusher(2.4f)),
        gtceu$lp_steam_rock_crusher(() -> GregTechCEu.crusher(1.0f)),
        /**
         * The steam crushers and steam macerators stay at 1.0 whether low or high pressure.
         */
        gtceu$hp_steam_rock_crusher(() -> GregTechCEu.crusher(1.0f)),
        gtceu$lp_steam_macerator(() -> GregTechCEu.crusher(1.0f)),
        gtceu$hp_steam_macerator(() -> GregTechCEu.crusher(1.0f)),
        gtceu$lv_macerator(() -> GregTechCEu.crusher(1.0f)),
        gtceu$mv_macerator(() -> GregTechCEu.crusher(1.2f)),
        gtceu$hv_macerator(() -> GregTechCEu.crusher(1.4f)),
        gtceu$ev_macerator(() -> GregTechCEu.crusher(1.6f)),
        gtceu$iv_macerator(() -> GregTechCEu.crusher(1.8f)),
        gtceu$luv_macerator(() -> GregTechCEu.crusher(2.0f)),
        gtceu$zpm_macerator(() -> GregTechCEu.crusher(2.2f)),
        gtceu$uv_macerator(() -> GregTechCEu.crusher(2.4f)),
        gtceu$steam_grinder(() -> GregTechCEu.largeCrusher(3.0f, "steam")),
        gtceu$large_maceration_tower(() -> GregTechCEu.macerationTower(3.0f, "secure")),
        /**
         * At 0.6, the steam miner has the lowest crusher factor in this group.
         */
        gtceu$steam_miner(() -> GregTechCEu.crusher(0.6f)),
        gtceu$lv_miner(() -> GregTechCEu.crusher(1.0f)),
        gtceu$mv_miner(() -> GregTechCEu.crusher(1.2f)),
        gtceu$hv_miner(() -> GregTechCEu.crusher(1.4f)),
        gtceu$ev_large_miner(() -> GregTechCEu.largeCrusher(3.0f, "solid")),
        /**
         * The large miners step by 0.4 from 3.0 to 3.8, and each also passes its own string after
         * the scale.
         */
        gtceu$iv_large_miner(() -> GregTechCEu.largeCrusher(3.4f, "stable")),
        gtceu$luv_large_miner(() -> GregTechCEu.largeCrusher(3.8f, "robust")),

        // Handcrafted
        handcrafted$oven(() -> Emitter.Properties.fuel("BurnTime")),

        // HardcoreTorches
        hardcore_torches$hardcore_campfire(() -> Emitter.Properties.tile(BlockStateProperties.LIT).carbon(1 / 8f).sulfur(1 / 80f)),
        /**
         * 1 / 8f and 1 / 80f are float divisions because of the f suffix, giving 0.125 and 0.0125;
         * written as 1 / 8 they would be integer 0. The stove also takes the shared
         * StoveWithPot.COOKING_POTS as related blocks.
         */
        hardcore_torches$stove(() -> Emitter.Properties.tile(BlockStateProperties.LIT).carbon(1 / 8f).sulfur(1 / 80f).relatedBlocks(StoveWithPot.COOKING_POTS)),

        // Hbm's Nuclear Tech Mod
        hbm$shredder(() -> Emitter.Properties.tile("shredder.shred").dust(1.0f)),
        /**
         * The press uses a dotted key like the shredder, and it also takes its part blocks as
         * related blocks.
         */
        hbm$burner_press(() -> Emitter.Properties.fuel("burner_press.fuel").relatedBlocks("hbm:burner_press_part:*")),

        // Industrial Craft 2
        ic2$alloy_smelter(() -> Emitter.Properties.tile("active").sulfur(0.1f)),
        /**
         * Entries here set only sulfur, only dust or only carbon. The rates they leave out keep
         * whatever value Properties starts with.
         */
        ic2$colossal_furnace(() -> Emitter.Properties.tile("active").sulfur(0.3f).relatedBlocks("ic2:colossal_base_block:*")),
        ic2$colossal_macerator(() -> Emitter.Properties.tile("active").dust(3.0f).relatedBlocks("ic2:colossal_base_block:*")),
        ic2$fuel_boiler(() -> Emitter.Properties.tile("active").carbon(3.0f).relatedBlocks("ic2:fuel_boiler_structure:*")),
        /**
         * From here down, the generators and small machines use fuel("active"). The larger
         * machines above use tile("active") with explicit rates.
         */
        ic2$generator(() -> Emitter.Properties.fuel("active")),
        ic2$iron_furnace(() -> Emitter.Properties.fuel("active")),
        ic2$liquid_generator(() -> Emitter.Properties.fuel("active")),
        ic2$macerator(() -> Emitter.Properties.tile("active").dust(1.0f)),
        ic2$rotary_macerator(() -> Emitter.Properties.tile("active").dust(1.0f)),
        ic2$slag_generator(() -> Emitter.Properties.fuel("active")),
        ic2$stone_canner(() -> Emitter.Properties.fuel("active")),
        ic2$stone_macerator(() -> Emitter.Properties.fuel("active")),
        ic2$wood_gassifier(() -> Emitter.Properties.fuel("active")),

        // Immersive Aircraft
        immersive_aircraft$airship(ImmersiveAircraft::vehicle),
        /**
         * Every aircraft shares ImmersiveAircraft::vehicle.
         */
        immersive_aircraft$biplane(ImmersiveAircraft::vehicle),
        immersive_aircraft$cargo_airship(ImmersiveAircraft::vehicle),
        immersive_aircraft$gyrodyne(ImmersiveAircraft::vehicle),
        immersive_aircraft$quadrocopter(ImmersiveAircraft::vehicle),
        immersive_aircraft$warship(ImmersiveAircraft::vehicle),

        // Immersive Weathering
        immersive_weathering$charred_log(ImmersiveWeathering::log),
        /**
         * charred_fence_gate reuses ImmersiveWeathering::fence rather than a gate helper.
         */
        immersive_weathering$charred_planks(ImmersiveWeathering::planks),
        immersive_weathering$charred_stairs(ImmersiveWeathering::stairs),
        immersive_weathering$charred_slab(ImmersiveWeathering::slab),
        immersive_weathering$charred_fence(ImmersiveWeathering::fence),
        immersive_weathering$charred_fence_gate(ImmersiveWeathering::fence),

        // Immersive Engineering
        immersiveengineering$alloy_smelter(ImmersiveEngineering::fuelBurner),
        /**
         * Five machines share fuelBurner, while the bucket wheel and the crusher each have their
         * own helper.
         */
        immersiveengineering$coke_oven(ImmersiveEngineering::fuelBurner),
        immersiveengineering$blast_furnace(ImmersiveEngineering::fuelBurner),
        immersiveengineering$advanced_blast_furnace(ImmersiveEngineering::fuelBurner),
        immersiveengineering$diesel_generator(ImmersiveEngineering::fuelBurner),
        immersiveengineering$bucket_wheel(ImmersiveEngineering::bucketWheel),
        immersiveengineering$crusher(ImmersiveEngineering::crusher),

        // Immersive Geology
        immersivegeology$bloomery(ImmersiveGeology::bloomery),
        /**
         * Each geology machine has its own helper, so rates can differ per block.
         */
        immersivegeology$reverberation_furnace(ImmersiveGeology::reverberationFurnace),
        immersivegeology$bulk_blast_furnace(ImmersiveGeology::bulkBlastFurnace),
        immersivegeology$ballmill(ImmersiveGeology::ballMill),

        // Immersive Petroleum
        immersivepetroleum$portable_generator(() -> Emitter.Properties.fuel("isActive").id("immersivepetroleum:gas_generator:*")),
        /**
         * The generator above sets an explicit id through id(...), which this speedboat entry does
         * not.
         */
        immersivepetroleum$speedboat(() -> Emitter.Properties.fuel("")),

        // Immersive Railroading
        immersiverailroading$diesel_locomotive(() -> Emitter.Properties.fuel("").id("immersiverailroading:locomotivediesel")),
        /**
         * Both locomotives set an explicit id through id(...) whose path differs from the constant
         * name, for example locomotivediesel for diesel_locomotive.
         */
        immersiverailroading$steam_locomotive(() -> Emitter.Properties.fuel("").id("immersiverailroading:locomotivesteam")),

        // Immersive Technology
        immersivetechnology$boiler_liquid(ImmersiveTechnology::boiler),
        /**
         * The liquid and solid boilers share one boiler helper.
         */
        immersivetechnology$boiler_solid(ImmersiveTechnology::boiler),
        immersivetechnology$gas_turbine(ImmersiveTechnology::gasTurbine),

        // Industrial Foregoing
        industrialforegoing$biofuel_generator(() -> Emitter.Properties.fuel("progressBar/Tick")),
        /**
         * Both generators read the same slash-separated key, passed through as a single string.
         */
        industrialforegoing$pitiful_generator(() -> Emitter.Properties.fuel("progressBar/Tick")),

        // Iron Furnaces
        ironfurnaces$iron_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        /**
         * These furnaces share fuel("BurnTime") and differ only in the constant name.
         */
        ironfurnaces$gold_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$diamond_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$emerald_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$obsidian_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$crystal_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$netherite_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$copper_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$silver_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        ironfurnaces$million_furnace(() -> Emitter.Properties.fuel("BurnTime")),

        // Jumbo Furnace
        jumbofurnace$jumbo_furnace(() -> Emitter.Properties.fuel("burn_time").enumIdAsRelatedBlocks()),

        // Legendary Survival Overhaul
        legendarysurvivaloverhaul$heater(() -> Emitter.Properties.tile(BlockStateProperties.LIT).carbon(3.0f).sulfur(0.03f).relatedBlocks("legendarysurvivaloverhaul:heater_top:*")),

        // Little Logistics
        littlelogistics$steam_locomotive(() -> Emitter.Properties.fuel("burn")),
        /**
         * The tug and the steam locomotive share fuel("burn").
         */
        littlelogistics$tug(() -> Emitter.Properties.fuel("burn")),

        // Meadow
        meadow$stove_tiles_wood(StoveWithPot::block),
        /**
         * The cauldron is a tile keyed by "CookingTime" with an extra activeProperty("hanging").
         * It is the only entry in this enum that calls activeProperty.
         */
        meadow$cooking_cauldron(() -> Emitter.Properties.tile("CookingTime").activeProperty("hanging").carbon(0.8f).sulfur(0.08f)),
        /**
         * The key contains a dot and is passed to tile as one string, as the hbm$ keys are.
         */
        meadow$fondue(() -> Emitter.Properties.tile("fondue.progress").carbon(0.5f).sulfur(0.05f)),
        /**
         * Only the lid uses fuel("BurnTime"). The wood stove tiles use StoveWithPot::block, and
         * the cauldron and fondue are tile emitters.
         */
        meadow$stove_tiles_lid(() -> Emitter.Properties.fuel("BurnTime")),

        // Mekanism
        mekanism$crusher(() -> Mekanism.crusher(1.0f)),
        /**
         * The crushing factories scale the crusher factor with tier: 1.0 for the plain crusher,
         * then 2.0, 3.0, 4.0 and 5.0 from basic to ultimate.
         */
        mekanism$basic_crushing_factory(() -> Mekanism.crusher(2.0f)),
        mekanism$advanced_crushing_factory(() -> Mekanism.crusher(3.0f)),
        mekanism$elite_crushing_factory(() -> Mekanism.crusher(4.0f)),
        mekanism$ultimate_crushing_factory(() -> Mekanism.crusher(5.0f)),
        mekanism$fuelwood_heater(() -> Mekanism.heater(1.5f)),
        /**
         * Generator factors are passed as given: 0.5, 0.325, and 100.0 for the heat generator,
         * which is 200 times the gas-burning value.
         */
        mekanismgenerators$gas_burning_generator(() -> Mekanism.generator(0.5f)),
        mekanismgenerators$bio_generator(() -> Mekanism.generator(0.325f)),
        mekanismgenerators$heat_generator(() -> Mekanism.generator(100.0f)),

        // Minecraft Vanilla
        minecraft$furnace(Minecraft::furnace),
        /**
         * The smoker and the blast furnace share the furnace helper with the plain furnace.
         */
        minecraft$smoker(Minecraft::furnace),
        minecraft$blast_furnace(Minecraft::furnace),
        /**
         * The minecart, fire, firework and the two geysers each have their own helper.
         */
        minecraft$furnace_minecart(Minecraft::minecart),
        minecraft$fire(Minecraft::fire),
        minecraft$firework_rocket(Minecraft::firework),
        /**
         * Emitter.Properties::block is used directly as the supplier, so lava gets block() with no
         * rates chained.
         */
        minecraft$lava(Emitter.Properties::block),
        /**
         * These campfires pass the bare names "campfire" and "soul_campfire", while the byg$
         * entries put a namespace in the same argument.
         */
        minecraft$campfire(() -> Minecraft.campfire("campfire", false).carbon(0.5f).sulfur(0.05f)),
        minecraft$campfire_signal(() -> Minecraft.campfire("campfire", true).carbon(1.0f).sulfur(0.1f)),
        /**
         * The soul campfire keeps carbon at 0.5 but raises sulfur from 0.05 to 0.2, and to 0.4 for
         * the signal form.
         */
        minecraft$soul_campfire(() -> Minecraft.campfire("soul_campfire", false).carbon(0.5f).sulfur(0.2f)),
        minecraft$soul_campfire_signal(() -> Minecraft.campfire("soul_campfire", true).carbon(1.0f).sulfur(0.4f)),
        minecraft$periodic_geyser(Minecraft::periodicGeyser),
        minecraft$continuous_geyser(Minecraft::continuousGeyser),

        // Mystical Agriculture
        mysticalagriculture$basic_reprocessor(() -> Emitter.Properties.fuel("FuelLeft")),
        /**
         * Reprocessors read "FuelLeft" and furnaces read "BurnTime", alternating down the list.
         */
        mysticalagriculture$inferium_reprocessor(() -> Emitter.Properties.fuel("FuelLeft")),
        mysticalagriculture$inferium_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        mysticalagriculture$prudentium_reprocessor(() -> Emitter.Properties.fuel("FuelLeft")),
        mysticalagriculture$prudentium_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        mysticalagriculture$tertium_reprocessor(() -> Emitter.Properties.fuel("FuelLeft")),
        mysticalagriculture$tertium_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        mysticalagriculture$imperium_reprocessor(() -> Emitter.Properties.fuel("FuelLeft")),
        mysticalagriculture$imperium_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        mysticalagriculture$supremium_reprocessor(() -> Emitter.Properties.fuel("FuelLeft")),
        mysticalagriculture$supremium_furnace(() -> Emitter.Properties.fuel("BurnTime")),

        // Nethers Delight
        nethersdelight$blackstone_stove(StoveWithPot::tile),
        /**
         * The stove uses StoveWithPot::tile like the farmersdelight$ stove, while the furnaces use
         * fuel("BurnTime").
         */
        nethersdelight$blackstone_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        nethersdelight$blackstone_blast_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        nethersdelight$nether_brick_smoker(() -> Emitter.Properties.fuel("BurnTime")),

        // NIFTY Mod
        nifty$alloy_smelter(NiftyBlocks::fuelConsumer),
        /**
         * Five blocks share fuelConsumer, while the car, coal generator, crusher and large
         * generator each have their own helper.
         */
        nifty$car(NiftyBlocks::vehicle),
        nifty$coal_generator(NiftyBlocks::coalGenerator),
        nifty$crusher(NiftyBlocks::crusher),
        nifty$deepfryer(NiftyBlocks::fuelConsumer),
        nifty$generator_small(NiftyBlocks::fuelConsumer),
        nifty$generator_light_tower(NiftyBlocks::fuelConsumer),
        nifty$generator_portable(NiftyBlocks::fuelConsumer),
        nifty$generator_large(NiftyBlocks::largeGenerator),

        // Plane Mod
        plane$bush_plane(() -> Emitter.Properties.entity("Started", WorldEvents.Alignment.BACK).carbon(4.0f).sulfur(0.4f)),
        /**
         * The cargo plane emits at 5.0 carbon and 0.5 sulfur, and the two other planes at 4.0 and
         * 0.4.
         */
        plane$cargo_plane(() -> Emitter.Properties.entity("Started", WorldEvents.Alignment.BACK).carbon(5.0f).sulfur(0.5f)),
        plane$plane(() -> Emitter.Properties.entity("Started", WorldEvents.Alignment.BACK).carbon(4.0f).sulfur(0.4f)),

        // PneumaticCraft
        pneumaticcraft$air_compressor(() -> Emitter.Properties.fuel("burnTime")),
        /**
         * Air compressors read "burnTime" and liquid compressors read "internalFuelBuffer".
         */
        pneumaticcraft$advanced_air_compressor(() -> Emitter.Properties.fuel("burnTime")),
        pneumaticcraft$liquid_compressor(() -> Emitter.Properties.fuel("internalFuelBuffer")),
        pneumaticcraft$advanced_liquid_compressor(() -> Emitter.Properties.fuel("internalFuelBuffer")),

        // Powah
        powah$furnator_starter(() -> Emitter.Properties.fuel("burning")),
        /**
         * Every furnator tier shares fuel("burning"), so tiers do not change the rates.
         */
        powah$furnator_basic(() -> Emitter.Properties.fuel("burning")),
        powah$furnator_hardened(() -> Emitter.Properties.fuel("burning")),
        powah$furnator_blazing(() -> Emitter.Properties.fuel("burning")),
        powah$furnator_niotic(() -> Emitter.Properties.fuel("burning")),
        powah$furnator_spirited(() -> Emitter.Properties.fuel("burning")),
        powah$furnator_nitro(() -> Emitter.Properties.fuel("burning")),

        // Productive Metalworks
        productivemetalworks$foundry_controllers(ProductiveMetalworks::foundryControllers),

        // Project∃
        projecte$dm_furnace(ProjectE::furnace),
        /**
         * Both furnaces share ProjectE::furnace.
         */
        projecte$rm_furnace(ProjectE::furnace),

        // Quark
        quark$blackstone_furnace(() -> Emitter.Properties.fuel("BurnTime")),
        /**
         * Both furnaces use fuel("BurnTime").
         */
        quark$deepslate_furnace(() -> Emitter.Properties.fuel("BurnTime")),

        // QuarryPlus
        quarryplus$solid_fuel_quarry(() -> Emitter.Properties.tile("fuelCount").carbon(1.0f).sulfur(0.1f)),

        // Railcraft
        railcraft$blast_furnace(Railcraft::blastFurnace),
        /**
         * Both fireboxes share fueledFirebox, and the other Railcraft blocks each have their own
         * helper.
         */
        railcraft$coke_oven(Railcraft::cokeOven),
        railcraft$crusher(Railcraft::crusher),
        railcraft$fluid_fueled_firebox(Railcraft::fueledFirebox),
        railcraft$solid_fueled_firebox(Railcraft::fueledFirebox),
        railcraft$steam_locomotive(Railcraft::steamLocomotive),
        railcraft$tunnel_bore(Railcraft::tunnelBore),

        // Refurbished Furniture
        refurbished_furniture$light_electricity_generator(() -> Emitter.Properties.fuel("Enabled")),
        /**
         * Both generators read "Enabled" through fuel.
         */
        refurbished_furniture$dark_electricity_generator(() -> Emitter.Properties.fuel("Enabled")),

        // RFTools Power
        rftoolspower$blazing_generator(() -> Emitter.Properties.fuel("")),
        /**
         * The coal generator sets an explicit id ending in ":*" instead of relying on its constant
         * name.
         */
        rftoolspower$coal_generator(() -> Emitter.Properties.fuel("").id("rftoolspower:coalgenerator:*")),

        // SecurityCraft
        securitycraft$keypad_furnace(Minecraft::furnace),
        /**
         * The keypad variants reuse Minecraft::furnace.
         */
        securitycraft$keypad_blast_furnace(Minecraft::furnace),
        securitycraft$keypad_smoker(Minecraft::furnace),

        // Silent's Mechanism
        silents_mechanisms$basic_crusher(() -> Emitter.Properties.tile("Progress").stateLit().dust(1.0f)),
        /**
         * Both crushers combine a "Progress" tile key with stateLit and a dust rate of 1.0, while
         * the generators use fuel("BurnTime").
         */
        silents_mechanisms$crusher(() -> Emitter.Properties.tile("Progress").stateLit().dust(1.0f)),
        silents_mechanisms$coal_generator(() -> Emitter.Properties.fuel("BurnTime")),
        silents_mechanisms$diesel_generator(() -> Emitter.Properties.fuel("BurnTime")),
        silents_mechanisms$lava_generator(() -> Emitter.Properties.fuel("BurnTime")),

        // Simple Ores
        simpleores$copper_furnace(Minecraft::furnace),
        /**
         * Each ore furnace reuses Minecraft::furnace.
         */
        simpleores$tin_furnace(Minecraft::furnace),
        simpleores$mythril_furnace(Minecraft::furnace),
        simpleores$adamantium_furnace(Minecraft::furnace),
        simpleores$onyx_furnace(Minecraft::furnace),

        // SimplePlanes
        simpleplanes$plane(() -> Emitter.Properties.fuel("")),
        /**
         * All three aircraft use fuel("").
         */
        simpleplanes$large_plane(() -> Emitter.Properties.fuel("")),
        simpleplanes$helicopter(() -> Emitter.Properties.fuel("")),

        // Small Ships
        smallships$cannon_ball(() -> SmallShips.CannonBall.properties(1.0f)),

        // Steam Powered
        steampowered$cast_iron_burner(() -> Emitter.Properties.fuel("hu")),
        /**
         * All three burners read "hu".
         */
        steampowered$bronze_burner(() -> Emitter.Properties.fuel("hu")),
        steampowered$steel_burner(() -> Emitter.Properties.fuel("hu")),

        // Tinkers Construct
        tconstruct$seared_melter(() -> Emitter.Properties.fuel("fuel").relatedBlocks("#tconstruct:fuel_tanks")),
        /**
         * relatedBlocks takes several patterns in one call, here a wall and a floor pattern, each
         * starting with '#'.
         */
        tconstruct$foundry_controller(() -> Emitter.Properties.fuel("fuel").relatedBlocks("#tconstruct:foundry/wall", "#tconstruct:foundry/floor")),
        tconstruct$smeltery_controller(() -> Emitter.Properties.fuel("fuel").relatedBlocks("#tconstruct:smeltery/wall", "#tconstruct:smeltery/floor")),

        // TerraFirmaCraft
        tfc$blast_furnace(() -> Emitter.Properties.fuel("burnTicks").relatedBlocks("tfc:molten:*")),
        /**
         * The charcoal forge lists two related-block patterns, while the firepit, pot and grill
         * below have none.
         */
        tfc$charcoal_forge(() -> Emitter.Properties.fuel("burnTicks").relatedBlocks("tfc:bellows:*", "tfc:crucible:*")),
        tfc$firepit(() -> Emitter.Properties.fuel("burnTicks")),
        tfc$pot(() -> Emitter.Properties.fuel("burnTicks")),
        tfc$grill(() -> Emitter.Properties.fuel("burnTicks")),
        /**
         * Unlike the other tfc$ entries, the bloomery is a tile watching LIT rather than a fuel
         * key, and it has related blocks and 1.0/0.1 rates.
         */
        tfc$bloomery(() -> Emitter.Properties.tile(BlockStateProperties.LIT).relatedBlocks("tfc:molten:*").carbon(1.0f).sulfur(0.1f)),
        /**
         * This entry uses customFactory(CharcoalPit::new), the class whose static tile helper
         * feeds the charcoal_pit$ entries, with the same 0.1 carbon and 0.01 sulfur.
         */
        tfc$burning_log_pile(() -> Emitter.Properties.tile("tick").customFactory(CharcoalPit::new).carbon(0.1f).sulfur(0.01f)),
        tfc$pit_kiln(() -> Emitter.Properties.tile("isLit").carbon(1.0f).sulfur(0.1f)),

        // Thermal
        thermal$dynamo_stirling(() -> Emitter.Properties.tile("Active").carbon(1.0f).sulfur(0.1f)),
        /**
         * The dynamos share the "Active" key. Stirling and compression have sulfur 0.1, and
         * magmatic has 0.4 at the same carbon.
         */
        thermal$dynamo_compression(() -> Emitter.Properties.tile("Active").carbon(1.0f).sulfur(0.1f)),
        thermal$dynamo_magmatic(() -> Emitter.Properties.tile("Active").carbon(1.0f).sulfur(0.4f)),
        /**
         * The furnace and the smelter emit one fifth of the dynamo carbon: 0.2 against 1.0.
         */
        thermal$machine_furnace(() -> Emitter.Properties.tile("Active").carbon(0.2f).sulfur(0.02f)),
        thermal$machine_smelter(() -> Emitter.Properties.tile("Active").carbon(0.2f).sulfur(0.02f)),
        /**
         * The pulverizer and the sawmill set only dust.
         */
        thermal$machine_pulverizer(() -> Emitter.Properties.tile("Active").dust(1.0f)),
        thermal$machine_sawmill(() -> Emitter.Properties.tile("Active").dust(1.0f)),

        // Trajan's Tanks
        trajanstanks$panzer_two(() -> TrajansTanks.Tank.properties("panzer_two")),
        /**
         * Each tank passes a name string equal to its constant's path, for example "tiger_tank".
         */
        trajanstanks$tiger_tank(() -> TrajansTanks.Tank.properties("tiger_tank")),
        trajanstanks$m4sherman(() -> TrajansTanks.Tank.properties("m4sherman")),
        trajanstanks$t34(() -> TrajansTanks.Tank.properties("t34")),
        trajanstanks$cruisermk1(() -> TrajansTanks.Tank.properties("cruisermk1")),

        // Twilight Delight
        twilightdelight$maze_stove(StoveWithPot::tile),

        // YTech
        ytech$primitive_alloy_smelter(() -> Emitter.Properties.fuel("burningLeft")),
        /**
         * Both smelters read "burningLeft", the fire pit is a block emitter with stateLit, and the
         * millstone is a dust tile.
         */
        ytech$primitive_smelter(() -> Emitter.Properties.fuel("burningLeft")),
        /**
         * block() is combined with stateLit here, while minecraft$lava uses block() alone.
         */
        ytech$fire_pit(() -> Emitter.Properties.block().stateLit().carbon(0.5f).sulfur(0.05f)),
        ytech$millstone(() -> Emitter.Properties.tile("isMilling").dust(1.0f)),

        // Vehicle Mod
        vehicle$atv(() -> Emitter.Properties.fuel("")),
        /**
         * Each vehicle repeats fuel(""), so every vehicle gets the same properties.
         */
        vehicle$dune_buggy(() -> Emitter.Properties.fuel("")),
        vehicle$go_kart(() -> Emitter.Properties.fuel("")),
        vehicle$shopping_cart(() -> Emitter.Properties.fuel("")),
        vehicle$mini_bike(() -> Emitter.Properties.fuel("")),
        vehicle$bumper_car(() -> Emitter.Properties.fuel("")),
        vehicle$jet_ski(() -> Emitter.Properties.fuel("")),
        vehicle$speed_boat(() -> Emitter.Properties.fuel("")),
        vehicle$aluminum_boat(() -> Emitter.Properties.fuel("")),
        vehicle$smart_car(() -> Emitter.Properties.fuel("")),
        vehicle$lawn_mower(() -> Emitter.Properties.fuel("")),
        vehicle$moped(() -> Emitter.Properties.fuel("")),
        vehicle$sports_plane(() -> Emitter.Properties.fuel("")),
        vehicle$golf_cart(() -> Emitter.Properties.fuel("")),
        vehicle$off_roader(() -> Emitter.Properties.fuel("")),
        vehicle$tractor(() -> Emitter.Properties.fuel("")),
        vehicle$mini_bus(() -> Emitter.Properties.fuel("")),
        vehicle$dirt_bike(() -> Emitter.Properties.fuel("")),

        // Furniture Mod
        cfm$couch(() -> Emitter.Properties.fuel("")),
        /**
         * These three entries also use fuel("").
         */
        cfm$bath(() -> Emitter.Properties.fuel("")),
        cfm$sofacopter(() -> Emitter.Properties.fuel("")),

        /**
         * The lone semicolon ends the constant list so the field and constructor can follow. A new
         * constant goes above this line, after a comma.
         */
        ;

        /**
         * Holds the properties that createDefaultUnitFrom reads. The supplier behind it is not
         * invoked until the Lazy is first read.
         */
        final Lazy<Emitter.Properties<?>> props;

        /**
         * The constructor wraps the caller's supplier instead of calling it.
         */
        BuiltInEmitters(Supplier<Emitter.Properties<?>> props) {
            // Both the supplier call and emptyToEnumId sit inside the lambda handed to Lazy.of, so
            // neither runs in this constructor. emptyToEnumId receives this constant and true.
            this.props = Lazy.of(() -> props.get().emptyToEnumId(this, true));
        }
    }

    /**
     * Empties the local block-state index before the base class clears its own attachments, the
     * reverse of the order used in attachToStates.
     */
    @Override
    protected void clearAttachedStates() {
        randomlyTicking.clear();
        super.clearAttachedStates();
    }

    /**
     * Lets the base class attach first, then walks every unit once and adds the lookups this class
     * owns. A FUEL emitter goes into the inherited entities map only when its id's mod is loaded
     * and the entity registry has that id. A BLOCK emitter is always put into randomlyTicking
     * under its related id.
     */
    @Override
    protected void attachToStates() {
        super.attachToStates();
        // toList() collects the whole stream before the loop body runs, so the puts below work
        // over a fixed list of streamAll() results.
        for (var emitter : streamAll().toList()) {
            // The related id is read once per emitter and used as the key in both branches.
            var id = emitter.getRelatedId();
            // The switch has no default arm, so any type other than FUEL and BLOCK is passed over
            // here.
            switch (emitter.getType()) {
                case FUEL -> {
                    // Checking the mod id first skips the registry lookup for emitters whose mod
                    // is not loaded.
                    if (AdPother.getInstance().isModLoaded(id.getModId())) {
                        // getOptional is empty when no entity type is registered under the id, so
                        // a FUEL emitter whose id has no entity type is not added to entities.
                        BuiltInRegistries.ENTITY_TYPE.getOptional(id.toIdentifier())
                                .ifPresent(type -> entities.put(type, emitter));
                    }
                }
                // Unlike the FUEL branch, this one does not check the mod list before putting the
                // emitter into the map.
                case BLOCK -> randomlyTicking.put(id, emitter);
            }
        }
    }

    /**
     * Returns the block emitter attached to the given state. It is empty when no BLOCK emitter
     * covers that state, or when attachToStates has not run since the last clear.
     */
    public Optional<Emitter> getRandomlyTicking(BlockState state) {
        // ofNullable turns the map's null for an unmapped state into an empty Optional.
        return Optional.ofNullable(randomlyTicking.get(state));
    }

    @Override
    public Emitter createCustomUnitFrom(UnitConfig config, String name) {
        // The custom unit's id is derived from the config file's path, so each config file yields
        // its own id.
        var id = UnitId.from(config.getConfigFile().toPath());
        // A custom unit always starts from tile("") with that id and the plain Emitter
        // constructor. No rate or custom factory is set here.
        return new Emitter(config, Emitter.Properties.tile("").id(id));
    }

    @Override
    public Emitter createDefaultUnitFrom(UnitConfig config, BuiltInEmitters e) {
        // Uses the constant's factory when customFactory set one, otherwise the plain Emitter
        // constructor, and passes it the same Properties. Caupona kitchen stoves therefore become
        // Caupona.KitchenStove, and tfc$burning_log_pile becomes a CharcoalPit.
        return e.props.get().factory.orElse(Emitter::new).apply(config, e.props.get());
    }
}
