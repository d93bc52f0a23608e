/*
 * Maps items and fluids to burn emissions, carbon and sulfur, for pollution sources. Built-in
 * entries come from BuiltInFuels, keyed by tags or plain ids; custom config entries start with
 * bare properties, and any name beginning with fluid$ marks a liquid fuel. Lookups by item stack
 * fall back to emissions derived from the stack's burn time when no entry matches, and c fluid
 * tags are mirrored under the neoforge namespace when units are attached to fluids.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.RelatedUnitsInit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.emissions.Emissions;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.Fuel;
import com.dranonor.minecraft.mods.adpother.sources.SourceBase;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

public class Fuels extends RelatedUnitsInit<Fuel, Fuels.BuiltInFuels> {
    public Fuels(AbstractForgeMod mod) {
        super(mod, BuiltInFuels.class);
    }

    /**
     * Only the prefix decides, so raw config names and enum names such as fluid$lava are treated
     * alike.
     */
    private static boolean isLiquid(String rawEnum) {
        return rawEnum.startsWith("fluid$");
    }

    @Override
    public Fuel createCustomUnitFrom(UnitConfig config, String rawEnum) {
        // Custom units start from bare properties; the liquid flag still comes from the raw name.
        return new Fuel(config, SourceBase.Properties.of(), isLiquid(rawEnum));
    }

    @Override
    public Fuel createDefaultUnitFrom(UnitConfig config, BuiltInFuels enumUnit) {
        // Fresh properties come from the constant's supplier; the liquid flag is tested on the
        // constant's getName().
        return new Fuel(config, enumUnit.props.get(), isLiquid(enumUnit.getName()));
    }

    /**
     * Derives emissions from the stack's maximum burn time: carbon is burn time over 1600 and
     * sulfur a tenth of that, so 1600 gives 1.0 and 0.1, and 200 gives 0.125 and 0.0125. A burn
     * time of zero or less yields empty.
     */
    public static Optional<Emissions> defaultEmissionsFor(ItemStack stack) {
        final var burnTime = ForgeItem.getMaxBurnTime(stack);
        if (burnTime > 0) {
            // The 1600.0 literal keeps the division in floating point, so 800 gives 0.5 rather
            // than 0.
            final var carbon = burnTime / 1600.0;
            final var sulfur = carbon / 10.0;
            final var emissions = Emissions.of().carbon((float)carbon).sulfur((float)sulfur);
            return Optional.of(emissions);
        }
        return Optional.empty();
    }

    @Override
    protected void attachToFluids(Fuel unit) {
        // Also match "c" fluid tags under the neoforge namespace
        var relId = unit.getRelatedId();
        // Only tag ids in the c namespace are mirrored; #minecraft:lava or a plain id such as
        // tfmg:carbon_dioxide skips this block.
        if (relId.isTag() && relId.getModId().equals("c")) {
            // The copy keeps the registry name and metadata; only the local relId changes, not the
            // unit's own related id.
            relId = new UnitId(
                "neoforge",
                relId.getRegName(),
                relId.getMetaData(),
                true
            );
            var fluids = relId.getAllMatchedFluids();
            // A null result adds nothing; otherwise each matched fluid maps to this unit in
            // allFluids.
            if (fluids != null) {
                fluids.forEach(fluid -> allFluids.put(fluid, unit));
            }
        }
        // Runs for every unit, tag or not, after the mirror step, using the unit itself and so its
        // unchanged related id.
        super.attachToFluids(unit);
    }

    @Override
    public Optional<Fuel> get(ItemStack stack) {
        // A registered entry wins; the burn-time fallback is tried only when the base lookup finds
        // nothing.
        var res = super.get(stack).orElse(null);
        if (res == null) {
            final Optional<Emissions> emissions = defaultEmissionsFor(stack);
            if (emissions.isPresent()) {
                // The fallback Fuel has a null config and is never liquid, and a new one is built
                // on each call for the same unmatched stack.
                res = new Fuel(null, Emitter.Properties.of().emissions(emissions.get()), false);
            }
        }
        // Empty only when no entry matches and the burn time is not positive.
        return Optional.ofNullable(res);
    }

    /**
     * Amounts are written as small expressions such as 1 / 16.0; the annotation silences that
     * inspection for the whole enum.
     */
    @SuppressWarnings("PointlessArithmeticExpression")
    enum BuiltInFuels implements IForgeEnum {
        /**
         * Tag entries with one number go through the (String, double) constructor, so sulfur
         * defaults to a tenth of carbon: arrows get 0.0625 carbon and 0.00625 sulfur.
         */
        group$arrows                        ("#minecraft:arrows",                   1 / 16.0),
        group$banners                       ("#minecraft:banners",                  3 / 16.0),
        /**
         * The explicit 0 selects the three-argument form, giving bio fuels no sulfur at all.
         */
        group$bio_fuels                     ("#c:fuels/bio",                        1 / 16.0, 0),
        /**
         * Two numbers set carbon and sulfur directly, here 1.20 and 0.60.
         */
        group$blaze_rods                    ("#c:rods/blaze",                       1.20,     0.60),
        group$beds                          ("#minecraft:beds",                     0.75),
        group$boats                         ("#minecraft:boats",                    0.75),
        group$bookshelves                   ("#c:bookshelves",                      3 / 16.0),
        group$carpets                       ("#minecraft:carpets",                  0.335),
        group$carrots                       ("#c:crops/carrot",                     1 / 16.0),
        /**
         * Integer literals like 1 widen to double, so charcoal gets 1.0 carbon and 0.1 sulfur.
         */
        group$charcoal                      ("#c:charcoal",                         1),
        group$charcoal_dust                 ("#c:dusts/charcoal",                   0.8),
        /**
         * Block forms are nine times the single item, 9 against charcoal's 1.
         */
        group$charcoal_blocks               ("#c:storage_blocks/charcoal",          9),
        group$coal_blocks                   ("#c:storage_blocks/coal",              9),
        group$coal_coke                     ("#c:coal_coke",                        2),
        group$coal_coke_dust                ("#c:dusts/coal_coke",                  1.6),
        group$coal_coke_blocks              ("#c:storage_blocks/coal_coke",         18),
        group$crops                         ("#c:crops",                            1 / 16.0),
        group$ender_pearls                  ("#c:ender_pearls",                     0.60,     0.30),
        group$gunpowder                     ("#c:gunpowder",                        0.80,     0.40),
        group$feathers                      ("#c:feathers",                         1 / 16.0),
        group$fishes                        ("#minecraft:fishes",                   2 / 16.0),
        group$leaves                        ("#minecraft:leaves",                   3 / 16.0),
        group$logs                          ("#minecraft:logs",                     3 / 16.0),
        group$mushrooms                     ("#c:mushrooms",                        1 / 16.0),
        group$nether_stars                  ("#c:nether_stars",                     50.,      25.),
        group$rails                         ("#minecraft:rails",                    1 / 16.0),
        group$saplings                      ("#minecraft:saplings",                 1 / 16.0),
        group$seeds                         ("#c:seeds",                            1 / 16.0),
        group$signs                         ("#minecraft:signs",                    0.35),
        group$small_flowers                 ("#minecraft:small_flowers",            1 / 16.0),
        group$tall_flowers                  ("#minecraft:tall_flowers",             2 / 16.0),
        group$lectern_books                 ("#minecraft:lectern_books",            0.55),
        group$planks                        ("#minecraft:planks",                   3 / 16.0),
        group$sulfur_dust                   ("#c:dusts/sulfur",                     0.08,     0.8),
        group$wooden_fences                 ("#c:fences/wooden",                    3 / 16.0),
        group$wooden_fence_gates            ("#c:fence_gates/wooden",               3 / 16.0),
        /**
         * 0.75 / 10 evaluates to 0.075 carbon, with 0.0075 sulfur.
         */
        group$wooden_slabs                  ("#minecraft:wooden_slabs",             0.75 / 10),
        group$wooden_buttons                ("#minecraft:wooden_buttons",           1 / 16.0),
        group$wooden_chests                 ("#c:chests/wooden",                    3 / 16.0),
        group$wooden_doors                  ("#minecraft:wooden_doors",             3 / 16.0),
        group$wooden_pressure_plates        ("#minecraft:wooden_pressure_plates",   3 / 16.0),
        group$wooden_rods                   ("#c:rods/wooden",                      1 / 16.0),
        group$wooden_trapdoors              ("#minecraft:wooden_trapdoors",         3 / 16.0),
        group$wooden_stairs                 ("#minecraft:wooden_stairs",            3 / 16.0),
        group$wool                          ("#minecraft:wool",                     1 / 16.0),

        /**
         * Fluid entries without an id pass a Percentage, so sulfur is carbon times
         * sulfur.toFraction(); their empty id is then replaced by a #c: tag, as the constructor
         * below does for names starting with fluid$.
         */
        fluid$benzene                       (7.62,                                      Percentage.value(0.0f)),
        fluid$biodiesel                     (4.18,                                      Percentage.value(10.0f)),
        fluid$bioethanol                    (1.52,                                      Percentage.value(0.0f)),
        fluid$biofuel                       (1.52,                                      Percentage.value(0.0f)),
        fluid$biogas                        (2.32,                                      Percentage.value(10.0f)),
        fluid$biomass                       (1.52,                                      Percentage.value(0.0f)),
        fluid$butane                        (5.08,                                      Percentage.value(0.0f)),
        fluid$butene                        (5.08,                                      Percentage.value(0.0f)),
        /**
         * An explicit plain id means no #c: tag is built and attachToFluids does not mirror it
         * under neoforge; plain doubles make sulfur exactly 0.0 here.
         */
        fluid$createtfmg$carbon_dioxide             ("tfmg:carbon_dioxide",         1.27, 0.0),
        fluid$createtfmg$flowing_carbon_dioxide     ("tfmg:flowing_carbon_dioxide", 1.27, 0.0),
        fluid$creosote                      (5.10,                                      Percentage.value(10.0f)),
        fluid$crudeoil                      (11.17,                                     Percentage.value(40.0f)),
        fluid$diesel                        (4.46,                                      Percentage.value(5.0f)),
        fluid$ethane                        (2.54,                                      Percentage.value(0.0f)),
        fluid$ethanol                       (2.54,                                      Percentage.value(0.0f)),
        fluid$ethylene                      (2.54,                                      Percentage.value(0.0f)),
        fluid$fishoil                       (0.40,                                      Percentage.value(0.0f)),
        /**
         * fuelium keeps its explicit id; its sulfur of 0.006 is a tenth of its carbon of 0.06,
         * written out.
         */
        fluid$fuelium               ("vehicle:fuelium",             0.06, 0.006),
        fluid$gas                           (2.32,                                      Percentage.value(10.0f)),
        fluid$gasoline                      (4.06,                                      Percentage.value(3.0f)),
        fluid$kerosene                      (4.12,                                      Percentage.value(10.0f)),
        /**
         * Lava's #minecraft:lava tag is not in the c namespace, so only the base class attaches
         * it.
         */
        fluid$lava                  ("#minecraft:lava",          4.0, 0.4),
        fluid$lpg                           (1.05,                                      Percentage.value(0.0f)),
        fluid$methane                       (1.27,                                      Percentage.value(0.0f)),
        fluid$methanol                      (1.27,                                      Percentage.value(10.0f)),
        fluid$naphtha                       (2.32,                                      Percentage.value(10.0f)),
        fluid$nitan                         (4.00,                                      Percentage.value(10.0f)),
        fluid$octane                        (10.16,                                     Percentage.value(4.0f)),
        fluid$petrol                        (4.06,                                      Percentage.value(3.0f)),
        fluid$petrolium                     (11.17,                                     Percentage.value(40.0f)),
        fluid$phenol                        (7.62,                                      Percentage.value(0.0f)),
        fluid$plantoil                      (0.40,                                      Percentage.value(0.0f)),
        fluid$propane                       (3.81,                                      Percentage.value(0.0f)),

        /**
         * Item entries with one number use the (double) constructor: empty id and sulfur a tenth
         * of carbon, so an apple is 0.0625 carbon and 0.00625 sulfur.
         */
        minecraft$apple                             (1 / 16.0),
        minecraft$golden_apple                      (2 / 16.0),
        /**
         * 0.60 / 2 evaluates to 0.30 carbon and 0.03 sulfur.
         */
        minecraft$armor_stand                       (0.60 / 2),
        minecraft$beef                              (1 / 8.0),
        /**
         * Two numbers choose the (double, double) constructor with an empty id and the given
         * sulfur.
         */
        minecraft$blaze_powder                      (0.60,    0.30),
        minecraft$book                              (0.50),
        minecraft$bow                               (3 / 16.0),
        minecraft$bowl                              (1 / 16.0),
        minecraft$cactus                            (3 / 16.0),
        minecraft$carrot_on_a_stick                 (3 / 16.0),
        minecraft$chicken                           (2 / 16.0),
        minecraft$cobweb                            (2 / 16.0),
        minecraft$chorus_plant                      (0.30),
        minecraft$chorus_flower                     (0.30),
        minecraft$coal                              (1),
        minecraft$charcoal                          (1),
        minecraft$crafting_table                    (3 / 16.0),
        minecraft$crossbow                          (3 / 16.0),
        minecraft$daylight_detector                 (3 / 16.0),
        minecraft$deadbush                          (2 / 16.0),
        minecraft$dragon_breath                     (1.05, 0.525),
        minecraft$dried_kelp_block                  (0.25),
        minecraft$ender_eye                         (0.60, 0.30),
        minecraft$fire_charge                       (0.75, 0.325),
        minecraft$firework_rocket                   (2.55),
        minecraft$firework_star                     (1.20, 0.60),
        minecraft$fishing_rod                       (2 / 16.0),
        minecraft$ghast_tear                        (1.0, 0.5),
        minecraft$grass                             (2 / 16.0),
        minecraft$hay_block                         (0.45),
        minecraft$item_frame                        (0.45),
        minecraft$jukebox                           (3 / 16.0), // 100% of Planks
        minecraft$ladder                            (3 / 16.0),
        minecraft$lever                             (1 / 16.0),
        minecraft$lily_pad                          (1 / 16.0),
        minecraft$magma_cream                       (1.0, 0.5),
        minecraft$map                               (1.25),
        minecraft$mutton                            (2 / 16.0), // as chicken
        minecraft$note_block                        (3 / 16.0), // 100% of Planks
        minecraft$painting                          (0.50),
        minecraft$paper                             (3 / 16.0),
        minecraft$piston                            (0.50),
        minecraft$poisonous_potato                  (1 / 16.0),
        minecraft$porkchop                          (2 / 16.0),
        minecraft$potion                            (1 / 16.0),
        minecraft$rabbit                            (2 / 16.0), // as chicken
        minecraft$redstone_torch                    (1 / 16.0),
        /**
         * Rotten flesh sets its sulfur, 0.30, above its 0.125 carbon.
         */
        minecraft$rotten_flesh                      (2 / 16.0, 0.30),
        minecraft$seagrass                          (2 / 16.0),
        minecraft$shield                            (0.90),
        minecraft$short_grass                       (2 / 16.0),
        minecraft$spider_eye                        (1 / 16.0),
        minecraft$sticky_piston                     (0.50),
        minecraft$sugar_cane                        (1 / 16.0),
        minecraft$tall_grass                        (2 / 16.0),
        minecraft$tnt                               (4.05, 2.025),
        minecraft$tnt_minecart                      (4.1, 2.05),
        minecraft$torch                             (1 / 16.0),
        /**
         * Soul torch likewise: 0.0625 carbon, 0.125 sulfur.
         */
        minecraft$soul_torch                        (1 / 16.0, 2 / 16.0),
        minecraft$tripwire_hook                     (2 / 16.0),
        minecraft$vine                              (1 / 16.0),

        minecraft$wooden_axe                        (2 / 16.0),
        minecraft$wooden_hoe                        (2 / 16.0),
        minecraft$wooden_pickaxe                    (2 / 16.0),
        minecraft$wooden_shovel                     (2 / 16.0),
        minecraft$wooden_sword                      (2 / 16.0),

        /**
         * Entries for other namespaces carry no explicit id either; the empty id is handed to
         * emptyToEnumId with the constant.
         */
        burningfurnace$burned_food_powder           (0.40),
        rftoolspower$blazing_rod                    (1.20, 0.60),
        tfc$peat                                    (0.80),
        unlit$coal_dust                             (0.25),
        /**
         * The semicolon after the trailing comma ends the constant list.
         */
        ;

        /**
         * Rebuilds the properties chain, including a new Emissions from its supplier, each time
         * get() is called.
         */
        final Supplier<SourceBase.Properties<?>> props;

        /**
         * Every constructor funnels into the (String, Supplier) one; this one supplies an empty
         * id.
         */
        BuiltInFuels(double carbon, double sulfur) {
            this("", carbon, sulfur);
        }

        BuiltInFuels(double carbon, Percentage sulfur) {
            // Sulfur is a share of carbon, carbon * sulfur.toFraction(), before chaining with an
            // empty id.
            this(carbon, carbon * sulfur.toFraction());
        }

        BuiltInFuels(double carbon) {
            this("", carbon);
        }

        BuiltInFuels(String unitId, double carbon) {
            // The default sulfur is a tenth of carbon, so 0.75 gives 0.075.
            this(unitId, carbon, carbon / 10);
        }

        BuiltInFuels(String unitId, double carbon, double sulfur) {
            // Doubles narrow to float when the Emissions is built, which happens inside the
            // supplier rather than at enum load.
            this(unitId, () -> Emissions.of().carbon((float)carbon).sulfur((float)sulfur));
        }

        BuiltInFuels(String unitId, Supplier<Emissions> emissions) {
            // Liquids without an explicit id default to the common "c" fluid tag
            if (unitId.isEmpty() && isLiquid(getName()))
                unitId = "#c:" + UnitId.from(this, "").getRegName();
            // unitId is reassigned above, so the lambda needs this effectively final copy to
            // capture.
            final String finalUnitId = unitId;
            // The id may still be empty here for non-liquid entries, and is passed to
            // emptyToEnumId along with the constant.
            this.props = () -> SourceBase.Properties.of().id(finalUnitId).emptyToEnumId(this, true)
                .emissions(emissions.get());
        }
    }
}
