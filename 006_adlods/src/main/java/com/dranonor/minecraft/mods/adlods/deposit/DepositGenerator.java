/*
 * Sets up ore deposits: it writes a default config for every built-in deposit the first time its
 * directory is missing, rebuilds a deposit from its stored config by name, and filters each
 * deposit against the disabledDeposits setting before handing it to the base generator. The create
 * helpers all end in the Deposit constructor. That constructor reads each setting from the unit
 * config, using the builder values as defaults, and saves the config. The create helpers only
 * differ in how they build the Properties: fixed nether values, vanilla ore ids with a deepslate
 * variant, or a common ore tag made from the name.
 */
package com.dranonor.minecraft.mods.adlods.deposit;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.dranonor.minecraft.mods.adlods.target.AbstractTargetGenerator;
import com.mojang.serialization.MapCodec;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.world.BiomeModifier;

public class DepositGenerator extends AbstractTargetGenerator<Deposit> {

    /**
     * {@code Enum<DisabledDeposits>} config value.
     */
    public static ModConfigSpec.ConfigValue<DepositGenerator.DisabledDeposits> disabledDeposits;

    /**
     * Chooses which deposits addTarget turns away. NONE keeps every deposit, VANILLA drops those
     * marked vanilla, CUSTOM drops those not marked vanilla, and ALL drops every deposit.
     */
    public enum DisabledDeposits {
        NONE,
        VANILLA,
        CUSTOM,
        ALL;
    }

    public DepositGenerator(AbstractForgeMod mod) {
        super(mod, "Deposits");
    }

    /**
     * Joins the name and "ore" with the registry naming rules of Names, so vanilla ore ids can be
     * built from short deposit names.
     */
    static String withOreSuffix(final String name) {
        return Names.registry().join(new String[]{name, "ore"});
    }

    /**
     * The Properties passed here only give defaults, and they always start in the overworld. Any
     * value already stored in the named config replaces them when the Deposit constructor reads
     * it.
     */
    @Override
    protected Deposit createTarget(
        final UnitConfig config,
        final String name
    ) {
        return new Deposit(config, Deposit.Properties.overworld(name));
    }

    @Override
    protected void createDefaultTargets(Path directory) {
        // Defaults are only written into a new directory. Once it exists, nothing here runs, so a
        // config that was edited or deleted on purpose is never written over.
        if (directory.toFile().exists()) return;

        // Samples group a size range, an altitude range and a rarity range. The deposits that
        // share a sample differ through their price index, which the create helpers pass to
        // sample.getRarity as a fraction.
        final DepositSample sample1 = new DepositSample(
            new Deposit.Size(900, 1800),
            new Deposit.Altitude(0, 80),
            new Deposit.Rarity(800, 2400)
        );

        createVanillaDeposit(directory, "coal", sample1, 1F,
            Flowers.circles(
                Flowers.GlowRose.BLACK_DIAMOND,
                Flowers.Mystical.BLACK,
                Flowers.Vanilla.LARGE_FERN
            ));

        // Built straight from the builder instead of a helper because it needs weighted ores. With
        // the weights 50 and 1, carbon is placed about fifty times as often as sulfur. It also
        // counts air as replaceable and is not marked vanilla. The object itself is not kept; what
        // stays is the config file its constructor saves.
        new Deposit(
            UnitConfig.in(directory, "gas_pocket"),
            Deposit.Properties.overworld("gas_pocket")
                .size(50, 500)
                .altitude(4, 64)
                .rarity(1000)
                .ores("adpother:carbon:[density=heavy], 50", "adpother:sulfur:[density=heavy], 1")
                .replaceableBlocks("#minecraft:stone_ore_replaceables", "air:*")
                .exposed(false)
        );

        final DepositSample sample2 = new DepositSample(
            new Deposit.Size(700, 1400),
            new Deposit.Altitude(16, 64),
            new Deposit.Rarity(1000, 3000)
        );

        // withAltitude replaces only the altitude for this deposit. Iron spans -64 to 64, while
        // the size and rarity ranges still come from sample2.
        createVanillaDeposit(directory, "iron", sample2.withAltitude(-64, 64),
            1.0F, Flowers.circles(
                Flowers.GlowRose.CITRINE,
                Flowers.Mystical.BROWN,
                Flowers.Vanilla.ORANGE_TULIP,
                Flowers.Metal.CHEAP
            ));

        createCustomDeposit(directory, "aluminum", sample2, 6.60F,
            Flowers.circles(
                Flowers.GlowRose.MOONSTONE,
                Flowers.Mystical.LIGHT_GRAY,
                Flowers.Vanilla.LILY_OF_THE_VALLEY,
                Flowers.Metal.CHEAP
            ));

        createCustomDeposit(directory, "lead", sample2, 7.00F,
            Flowers.circles(
                Flowers.GlowRose.ONYX,
                Flowers.Mystical.GRAY,
                Flowers.Vanilla.AZURE_BLUET,
                Flowers.Metal.CHEAP
            ));

        createCustomDeposit(directory, "zinc", sample2, 10.30F,
            Flowers.circles(
                Flowers.GlowRose.EUCLAUSE,
                Flowers.Mystical.LIGHT_BLUE,
                Flowers.Vanilla.BLUE_ORCHID,
                Flowers.Metal.NORMAL
            ));

        createVanillaDeposit(directory, "copper", sample2.withAltitude(-16, 64),
            22.60F, Flowers.circles(
                Flowers.GlowRose.SPINEL,
                Flowers.Mystical.ORANGE,
                Flowers.Vanilla.ORANGE_TULIP,
                Flowers.Metal.NORMAL
            ));

        createCustomDeposit(directory, "nickel", sample2, 44.60F,
            Flowers.circles(
                Flowers.GlowRose.OPAL,
                Flowers.Mystical.WHITE,
                Flowers.Vanilla.LILY_OF_THE_VALLEY,
                Flowers.Metal.NORMAL
            ));

        createCustomDeposit(directory, "tin", sample2, 74.80F,
            Flowers.circles(
                Flowers.GlowRose.ZIRCON,
                Flowers.Mystical.YELLOW,
                Flowers.Vanilla.OXEYE_DAISY,
                Flowers.Metal.NORMAL
            ));

        createCustomDeposit(directory, "cobalt", sample2, 104.70F,
            Flowers.circles(
                Flowers.GlowRose.BENITOITE,
                Flowers.Mystical.BLUE,
                Flowers.Vanilla.CORNFLOWER,
                Flowers.Metal.NORMAL
            ));

        final DepositSample sample3 = new DepositSample(
            new Deposit.Size(500, 1000),
            new Deposit.Altitude(8, 32),
            new Deposit.Rarity(1200, 3600)
        );

        createCustomDeposit(directory, "silver", sample3, 1.00F,
            Flowers.circles(
                Flowers.GlowRose.MOONSTONE,
                Flowers.Mystical.GRAY,
                Flowers.Vanilla.AZURE_BLUET,
                Flowers.Metal.PRECIOUS
            ));

        createCustomDeposit(directory, "ruthenium", sample3, 17.45F,
            Flowers.circles(
                Flowers.GlowRose.MOONSTONE,
                Flowers.Mystical.LIGHT_GRAY,
                Flowers.Vanilla.LILY_OF_THE_VALLEY,
                Flowers.Metal.PRECIOUS
            ));

        createCustomDeposit(directory, "osmium", sample3, 26.20F,
            Flowers.circles(
                Flowers.GlowRose.EUCLAUSE,
                Flowers.Mystical.LIGHT_BLUE,
                Flowers.Vanilla.BLUE_ORCHID,
                Flowers.Metal.NORMAL
            ));

        createCustomDeposit(directory, "platinum", sample3, 58.89F,
            Flowers.circles(
                Flowers.GlowRose.OPAL,
                Flowers.Mystical.LIGHT_GRAY,
                Flowers.Vanilla.LILY_OF_THE_VALLEY,
                Flowers.Metal.PRECIOUS
            ));

        createVanillaDeposit(directory, "gold", sample3,
            85.67F, Flowers.circles(
                Flowers.GlowRose.JASPER,
                Flowers.Mystical.ORANGE,
                Flowers.Vanilla.DANDELION,
                Flowers.Metal.PRECIOUS
            ));

        createCustomDeposit(directory, "palladium", sample3, 90.97F,
            Flowers.circles(
                Flowers.GlowRose.OPAL,
                Flowers.Mystical.WHITE,
                Flowers.Vanilla.WHITE_TULIP,
                Flowers.Metal.PRECIOUS
            ));

        createCustomDeposit(directory, "iridium", sample3, 97.80F,
            Flowers.circles(
                Flowers.GlowRose.ZIRCON,
                Flowers.Mystical.YELLOW,
                Flowers.Vanilla.OXEYE_DAISY,
                Flowers.Metal.PRECIOUS
            ));

        createCustomDeposit(directory, "uranium", sample3, 100.0F,
            Flowers.circles(
                Flowers.GlowRose.MALACHITE,
                Flowers.Mystical.LIME,
                Flowers.Vanilla.LILY_OF_THE_VALLEY,
                Flowers.Metal.PRECIOUS
            ));

        createCustomDeposit(directory, "rhodium", sample3, 211.94F,
            Flowers.circles(
                Flowers.GlowRose.OPAL,
                Flowers.Mystical.WHITE,
                Flowers.Vanilla.WHITE_TULIP,
                Flowers.Metal.PRECIOUS
            ));

        final DepositSample sample4 = new DepositSample(
            new Deposit.Size(300, 600),
            new Deposit.Altitude(4, 16),
            new Deposit.Rarity(1400, 4200)
        );

        createVanillaDeposit(directory, "redstone", sample4.withAltitude(-32, 16),
            60.0F, Flowers.circles(
                Flowers.GlowRose.CARNELIAN,
                Flowers.Mystical.RED,
                Flowers.Vanilla.POPPY
            ));

        createVanillaDeposit(directory, "lapis", sample4.withAltitude(-32, 16),
            80.0F, Flowers.circles(
                Flowers.GlowRose.BENITOITE,
                Flowers.Mystical.BLUE,
                Flowers.Vanilla.CORNFLOWER
            ));

        createVanillaDeposit(directory, "diamond", sample4.withAltitude(-64, 16),
            100.0F, Flowers.circles(
                Flowers.GlowRose.FLUORITE,
                Flowers.Mystical.CYAN,
                Flowers.Vanilla.BLUE_ORCHID
            ));

        createCustomDeposit(directory, "amethyst", sample4, 70.0F,
            Flowers.circles(
                Flowers.GlowRose.AMETHYST,
                Flowers.Mystical.PURPLE,
                Flowers.Vanilla.PINK_TULIP
            ));

        createCustomDeposit(directory, "sapphire", sample4, 80.0F,
            Flowers.circles(
                Flowers.GlowRose.SAPPHIRE,
                Flowers.Mystical.BLUE,
                Flowers.Vanilla.CORNFLOWER
            ));

        createCustomDeposit(directory, "ruby", sample4, 90.0F,
            Flowers.circles(
                Flowers.GlowRose.RUBY,
                Flowers.Mystical.RED,
                Flowers.Vanilla.RED_TULIP
            ));

        createCustomDeposit(directory, "topaz", sample4, 100.0F,
            Flowers.circles(
                Flowers.GlowRose.TOPAZ,
                Flowers.Mystical.ORANGE,
                Flowers.Vanilla.ORANGE_TULIP
            ));

        createVanillaDeposit(directory, "emerald", sample4.withAltitude(-16, 16),
            110.0F, Flowers.circles(
                Flowers.GlowRose.PHOSPHOPHYLLITE,
                Flowers.Mystical.LIME,
                Flowers.Vanilla.WHITE_TULIP
            ));

        // Nether deposits skip the samples. They pass a fixed size and rarity, and the altitude
        // comes from createVanillaNetherDeposit.
        createVanillaNetherDeposit(directory, "ancient_debris",
            new Deposit.Size(250, 500), 1800, false,
            new String[]{
                "minecraft:brown_mushroom, 3",
                "minecraft:brown_mushroom, 6"
            });

        createVanillaNetherDeposit(directory, "nether_gold",
            new Deposit.Size(500, 1000), 600, true,
            new String[]{});

        createVanillaNetherDeposit(directory, "nether_quartz",
            new Deposit.Size(700, 1400), 400, true,
            new String[]{});
    }

    /**
     * Builds a vanilla deposit limited to the nether, with the altitude fixed at 8 to 118.
     */
    public Deposit createVanillaNetherDeposit(
        final Path directory,
        final String name,
        final Deposit.Size size,
        final int rarity,
        final boolean exposed,
        final String[] indicators
    ) {
        // Only names that begin with "nether" get the ore suffix. So "nether_gold" becomes the
        // joined gold ore id, while "ancient_debris" is already a block id and is used as it is.
        final String ore = name.startsWith("nether") ? withOreSuffix(name) : name;
        return new Deposit(
            UnitConfig.in(directory, name),
            Deposit.Properties.nether(name).vanilla()
            .size(size.getMin(), size.getMax())
            .altitude(8, 118).rarity(rarity)
            .ores(ore).exposed(exposed)
            .indicators(indicators)
        );
    }

    /**
     * Vanilla overworld deposit: the suffixed ore id is used both as the ore and as its deepslate
     * variant, so one name covers both stone layers.
     */
    public Deposit createVanillaDeposit(
        final Path directory,
        final String name,
        final DepositSample sample,
        final float priceIndexValue,
        final String[] indicators
    ) {
        final String ore = withOreSuffix(name);
        // The price index, for example 22.60 for copper, goes through Percentage.toFraction before
        // sample.getRarity picks the rarity value. This is why deposits from one sample end up
        // with different rarities.
        final float priceFactor = new Percentage(priceIndexValue).toFraction();
        return new Deposit(
            UnitConfig.in(directory, name),
            Deposit.Properties.overworld(name).vanilla()
            .size(sample.size().getMin(), sample.size().getMax())
            .altitude(sample.altitude().getMin(), sample.altitude().getMax())
            .rarity(sample.getRarity(priceFactor))
            .ores(ore).deepslate(ore)
            .indicators(indicators)
        );
    }

    /**
     * Turns a sample and a price index into a concrete size, altitude and rarity. It then passes
     * them to the overload that builds the ore tag.
     */
    public Deposit createCustomDeposit(
        final Path directory,
        final String name,
        final DepositSample sample,
        final float priceIndexValue,
        final String[] indicators
    ) {
        final float priceFactor = new Percentage(priceIndexValue).toFraction();
        return createCustomDeposit(directory, name, sample.size(),
            sample.altitude(), sample.getRarity(priceFactor), indicators);
    }

    public Deposit createCustomDeposit(
        final Path directory,
        final String name,
        final Deposit.Size size,
        final Deposit.Altitude altitude,
        final int rarity,
        final String[] indicators
    ) {
        // Custom deposits match ores by common tag instead of block id. For example, "tin" gives
        // "#c:ores/tin", so any loaded mod that tags its tin ore this way supplies the blocks.
        final String ore = "#c:ores/" + name;
        return createCustomDeposit(
            directory, name, size, altitude,
            rarity, new String[]{ ore }, indicators
        );
    }

    /**
     * Final step for all custom deposits. Unlike the vanilla helpers, it uses Properties.deposit,
     * so the dimension comes from the deposit's name and is not fixed to the overworld, and
     * vanilla() is never set.
     */
    public Deposit createCustomDeposit(
        final Path directory,
        final String name,
        final Deposit.Size size,
        final Deposit.Altitude altitude,
        final int rarity,
        final String[] ores,
        final String[] indicators
    ) {
        return new Deposit(
            UnitConfig.in(directory, name),
            Deposit.Properties.deposit(name)
            .size(size.getMin(), size.getMax())
            .altitude(altitude.getMin(), altitude.getMax())
            .rarity(rarity)
            .ores(ores)
            .indicators(indicators)
        );
    }

    /**
     * The indicators are made from the deposit's name.
     */
    public Deposit createCustomDeposit(
        final Path directory,
        final String name,
        final Deposit.Size size,
        final Deposit.Altitude altitude,
        final int rarity,
        final String[] ores,
        final java.util.function.Function<String, String[]> indicators
    ) {
        // The function gets the deposit name, so indicator lists can be made per deposit. Its
        // result is then handled like a fixed array.
        return createCustomDeposit(directory, name, size, altitude, rarity, ores, indicators.apply(name));
    }

    @Override
    public boolean addTarget(Deposit deposit) {
        // A deposit rejected here returns false and never reaches super.addTarget. The setting is
        // read on every call, so its current value decides.
        switch (disabledDeposits.get()) {
            case NONE: break;
            case VANILLA: if (deposit.isVanilla()) return false; break;
            case CUSTOM: if (!deposit.isVanilla()) return false; break;
            case ALL: return false;
        }
        return super.addTarget(deposit);
    }

    /**
     * Returns the deposit generator codec held by the running mod instance's codec registry, so
     * AdLods.getInstance() must already be set when this is called.
     */
    public MapCodec<? extends BiomeModifier> codec() {
        return AdLods.getInstance().codecs.depositGenerator.get();
    }
}
