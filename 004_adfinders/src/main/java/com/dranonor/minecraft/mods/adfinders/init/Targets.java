/*
 * Feeds ore entries for a fixed list of mod ids into three Definitions categories: gems, metals
 * and minerals. initAll calls init once per mod id. init asks FinderType.GEM, METAL and MINERAL
 * for their definitions, narrows each with forMod(modId), and hands the three results, in that
 * order, to an Initializer. An Initializer is either a nested class or a lambda written inline in
 * initAll, and it chains with... calls and addOre or addOres calls on the builders it receives.
 * The class declares no fields, so anything these calls record is kept in the Definitions objects
 * reached through FinderType.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.mods.adfinders.finder.Definitions;
import com.dranonor.minecraft.mods.adfinders.finder.Ore;

/**
 * Silences unused-code and spelling inspections for the whole class, whose body is mostly mod ids
 * and ore names written as string literals.
 */
@SuppressWarnings({ "unused", "SpellCheckingInspection" })
public class Targets
{
    // Handles one mod. The three forMod results are all built before initializer.init runs, and
    // the Initializer receives them by position. Gems, metals and minerals must therefore stay in
    // this order to match Initializer.init and the (gem, met, min) parameters of each lambda. All
    // three share the type Definitions, so swapping two arguments here would still compile but
    // would send each mod's entries to the wrong category.
    static void init(final String modId, final Initializer initializer)
    {
        // The same three finder types are queried for every mod id; only the id passed to forMod
        // changes from one call to the next.
        initializer.init(
                FinderType.GEM.definitions.get().forMod(modId),
                FinderType.METAL.definitions.get().forMod(modId),
                FinderType.MINERAL.definitions.get().forMod(modId)
        );
    }

    // Calls init once per supported mod id, in the listed order. Some mods use an inline lambda
    // and others a nested Initializer class; the two forms are interchangeable because Initializer
    // has a single abstract method. Several lambdas change settings partway through a chain. For
    // example, VanillaFoodPantry adds rock salt right after withSuffixes("ore", "ore_nether"), and
    // only then calls withOreSuffix before adding natron and trona. AllTheModium adds allthemodium
    // only after withMetaAll. Adding a mod takes one more init line with its id and an
    // Initializer.
    public static void initAll()
    {
        // Vanilla
        init("minecraft", new Vanilla());

        // ExtraGems
        init("extragems", new ExtraGems());

        // UndergroundBiomes
        init("undergroundbiomes", new UndergroundBiomes());

        // SilentGems
        init("silentgems", new SilentGems());

        // Geolosys
        init("geolosys", new Geolosys());

        // MysticalWorld
        init("mysticalworld", new MysticalWorld());

        // Techemistry
        init("techemistry", new Techemistry());

        // SimpleOres
        init("simpleores", new SimpleOres());

        // GemsPlusPlus
        init("gemsplusplus", new GemsPlusPlus());

        // SilentGear
        init("silentgear", (gem, met, min) ->
            met
                .addOre("crimson_iron_ore", Ore.Metals.IRON.colored(-2927504))
        );

        // SilentsMechanisms
        init("silents_mechanisms", new SilentsMechanisms());

        // Mekanism
        init("mekanism", (gem, met, min) ->
            met.withOreSuffix()
                .addOres(
                        Ore.Metals.OSMIUM.colored(-10185235),
                        Ore.Metals.COPPER.colored(-3648247),
                        Ore.Metals.TIN.colored(-4470838)
                )
        );

        // Vulcanite
        init("vulcanite", (gem, met, min) ->
            met.withPrefixes("nether").withOreSuffix()
               .addOre(Ore.Metals.VULCANITE.colored(-380416))
        );

        // MoreOresInONE
        init("moreoresinone", new MoreOresInONE());

        // MineAndSlash
        init("mmorpg", new MineAndSlash());

        // OresAboveDiamonds
        init("oresabovediamonds", (gem, met, min) ->
            gem.withPrefixes("", "end", "nether").withOreSuffix()
               .addOres(Ore.Gems.AMETHYST.colored(-3823877))
               .addOre("black_opal", Ore.Gems.OPAL.colored(-12301956))
        );

        // MysticalAgriculture
        init("mysticalagriculture", (gem, met, min) ->
            min.withOreSuffix()
               .addOres(
                       new Ore("prosperity", -3278086),
                       new Ore("inferium", -7558144),
                       new Ore("soulium", -7777221)
               )
        );

        // ImmersiveEngineering
        init("immersiveengineering", new ImmersiveEngineering());

        // Create
        init("create", (gem, met, min) ->
            met.withOreSuffix()
                .addOres(
                        Ore.Metals.COPPER.colored(-6397868),
                        Ore.Metals.ZINC.colored(-4276523)
                )
        );

        // Evil craft
        init("evilcraft", (gem, met, min) ->
            gem.withMetaAll()
               .addOre("dark_ore", -16777216)
        );

        // AppliedEnergistics2
        init("appliedenergistics2", (gem, met, min) ->
            gem.withOreSuffix()
               .addOre(Ore.Gems.QUARTZ.colored(-8543548))
               .addOre("charged_quartz", Ore.Gems.QUARTZ.colored(-6963731))
        );

        // MapperBase
        init("mapperbase", (gem, met, min) ->
            min.withOreSuffix()
               .addOre(Ore.Minerals.BITUMEN.colored(-16777216))
        );

        // Quark
        init("quark", (gem, met, min) ->
            gem.withOreSuffix()
               .addOre("biotite", -16514040)
        );

        // IceAndFire
        init("iceandfire", new IceAndFire());

        // AstralSorcery
        init("astralsorcery", new AstralSorcery());

        // VanillaFoodPantry
        init("vanillafoodpantry", (gem, met, min) ->
            min.withSuffixes("ore", "ore_nether")
               .addOres(Ore.Minerals.ROCK_SALT.colored(-4157042))
               .withOreSuffix()
               .addOres(
                       Ore.of("natron", -4995918),
                       Ore.of("trona", -1329310)
               )
        );

        // TConstruct
        init("tconstruct", (gem, met, min) ->
            met.withOreSuffix()
               .addOres(
                       Ore.Metals.COBALT.colored(-14976274),
                       Ore.Metals.COPPER.colored(-8795257)
               )
        );

        // AllTheModium
        init("allthemodium", (gem, met, min) ->
            met.withOreSuffix()
               .addOres(Ore.Metals.VIBRANIUM.colored(-14229880), Ore.of("unobtainium", -5755677))
               .withMetaAll()
               .addOre(Ore.of("allthemodium", -14580))
        );

        // Omegacraft
        init("omegacraft", (gem, met, min) ->
            met.withNoDelimiters()
               .withPrefixes("ore_").withSuffixes("b")
               .addOres(
                       Ore.Metals.COPPER.colored(-4560384),
                       Ore.Metals.TIN.colored(-4606271),
                       Ore.Metals.LEAD.colored(-10063476),
                       Ore.Metals.SILVER.colored(-6638148),
                       Ore.Metals.ALUMINUM.colored(-5402465),
                       Ore.of("magmite", -5427712)
               )
        );

        // BasicNetherOres
        init("bno", new BasicNetherOres());

        // BiomesYouGo
        init("byg", new BiomesYouGo());

        // Gobber
        init("gobber2", new Gobber());

        // FuturePack
        init("futurepack", new FuturePack());

        // MiningMaster
        init("miningmaster", new MiningMaster());

        // GemsAndCrystals
        init("gemsandcrystals", (gem, met, min) ->
            gem.withOreSuffix()
               .addOres(
                       Ore.Gems.RUBY.colored(-6614754),
                       Ore.Gems.SAPPHIRE.colored(-16770904),
                       Ore.Gems.AMETHYST.colored(-6723892),
                       Ore.Gems.TOPAZ.colored(-14212),
                       Ore.Gems.QUARTZ.colored(-2578)
               )
        );

        // Caves and cliffs
        init("cavesandcliffs", new CavesAndCliffs());
    }

    // Entries for the minecraft id across all three categories: diamond, emerald and lapis as
    // gems, iron, gold and ancient debris as metals, coal and redstone as minerals.
    static class Vanilla implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Nether quartz uses the two-argument addOre, so it carries its own block name
            // alongside the QUARTZ entry; the three addOres entries are passed without a separate
            // name.
            gems.withOreSuffix()
                .addOres(
                        Ore.Gems.DIAMOND.colored(-12721947),
                        Ore.Gems.EMERALD.colored(-16209361),
                        Ore.Gems.LAPIS.colored(-16776961)
                )
                .addOre("nether_quartz", Ore.Gems.QUARTZ.colored(-790298));

            // ancient_debris is added first, with a raw int, before the chain reaches
            // withOreSuffix; iron, gold and nether_gold are added after that call. Gold is used
            // twice with the same int, once plain and once under the name nether_gold.
            metals.addOre("ancient_debris", -8626601)
                  .withOreSuffix()
                  .addOres(Ore.Metals.IRON.colored(-2180985), Ore.Metals.GOLD.colored(-10496))
                  .addOre("nether_gold", Ore.Metals.GOLD.colored(-10496));

            // Ore.COAL is passed as it is, without colored, unlike redstone. withMetaAll is called
            // after coal and before redstone in the chain.
            minerals.withOreSuffix()
                    .addOres(Ore.COAL)
                    .withMetaAll()
                    .addOre(Ore.Minerals.REDSTONE.colored(-65536));
        }
    }

    // Immersive Engineering metals, added after withOrePrefix rather than withOreSuffix; no gems
    // or minerals are added for this mod.
    static class ImmersiveEngineering implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Six metal entries, each a catalog constant given its own int through colored.
            metals.withOrePrefix()
                  .addOres(
                          Ore.Metals.COPPER.colored(-11371417),
                          Ore.Metals.ALUMINUM.colored(-8232882),
                          Ore.Metals.LEAD.colored(-12634036),
                          Ore.Metals.SILVER.colored(-4142900),
                          Ore.Metals.NICKEL.colored(-6709351),
                          Ore.Metals.URANIUM.colored(-11243448)
                  );
        }
    }

    // Gem blocks for the mmorpg id. Each block name from block0 to block5 is paired, through the
    // two-argument addOre, with a new Ore whose name is a tier phrase containing a space, so the
    // block name and the Ore name differ.
    static class MineAndSlash implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            gems.withOrePrefix()
                .addOre("block0", new Ore("common ore", -10782866))
                .addOre("block1", new Ore("uncommon ore", -15214240))
                .addOre("block2", new Ore("rare ore", -3614441))
                .addOre("block3", new Ore("epic ore", -15226919))
                .addOre("block4", new Ore("legendary ore", -2512361))
                .addOre("block5", new Ore("mythical ore", -2287709));
        }
    }

    // Gem entries in two separate statements, each starting again from the gems parameter.
    static class MoreOresInONE implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Four catalog gems added after withOreSuffix.
            gems.withOreSuffix()
                .addOres(
                        Ore.Gems.RUBY.colored(-3996641),
                        Ore.Gems.AMETHYST.colored(-7927400),
                        Ore.Gems.SAPPHIRE.colored(-11199024),
                        Ore.Gems.TOPAZ.colored(-354544)
                );
            // The second chain calls withPrefixes with overworld, end and nether before
            // withOreSuffix, and adds the single name exp with a raw int instead of an Ore.
            gems.withPrefixes("overworld", "end", "nether").withOreSuffix()
                .addOre("exp", -16716752);
        }
    }

    // Metals only, all in one chain after withOreSuffix.
    static class SilentsMechanisms implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Ten catalog metals, each with its own int; tin, copper, lead and others reappear
            // with different ints under other mods' initializers.
            metals.withOreSuffix()
                    .addOres(
                            Ore.Metals.ZINC.colored(-11113380),
                            Ore.Metals.TIN.colored(-7953744),
                            Ore.Metals.NICKEL.colored(-1843297),
                            Ore.Metals.COPPER.colored(-492214),
                            Ore.Metals.BAUXITE.colored(-1726794),
                            Ore.Metals.LEAD.colored(-6385992),
                            Ore.Metals.URANIUM.colored(-7285618),
                            Ore.Metals.PLATINUM.colored(-6832194),
                            Ore.Metals.BISMUTH.colored(-3754036),
                            Ore.Metals.SILVER.colored(-6838593)
                    );
        }
    }

    // Gems written with no delimiters and two prefixes instead of a suffix.
    static class GemsPlusPlus implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // withNoDelimiters comes before withPrefixes("ore", "netherore"). Sixteen entries
            // follow, and phoenixite is built directly with new Ore rather than taken from
            // Ore.Gems.
            gems.withNoDelimiters().withPrefixes("ore", "netherore")
                .addOres(
                        Ore.Gems.RUBY.colored(-3533788),
                        Ore.Gems.SAPPHIRE.colored(-16768648),
                        Ore.Gems.AMETHYST.colored(-13631368),
                        Ore.Gems.TOPAZ.colored(-10662641),
                        new Ore("phoenixite", -766720),
                        Ore.Gems.JADE.colored(-10434028),
                        Ore.Gems.CITRINE.colored(-3495404),
                        Ore.Gems.GARNET.colored(-6025187),
                        Ore.Gems.SPINEL.colored(-3533722),
                        Ore.Gems.ONYX.colored(-15987700),
                        Ore.Gems.AGATE.colored(-15435318),
                        Ore.Gems.MALACHITE.colored(-15414702),
                        Ore.Gems.TOURMALINE.colored(-3533676),
                        Ore.Gems.CHRYSOCOLLA.colored(-15414599),
                        Ore.Gems.JASPER.colored(-5362120),
                        Ore.Gems.SUGILITE.colored(-11796258)
                );
        }
    }

    // Gems only, one chain after withOreSuffix.
    static class ExtraGems implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Five catalog gems, including CRYSTAL, each with its own int.
            gems.withOreSuffix()
                .addOres(
                        Ore.Gems.RUBY.colored(-2549987),
                        Ore.Gems.SAPPHIRE.colored(-15252007),
                        Ore.Gems.AMETHYST.colored(-6875175),
                        Ore.Gems.TOPAZ.colored(-2510825),
                        Ore.Gems.CRYSTAL.colored(-7810327)
                );
        }
    }

    // Applies one shared set of prefixes and suffixes, plus withMetaAll, to all three categories,
    // so every ore listed below is paired with the same rock variants.
    static class UndergroundBiomes implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // The literal is reused as the second half of each prefix pair below.
            final String minecraftOre = "ore_minecraft";
            // Three pairs, each joining a rock family with ore_minecraft. How add combines the two
            // strings is decided by Definitions.Prefixes, and toArray turns the result into the
            // String[] that withPrefixes takes.
            final String[] prefixes = Definitions.Prefixes.create()
                    .add("igneous", minecraftOre)
                    .add("metamorphic", minecraftOre)
                    .add("sedimentary", minecraftOre)
                    .toArray();

            // Shared first half of every suffix pair below.
            final String ore = "ore";
            // Twenty-five pairs, each joining ore with a rock name; the resulting array is passed
            // unchanged to all three categories.
            final String[] suffixes = Definitions.Suffixes.create()
                    .add(ore, "andesite")
                    .add(ore, "basalt")
                    .add(ore, "black_granite")
                    .add(ore, "blueschist")
                    .add(ore, "chalk")
                    .add(ore, "chert")
                    .add(ore, "dacite")
                    .add(ore, "dolomite")
                    .add(ore, "eclogite")
                    .add(ore, "gabbro")
                    .add(ore, "gneiss")
                    .add(ore, "granite")
                    .add(ore, "greenschist")
                    .add(ore, "greywacke")
                    .add(ore, "komatiite")
                    .add(ore, "lignite")
                    .add(ore, "limestone")
                    .add(ore, "marble")
                    .add(ore, "migmatite")
                    .add(ore, "quartzite")
                    .add(ore, "red_granite")
                    .add(ore, "rhyolite")
                    .add(ore, "shale")
                    .add(ore, "siltstone")
                    .add(ore, "soapstone")
                    .toArray();

            // The same prefixes and suffixes arrays go to gems, metals and minerals, so editing
            // either list above changes all three categories at once.
            gems.withPrefixes(prefixes).withSuffixes(suffixes).withMetaAll()
                .addOres(Ore.Gems.DIAMOND.colored(-11866671), Ore.Gems.EMERALD.colored(-16732104), Ore.Gems.LAPIS.colored(-16776961));

            // Gold and iron use the same ints as the minecraft entries.
            metals.withPrefixes(prefixes).withSuffixes(suffixes).withMetaAll()
                  .addOres(Ore.Metals.GOLD.colored(-10496), Ore.Metals.IRON.colored(-2180985));

            // Coal is passed without colored, and redstone uses the same int as in Vanilla.
            minerals.withPrefixes(prefixes).withSuffixes(suffixes).withMetaAll()
                    .addOres(Ore.COAL, Ore.Minerals.REDSTONE.colored(-65536));
        }
    }

    // Gem entries in three separate chains, each starting from the gems parameter.
    static class SilentGems implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // multi_ore is added after withSuffixes("classic", "dark", "light"), before any
            // withOreSuffix call, and is the only entry of the first chain.
            gems.withSuffixes("classic", "dark", "light")
                .addOre(new Ore("multi_ore", -1));
            // chaos, ender and cats_eye are built with new Ore. The named variants pair a block
            // name with a catalog gem; DIAMOND appears twice here with different ints, as
            // black_diamond and yellow_diamond.
            gems.withOreSuffix()
                .addOres(
                        new Ore("chaos", -5004387),
                        new Ore("ender", -11476799)
                )
                .addOre("green_sapphire", Ore.Gems.SAPPHIRE.colored(-15214305))
                .addOre("black_diamond", Ore.Gems.DIAMOND.colored(-16777216))
                .addOre(new Ore("cats_eye", -342978))
                .addOre("yellow_diamond", Ore.Gems.DIAMOND.colored(-918978))
                .addOre("rose_quartz", Ore.Gems.QUARTZ.colored(-1481064));
            // A long list of catalog gems in its own chain after withOreSuffix; several of these
            // constants also appear in other mods' lists with different ints.
            gems.withOreSuffix()
                .addOres(
                        Ore.Gems.PHOSPHOPHYLLITE.colored(-15214208),
                        Ore.Gems.CARNELIAN.colored(-4517376),
                        Ore.Gems.MORGANITE.colored(-371764),
                        Ore.Gems.SPINEL.colored(-4501504),
                        Ore.Gems.CITRINE.colored(-4493568),
                        Ore.Gems.JASPER.colored(-4481536),
                        Ore.Gems.ZIRCON.colored(-4605184),
                        Ore.Gems.MOLDAVITE.colored(-6636800),
                        Ore.Gems.MALACHITE.colored(-16729279),
                        Ore.Gems.TURQUOISE.colored(-16729186),
                        Ore.Gems.EUCLASE.colored(-16745541),
                        Ore.Gems.BENITOITE.colored(-16769605),
                        Ore.Gems.ALEXANDRITE.colored(-5439301),
                        Ore.Gems.LEPIDOLITE.colored(-4521846),
                        Ore.Gems.AMETRINE.colored(-4521893),
                        Ore.Gems.MOONSTONE.colored(-10395295),
                        Ore.Gems.MALACHITE.colored(-16729279),
                        Ore.Gems.PYROPE.colored(-377244),
                        Ore.Gems.CORAL.colored(-371138),
                        Ore.Gems.SUNSTONE.colored(-362946),
                        Ore.Gems.JADE.colored(-7079362),
                        Ore.Gems.CHRYSOPRASE.colored(-11208130),
                        Ore.Gems.APATITE.colored(-12649772),
                        Ore.Gems.FLUORITE.colored(-12664070),
                        Ore.Gems.KYANITE.colored(-13014299),
                        Ore.Gems.SODALITE.colored(-11453718),
                        Ore.Gems.AMMOLITE.colored(-3787046),
                        Ore.Gems.KUNZITE.colored(-2541898),
                        Ore.Gems.TEKTITE.colored(-9412268),
                        Ore.Gems.PEARL.colored(-7496010),
                        Ore.Gems.RUBY.colored(-2547945),
                        Ore.Gems.GARNET.colored(-2535401),
                        Ore.Gems.TOPAZ.colored(-2526953),
                        Ore.Gems.AMBER.colored(-2514665),
                        Ore.Gems.HELIODOR.colored(-2506473),
                        Ore.Gems.PERIDOT.colored(-7349993),
                        Ore.Gems.BERYL.colored(-15214305),
                        Ore.Gems.INDICOLITE.colored(-15214208),
                        Ore.Gems.AQUAMARINE.colored(-15232598),
                        Ore.Gems.SAPPHIRE.colored(-14871077),
                        Ore.Gems.IOLITE.colored(-10479655),
                        Ore.Gems.AMETHYST.colored(-6088741),
                        Ore.Gems.AGATE.colored(-2549808),
                        Ore.Gems.ONYX.colored(-16777216),
                        Ore.Gems.OPAL.colored(-4737097)
                );
        }
    }

    // Entries in all three categories, each in its own chain after withOreSuffix.
    static class Geolosys implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Six catalog gems, including KIMBERLITE and AZURITE.
            gems.withOreSuffix()
                .addOres(
                        Ore.Gems.LAPIS.colored(-16776961),
                        Ore.Gems.QUARTZ.colored(-5325604),
                        Ore.Gems.KIMBERLITE.colored(-3158065),
                        Ore.Gems.BERYL.colored(-16713053),
                        Ore.Gems.MALACHITE.colored(-12805263),
                        Ore.Gems.AZURITE.colored(-14336402)
                );

            // Eleven metal entries, mostly ore minerals from Ore.Metals such as HEMATITE and
            // GALENA; gold keeps the same int used elsewhere.
            metals.withOreSuffix()
                  .addOres(
                          Ore.Metals.HEMATITE.colored(-9884132),
                          Ore.Metals.LIMONITE.colored(-4022950),
                          Ore.Metals.CINNABAR.colored(-7661044),
                          Ore.Metals.GOLD.colored(-10496),
                          Ore.Metals.CASSITERITE.colored(-2962779),
                          Ore.Metals.TEALLITE.colored(-4611696),
                          Ore.Metals.GALENA.colored(-11514018),
                          Ore.Metals.BAUXITE.colored(-5409458),
                          Ore.Metals.PLATINUM.colored(-8091235),
                          Ore.Metals.AUTUNITE.colored(-4596720),
                          Ore.Metals.SPHALERITE.colored(-11977378)
                  );

            // Only coal is added as a mineral, passed without colored.
            minerals.withOreSuffix()
                    .addOre(Ore.COAL);
        }
    }

    // Gems and metals only.
    static class MysticalWorld implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // A single amethyst entry passed through addOres.
            gems.withOreSuffix()
                .addOres(Ore.Gems.AMETHYST.colored(-2776838));

            // quicksilver is added by name and paired with the SILVER constant, given a different
            // int from the plain silver entry.
            metals.withOreSuffix()
                .addOres(
                        Ore.Metals.COPPER.colored(-953046),
                        Ore.Metals.LEAD.colored(-13355709),
                        Ore.Metals.SILVER.colored(-6375738),
                        Ore.Metals.TIN.colored(-7165290)
                )
                .addOre("quicksilver", Ore.Metals.SILVER.colored(-7627102));
        }
    }

    // Minerals only.
    static class Techemistry implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Five entries from Ore.Minerals, such as SULFUR and OXIDE, after withOreSuffix.
            minerals.withOreSuffix()
                .addOres(
                        Ore.Minerals.CARBONATE.colored(-1252946),
                        Ore.Minerals.PHOSPHATE.colored(-9836645),
                        Ore.Minerals.SULFUR.colored(-200960),
                        Ore.Minerals.OXIDE.colored(-4079167),
                        Ore.Minerals.SULFATE.colored(-4730698)
                );
        }
    }

    // Gems and metals, each in its own chain.
    static class SimpleOres implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // One onyx entry via single-argument addOre.
            gems.withOreSuffix()
                .addOre(Ore.Gems.ONYX.colored(-15132391));
            // Copper and tin take the same ints as in the Mekanism lambda; MYTHRIL and ADAMANTIUM
            // come from Ore.Metals.
            metals.withOreSuffix()
                .addOres(
                        Ore.Metals.COPPER.colored(-3648247),
                        Ore.Metals.TIN.colored(-4470838),
                        Ore.Metals.MYTHRIL.colored(-13004052),
                        Ore.Metals.ADAMANTIUM.colored(-16745727)
                );
        }
    }

    // Gems and metals after withOreSuffix.
    static class IceAndFire implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // The block name amythest is passed explicitly and paired with Ore.Gems.AMETHYST, so
            // the block name and the entry differ; sapphire goes through addOres with one
            // argument.
            gems.withOreSuffix()
                .addOre("amythest", Ore.Gems.AMETHYST.colored(-4440321))
                .addOres(Ore.Gems.SAPPHIRE.colored(-15178256));
            // Two catalog metals, copper and silver.
            metals.withOreSuffix()
                .addOres(
                        Ore.Metals.COPPER.colored(-3233161),
                        Ore.Metals.SILVER.colored(-1708809)
                );
        }
    }

    // Gems and metals named explicitly rather than taken from catalog constants alone.
    static class AstralSorcery implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // aquamarine_sand is paired with AQUAMARINE, while rock_crystal gets only a name and a
            // raw int.
            gems.withOreSuffix()
                .addOre("aquamarine_sand", Ore.Gems.AQUAMARINE.colored(-12913665))
                .addOre("rock_crystal", -1);
            // starmetal is added as a name with a raw int.
            metals.withOreSuffix()
                .addOre("starmetal", -16772262);
        }
    }

    // All three categories are written with no delimiters, a nether prefix and an _ore suffix.
    static class BasicNetherOres implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Shared prefix for all three chains below.
            final String nether = "nether";
            // The leading underscore is part of the literal, since the chains below turn
            // delimiters off with withNoDelimiters.
            final String ore = "_ore";

            // Nine metal entries; withNoDelimiters is called before the prefix and suffix in each
            // chain below too.
            metals.withNoDelimiters()
                  .withPrefixes(nether).withSuffixes(ore)
                  .addOres(
                          Ore.Metals.SILVER.colored(-5377542),
                          Ore.Metals.IRON.colored(-2839664),
                          Ore.Metals.LEAD.colored(-11900733),
                          Ore.Metals.NICKEL.colored(-7040434),
                          Ore.Metals.COPPER.colored(-345344),
                          Ore.Metals.ALUMINUM.colored(-5395018),
                          Ore.Metals.TIN.colored(-6965030),
                          Ore.Metals.OSMIUM.colored(-6515298),
                          Ore.Metals.URANIUM.colored(-15749376)
                  );

            // Emerald, diamond and lapis, each with an int different from the Vanilla entries.
            gems.withNoDelimiters()
                .withPrefixes(nether).withSuffixes(ore)
                .addOres(
                        Ore.Gems.EMERALD.colored(-15214240),
                        Ore.Gems.DIAMOND.colored(-12788512),
                        Ore.Gems.LAPIS.colored(-15711319)
                );

            // Coal goes through colored here, unlike Vanilla, where Ore.COAL is passed as it is.
            minerals.withNoDelimiters()
                .withPrefixes(nether).withSuffixes(ore)
                .addOres(
                        Ore.Minerals.REDSTONE.colored(-7077117),
                        Ore.COAL.colored(-12698050)
                );
        }
    }

    // Entries in all three categories, including one mineral block added outside the withOreSuffix
    // chain.
    static class BiomesYouGo implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // One amethyst-like catalog gem, AMETRINE.
            gems.withOreSuffix()
                .addOres(Ore.Gems.AMETRINE.colored(-3707734));

            // pendorite is added as a name with a raw int.
            metals.withOreSuffix()
                .addOre("pendorite", -11264943);

            // A statement of its own on minerals, with no withOreSuffix call, pairing
            // pervaded_netherrack with an Ore.of entry named netherrack.
            minerals.addOre("pervaded_netherrack", Ore.of("netherrack", -989321));
            // ANTHRACITE and LIGNITE are taken from Ore itself, like COAL, rather than from
            // Ore.Minerals; cryptic_redstone is paired with REDSTONE.
            minerals.withOreSuffix()
                .addOres(
                        Ore.ANTHRACITE.colored(-15854821),
                        Ore.LIGNITE.colored(-11189967)
                )
                .addOre("cryptic_redstone", Ore.Minerals.REDSTONE.colored(-5766140));
        }
    }

    // Entries for the gobber2 id, using a prefix instead of a suffix setting.
    static class Gobber implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // The prefix literal equals the mod id passed to init.
            final String prefix = "gobber2";

            // Three block names, ore, ore_nether and ore_end, each added with a raw int and no Ore
            // object.
            metals.withPrefixes(prefix)
                  .addOre("ore", -11301691)
                  .addOre("ore_nether", -5424279)
                  .addOre("ore_end", -14304610);

            // lucky_block is added under gems with a raw int.
            gems.withPrefixes(prefix)
                .addOre("lucky_block", -11301690);
        }
    }

    // All three categories are added after withOrePrefix.
    static class FuturePack implements Initializer
    {
        @Override
        public void init(Definitions gems, Definitions metals, Definitions minerals)
        {
            // coal_m is paired with COAL under a colored int.
            minerals.withOrePrefix()
                    .addOre("coal_m", Ore.COAL.colored(-13421773));

            // Five catalog metals, then copper_m paired with a second COPPER entry whose int
            // differs from the plain copper.
            metals.withOrePrefix()
                  .addOres(
                          Ore.Metals.BAUXITE.colored(-3716864),
                          Ore.Metals.COPPER.colored(-1735856),
                          Ore.Metals.TIN.colored(-3487030),
                          Ore.Metals.ZINC.colored(-7159812),
                          Ore.Metals.MAGNETITE.colored(-8095694)
                  )
                  .addOre("copper_m", Ore.Metals.COPPER.colored(-1932979));

            // quartz_m is the only gem entry, paired with QUARTZ.
            gems.withOrePrefix()
                .addOre("quartz_m", Ore.Gems.QUARTZ.colored(-2764083));
        }
    }

    // Gems only, each a named variant paired with a catalog gem.
    static class MiningMaster implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Ten block names, each pairing a descriptive first word with a gem name; RHODONITE
            // and PYRITE appear here and in no other initializer in this class.
            gems.withOreSuffix()
                .addOre("fire_ruby", Ore.Gems.RUBY.colored(-4123608))
                .addOre("ice_sapphire", Ore.Gems.SAPPHIRE.colored(-15582521))
                .addOre("spirit_garnet", Ore.Gems.GARNET.colored(-10873545))
                .addOre("haste_peridot", Ore.Gems.PERIDOT.colored(-6703838))
                .addOre("lucky_citrine", Ore.Gems.CITRINE.colored(-2531575))
                .addOre("dive_aquamarine", Ore.Gems.AQUAMARINE.colored(-13075541))
                .addOre("heart_rhodonite", Ore.Gems.RHODONITE.colored(-365942))
                .addOre("power_pyrite", Ore.Gems.PYRITE.colored(-6060731))
                .addOre("kinetic_opal", Ore.Gems.OPAL.colored(-810431))
                .addOre("air_malachite", Ore.Gems.MALACHITE.colored(-16729189));
        }
    }

    // Deepslate variants of ores for all three categories.
    static class CavesAndCliffs implements Initializer
    {
        @Override
        public void init(final Definitions gems, final Definitions metals, final Definitions minerals)
        {
            // Shared prefix for the chains below.
            final String deepslate = "deepslate";

            // withPrefixes(deepslate) comes before withOreSuffix, and the ints match the Vanilla
            // gems.
            gems.withPrefixes(deepslate).withOreSuffix()
                .addOres(
                        Ore.Gems.DIAMOND.colored(-12721947),
                        Ore.Gems.EMERALD.colored(-16209361),
                        Ore.Gems.LAPIS.colored(-16776961)
                );
            // Copper is added twice with the same int, once before withPrefixes(deepslate) is
            // called on the chain and once after it, alongside iron and gold.
            metals.withOreSuffix()
                  .addOres(Ore.Metals.COPPER.colored(-6397868))
                  .withPrefixes(deepslate)
                  .addOres(Ore.Metals.COPPER.colored(-6397868), Ore.Metals.IRON.colored(-2180985), Ore.Metals.GOLD.colored(-10496));
            // Coal goes through colored here, while redstone keeps the int used in Vanilla.
            minerals.withPrefixes(deepslate).withOreSuffix()
                    .addOres(Ore.COAL.colored(-16777216), Ore.Minerals.REDSTONE.colored(-65536));
        }
    }

    // Has a single abstract method, so the lambdas in initAll can implement it as well as the
    // nested classes.
    interface Initializer
    {
        /**
         * Arguments arrive in the order init passes them: gems, then metals, then minerals.
         */
        void init(final Definitions gems, final Definitions metals, final Definitions minerals);
    }
}
