package com.dranonor.minecraft.mods.adlods.deposit;

import com.dranonor.common.CommonCollect;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.Dimensions;
import com.dranonor.minecraft.mods.adlods.ore.CustomReplacements;
import com.dranonor.minecraft.mods.adlods.ore.WeightedOre;
import com.dranonor.minecraft.mods.adlods.target.AbstractTarget;

import java.nio.file.Path;
import java.util.Random;

import net.minecraft.advancements.predicates.MinMaxBounds;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A target whose vanilla flag, size, ores and replacements are read from its own config file,
 * using Properties values as defaults.
 */
public class Deposit extends AbstractTarget {

    /**
     * {@code Double} config value.
     */
    public static ModConfigSpec.ConfigValue<Double> globalSizeMultiplier;

    /**
     * {@code Double} config value.
     */
    public static ModConfigSpec.ConfigValue<Double> globalSpawnRateMultiplier;

    protected final boolean vanilla;
    protected final IntBounds size;
    protected final CommonCollect.WeightedList<WeightedOre> ores;
    protected final CustomReplacements placements;

    public static class Altitude extends IntBounds {

        public static final IntBounds BOUNDS = IntBounds.INTEGER;
        public static final Deposit.Altitude ZERO = new Deposit.Altitude(0, 0);

        public static Deposit.Altitude from(final IntBounds bounds) {
            return new Altitude(bounds.getMin(), bounds.getMax());
        }

        public static Deposit.Altitude from(final MinMaxBounds.Ints bounds) {
            return from(BOUNDS.fit(bounds));
        }

        public Altitude(Integer min, Integer max) {
            super(min, max);
        }
    }

    public static class Size extends IntBounds {

        /**
         * Valid sizes run from 1 to 256000 blocks. ZERO lies below this range, and a deposit with
         * that minimum is rejected by isValid.
         */
        public static final IntBounds BOUNDS = IntBounds.between(1, 256000);
        public static final Deposit.Size ZERO = new Deposit.Size(0, 0);

        public static Deposit.Size from(final IntBounds bounds) {
            return new Size(bounds.getMin(), bounds.getMax());
        }

        public static Deposit.Size from(final MinMaxBounds.Ints bounds) {
            return from(BOUNDS.fit(bounds));
        }

        public Size(Integer min, Integer max) {
            super(min, max);
        }
    }

    public static class Rarity extends IntBounds {

        /**
         * Rarity bounds start at 0, unlike Size, which starts at 1.
         */
        public static final IntBounds BOUNDS = IntBounds.between(0, 256000);

        public Rarity(Integer min, Integer max) {
            super(min, max);
        }
    }

    /**
     * {@code Builder} pattern for {@link Deposit}.
     * @param <T> Sub class of {@link Properties}
     * @see Properties#name
     * @see Properties#rarity
     * @see Properties#altitude
     * @see Properties#vanilla
     * @see Properties#ores
     */
    public static class Properties<T extends Deposit.Properties<T>> extends AbstractTarget.Properties<T> {

        /**
         * These defaults mean no size, not vanilla and no ores; the config file can override each
         * of them.
         */
        public IntBounds size = IntBounds.ZERO;
        public boolean vanilla = false;
        public String[] ores = new String[0];

        /**
         * {@link Properties} constructor.
         * @param selfClass Sub class of {@link Properties}.
         * @param name {@code String} name of current deposit.
         */
        protected Properties(
            Class<T> selfClass,
            String name
        ){
            super(selfClass, name);
        }

        /**
         * Creates class for {@link Deposit}.
         * @param name {@code String} name of current deposit.
         * @return {@link Properties} shortcut to track target
         * in the dimension given by its name.
         */
        public static Deposit.Properties<?> deposit(final String name) {
            final Deposit.Properties<?> properties = new Deposit.Properties<>(
                Deposit.Properties.class,
                name
            );
            return properties.dimensionByName();
        }

        /**
         * Creates class for {@link Deposit}.
         * @param name {@code String} name of current deposit.
         * @return {@link Properties} shortcut to track target
         * only in {@link Dimensions#OVERWORLD}.
         */
        public static Deposit.Properties<?> overworld(final String name) {
            final Deposit.Properties<?> properties = new Deposit.Properties<>(
                Deposit.Properties.class,
                name
            );
            return properties.dimension(Dimensions.OVERWORLD);
        }

        /**
         * Creates class for {@link Deposit}.
         * @param name {@code String} name of current deposit.
         * @return {@link Properties} shortcut to track target
         * only in {@link Dimensions#THE_NETHER}.
         */
        public static Deposit.Properties<?> nether(final String name) {
            final Deposit.Properties<?> properties =new Deposit.Properties<>(
                Deposit.Properties.class,
                name
            );
            return properties.dimension(Dimensions.THE_NETHER);
        }

        /**
         * Defines sizes in in blocks as lower
         * and upper bounds of integer.
         * @param min Deposit size as lower value.
         * @param max Deposit size as upper value.
         * @return This builder.
         * @see Deposit#size
         */
        public T size(final int min, final int max) {
            // No range check happens here; the value is only given to the config read together
            // with Size.BOUNDS when the constructor runs.
            this.size = IntBounds.between(min, max);
            return self;
        }

        /**
         * Sets {@link Deposit#vanilla} to {@code true}.
         * @return This builder.
         * @see Deposit#vanilla
         */
        public T vanilla() {
            this.vanilla = true;
            return self;
        }

        /**
         * Defines ore {@link Deposit#ores}.
         * @param ores {@code String[]} of :
         * id [, weight]
         * <pre>   </pre>
         *
         * <b>“id”</b> is a basic unit (block or item) identifier in
         * <b>&lt;modId:unitName:meta&gt;</b> format.
         * ModId can be omitted for vanilla items.
         * Meta can be omitted too if it equals 0.
         *
         * <b>unitName</b> must be lowercase, words separated by '_' char,
         * words order - from particular to general (e.g. black_iron_ore).
         *
         * You may use '*' char or square braces "[]"
         * as meta value to specify all possible values
         * (all block states).
         * <pre>   </pre>
         *
         * To specify certain block states,
         * you can use block properties.
         * <pre>   </pre>
         * The format is:
         * <b>&lt;modId:blockName:[property1=value1, property2=value2, ...]&gt;</b>.
         * <pre>   </pre>
         *
         * You may also use tags. The format is <b>&lt;#modId:tagPath&gt;</b>.
         * E.g.: <i>#c:ores/copper</i>
         * <pre>   </pre>
         *
         * Ore “weight” is used to define the proportions of the ores.
         *
         * For example, the following definition means
         * that gold and iron ores will be placed
         * in the proportion of 1 to 5.
         *
         * <pre> #forge:ores/gold, 1</pre>
         * <pre> #forge:ores/iron, 5</pre>
         * <pre>   </pre>
         *
         * @return This builder.
         * @see Deposit#ores
         * @see WeightedOre
         */
        public T ores(final String... ores) {
            // The array is stored as given, not copied, so changes the caller makes to it before
            // the constructor reads it show through.
            this.ores = ores;
            return self;
        }

    }

    /**
     * Reads the deposit settings from the config,
     * using {@link Properties} fields as defaults.
     * @param props Deposit features
     * defined by {@link Properties}.
     * @see Properties
     * @see #vanilla
     * @see #size
     * @see #ores
     * @see #placements
     */
    public Deposit(
        final UnitConfig config,
        final Deposit.Properties<?> props
    ) {
        // The super call must come first, because placements below is built from the inherited
        // replaceableBlocks, and every key below is read from the section that getClassCategory
        // returns.
        super(config, props);

        final String category = getClassCategory();

        this.vanilla = UnitConfig.getBool(config, category, "vanilla", props.vanilla,
            "Determines whether this deposit is considered vanilla.");

        // The key here is "Size" while the others are lowercase. The keys must match those in
        // existing files, so renaming one means existing files no longer supply its value.
        this.size = UnitConfig.getIntBounds(config, category, "Size", props.size,
            Size.BOUNDS, "Size limits (in blocks) of this deposit.");

        // Each ore line is parsed into a weighted entry whose id is resolved through pickState.
        // Weights set proportions, so "a, 1" and "b, 5" give about one a for every five b.
        this.ores = parseOresFrom(UnitConfig.getStrArray(config, category, "ores",
            props.ores, """
            List of ores and their weights for this deposit.
            Syntax: oreId [, weight]
            
            Id is a basic unit (block or item) identifier in <modId:unitName:meta> format.
            ModId can be omitted for vanilla items. Meta can be omitted too if it equals 0.
            UnitName must be lowercase, words separated by '_', words order - from particular to general (example: black_iron_ore).
            Use '*' char or '[]' as meta value to specify all possible values (all block states).
            To define multiple block states, you can use block properties. The format is <modId:blockName:[prop1=value1, prop2=value2]>
            Also you may use tags. The format is <#modId:tagPath> (example: #c:ores/copper).
            
            Weight is used to define the proportions of the ores.
            For example, the definition:
                 #forge:ores/gold, 1
                 #forge:ores/iron, 5
            means that gold and iron will be in the proportion 1 to 5.
            """),
            (id) -> pickState(id));

        this.placements = CustomReplacements.createAndLoad(
            config, category,
            props.customReplacements,
            replaceableBlocks,
            (id) -> pickState(id)
        );

        // This must run after both ores and placements exist. It registers each parsed ore with
        // the placements that isValid later checks for emptiness.
        this.ores.getElements().forEach(placements::addOre);

        // This runs last so that the saved file reflects every value read above.
        saveConfig();
    }

    /**
     * The config is keyed by props.name within directory, and props supplies the defaults.
     */
    public static Deposit in(
        final Path directory,
        final Deposit.Properties<?> props
    ){
        return new Deposit(
            UnitConfig.in(directory, props.name),
            props
        );
    }

    /**
     * Picks the size of single vein in blocks.
     * @param level Level reader of current world zone.
     * @param origin The first block to be processed
     * by current {@link DepositOreChain}.
     * @param random Random source of the generation.
     * @return Size of the deposit in blocks.
     * @see #size
     */
    @Override
    public int pickSizeToGenerate(
        final WorldGenLevel level,
        final BlockPos origin,
        final Random random
    ){
        final float globalSizeFactor = globalSizeMultiplier.get().floatValue();
        // A random size from the configured bounds is scaled by the global multiplier, which is
        // read on each call, and the result is not fitted to Size.BOUNDS again. For example, a
        // pick of 1000 with a multiplier of 1.5 gives 1500, and a multiplier of 0 gives 0.
        return Math.round(size.randomBetween(random) * globalSizeFactor);
    }

    /**
     * Generates ore veins or indicator blocks
     * for the entire deposit.
     * @param level Level reader of current world zone.
     * @param origin The first block to be processed
     * by current {@link DepositOreChain}.
     * @param firstVeinPos Position of first vein.
     * @param amount Size of the deposit in blocks.
     * @param simulate If true, the method
     * will just count blocks to
     * determine total deposit size.
     * @param random Random source of the generation.
     * @param part Part index; not used by deposits.
     * @return Total amount of ore blocks
     * placed or predicted.
     * @see #test(WorldGenLevel, BlockPos, int, Random)
     */
    @Override
    protected int generate(
        final WorldGenLevel level,
        final BlockPos origin,
        final BlockPos firstVeinPos,
        final int amount,
        final boolean simulate,
        final Random random,
        final int part
    ){
        // A new chain is built for every call, and the part argument is not passed to it.
        final DepositOreChain chain = new DepositOreChain(
            level,
            this,
            origin,
            firstVeinPos,
            amount,
            miscellaneous,
            simulate,
            random
        );

        return chain.generate().getCount();
    }

    /**
     * Simulates the generation
     * of the entire deposit.
     * @param level Level reader of current world zone.
     * @param firstVeinPos Position of first vein.
     * @param amount Size of the deposit in blocks.
     * @param random Random source of the generation.
     * @return Total amount of ore blocks predicted.
     */
    @Override
    public int test(
        final WorldGenLevel level,
        final BlockPos firstVeinPos,
        final int amount,
        final Random random
    ){
        // This delegates with simulate set to true, so ore blocks are only counted, not placed.
        return generate(
            level,
            firstVeinPos,
            amount,
            true,
            random
        );
    }

    @Override
    public boolean isValid() {
        // A deposit counts only if it has a name, at least one placement and a minimum size above
        // zero. A minimum of 0, as in Size.ZERO, fails this check.
        return !name.isEmpty() && !placements.isEmpty()
            && (size.getMin() > 0);
    }

    public boolean isVanilla() {
        return vanilla;
    }

    @Override
    public CustomReplacements getPlacements() {
        return placements;
    }

    @Override
    public Percentage getChance() {
        // The configured chance is scaled by the global spawn rate multiplier on each call, so a
        // value of 2 with a multiplier of 1.5 gives 3.
        return Percentage.value(
            chance.getValue() *
            globalSpawnRateMultiplier.get().floatValue()
        );
    }
}
