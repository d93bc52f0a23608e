/*
 * Geode targets are configured and generated here. A Properties builder holds the built-in
 * defaults. The constructor reads each part from the unit config under the class category: noise,
 * filling radius and blocks, a thickness and blocks for every layer type, crystals, and the crack.
 * It merges every part's placements into one set and saves the config. Generation builds a State,
 * which draws the radii, crack and crack point in a fixed order. It then hands that State to
 * GeodeOreChain, which places the blocks within the size budget and reports how many it placed.
 */
package com.dranonor.minecraft.mods.adlods.geode;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.Dimensions;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOrePlacements;
import com.dranonor.minecraft.mods.adlods.target.AbstractTarget;
import com.dranonor.minecraft.mods.adlods.target.AbstractTargetState;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A hollow ellipsoid: filling inside, walls of up to three layers around it, crystals grown on the
 * inner wall into the hollow, and an optional crack through the shell.
 */
public class Geode extends AbstractTarget
{
    /**
     * Allowed range of the fillingRadius config value, in blocks.
     */
    public static final IntBounds FILLING_BOUNDS = IntBounds.between(0, 64);
    /**
     * Allowed range of the crackRadius config value: a percent of the outer radius, not a block
     * count.
     */
    public static final IntBounds CRACK_BOUNDS = IntBounds.between(0, 100);

    /** Supplies the placements of one part of a geode. */
    public interface IPlacementsProvider
    {
        /**
         * Lets the parts be handled alike: a Placements returns itself, and a Crack returns the
         * placements it holds.
         */
        Placements placements();
    }

    /** The blocks of one part of a geode, read from the geode's config under the part's key. */
    public static class Placements extends AbstractOrePlacements implements IPlacementsProvider
    {
        /**
         * Text shown above this part's entry in the config, ahead of the shared syntax help.
         */
        protected final String comment;

        public Placements(final UnitConfig config, final String category, final String key, final String[] defaults,
                          final BlockStatesSet replaceableBlocks, final Function<UnitId, Optional<BlockState>> oreMapper, final String comment)
        {
            // The parent gets the config location and defaults; replaceableBlocks and oreMapper
            // decide what the listed ores may replace and how ids become block states.
            super(config, category, key, defaults, replaceableBlocks, oreMapper);
            this.comment = comment;
            // Runs after comment is assigned, so any call to getComment while data loads sees this
            // part's text instead of null.
            loadData();
        }

        @Override
        protected String getComment()
        {
            // For the filling, this gives "Blocks that fill the hollow." then a newline, then
            // SYNTAX.
            return comment + "\n" + SYNTAX;
        }

        @Override
        public Placements placements()
        {
            // A part's placements are the object itself, so Placements can stand wherever an
            // IPlacementsProvider is expected.
            return this;
        }
    }

    /** The crack: its chance, its radius and what fills it. */
    public record Crack(Percentage chance, IntBounds radius, Placements placements) implements IPlacementsProvider {}

    //==================================================================================================================
    // Properties

    public static class Properties<T extends Properties<T>> extends AbstractTarget.Properties<T>
    {
        /**
         * Default waviness; 0 gives a plain ellipsoid. The constructor clamps the configured value
         * to 0..1.
         */
        public float noise = 0F;
        /**
         * Default radius range of the hollow. ZERO, together with no filling blocks, makes a geode
         * that isValid rejects.
         */
        public IntBounds filling = IntBounds.ZERO;
        public String[] fillingBlocks = new String[0];
        /**
         * Layer thicknesses by type. Types left out fall back to IntBounds.ZERO in the Geode
         * constructor, and their layer is then empty.
         */
        public final Map<GeodeLayer.Type, IntBounds> layers = new EnumMap<>(GeodeLayer.Type.class);
        public final Map<GeodeLayer.Type, String[]> layerBlocks = new EnumMap<>(GeodeLayer.Type.class);
        public String[] crystals = new String[0];
        public Percentage crackChance = Percentage.ZERO;
        public IntBounds crackRadius = IntBounds.ZERO;
        public String[] crackBlocks = new String[0];

        /**
         * Subclasses pass their own class, so each chained setter returns the subclass type
         * through self.
         */
        protected Properties(final Class<T> selfClass, final String name)
        {
            super(selfClass, name);
        }

        /**
         * Builds a geode definition tied to the overworld. The raw Properties.class stands in for
         * the self type, because the wildcard type has no class literal of its own.
         */
        public static Properties<?> overworld(final String name)
        {
            final Properties<?> properties = new Properties<>(Properties.class, name);
            return properties.dimension(Dimensions.OVERWORLD);
        }

        public T noise(final float noise)
        {
            this.noise = noise;
            return self;
        }

        /**
         * The radius bounds and the blocks are set together. The varargs array is kept as given.
         */
        public T filling(final IntBounds radius, final String... blocks)
        {
            this.filling = radius;
            this.fillingBlocks = blocks;
            return self;
        }

        /**
         * Calling this again for the same type replaces both its thickness and its blocks.
         */
        public T layer(final GeodeLayer.Type type, final IntBounds thickness, final String... blocks)
        {
            layers.put(type, thickness);
            layerBlocks.put(type, blocks);
            return self;
        }

        public T crystals(final String... crystals)
        {
            this.crystals = crystals;
            return self;
        }

        /**
         * All three crack settings are replaced at once. An empty blocks list later disables
         * cracks, whatever the chance.
         */
        public T crack(final Percentage chance, final IntBounds radius, final String... blocks)
        {
            this.crackChance = chance;
            this.crackRadius = radius;
            this.crackBlocks = blocks;
            return self;
        }
    }

    //==================================================================================================================
    // Fields

    public final float noiseMultiplier;
    /**
     * The hollow is stored as layer data whose thickness bounds hold the filling radius, the range
     * State draws from.
     */
    public final GeodeLayer.Data filling;
    /**
     * Holds one entry for every GeodeLayer.Type, since the constructor fills each type, including
     * those the properties left out.
     */
    public final Map<GeodeLayer.Type, GeodeLayer.Data> layers = new EnumMap<>(GeodeLayer.Type.class);
    public final Placements crystals;
    public final Crack crack;
    /**
     * Union of every part's placements, returned by getPlacements so callers see all blocks a
     * geode may place.
     */
    protected final Placements allPlacements;

    public Geode(final UnitConfig config, final Properties<?> props)
    {
        super(config, props);
        // Every config key below is read under this one category.
        final String category = getClassCategory();
        // A configured noise outside 0..1 is held to those bounds.
        this.noiseMultiplier = UnitConfig.getFloat(config, category, "noise", props.noise, FloatBounds.between(0F, 1F),
            "Waviness of the geode's shape, as a share of the filling radius.");
        this.filling = new GeodeLayer.Data(
            UnitConfig.getIntBounds(config, category, "fillingRadius", props.filling, FILLING_BOUNDS, "Radius of the hollow inside the geode."),
            placements(config, category, "filling", props.fillingBlocks, "Blocks that fill the hollow."));
        // Keys are built from the type name, for example a type printing as "outer" reads
        // "outerThickness" and "outer".
        for (GeodeLayer.Type type : GeodeLayer.Type.values())
        {
            layers.put(type, new GeodeLayer.Data(
                UnitConfig.getIntBounds(config, category, type + "Thickness", props.layers.getOrDefault(type, IntBounds.ZERO),
                    GeodeLayer.THICKNESS_BOUNDS, "Thickness of the " + type + " layer."),
                placements(config, category, type.toString(), props.layerBlocks.getOrDefault(type, new String[0]),
                    "Blocks of the " + type + " layer.")));
        }
        // Unlike the other parts, each crystal entry's weight is read as a percent chance.
        this.crystals = placements(config, category, "crystals", props.crystals,
            "Crystals grown on inner wall blocks; the weight is the chance (in percent) of a crystal.");
        this.crack = new Crack(
            UnitConfig.getPercentage(config, category, "crackChance", props.crackChance, FloatBounds.between(0F, 100F),
                "Chance of a crack through the geode's shell."),
            UnitConfig.getIntBounds(config, category, "crackRadius", props.crackRadius, CRACK_BOUNDS,
                "Radius of the crack, in percent of the geode's outer radius."),
            placements(config, category, "crack", props.crackBlocks, "Blocks that fill the crack."));
        // The whole geode: every part's ores and replacements together.
        this.allPlacements = new Placements(null, category, "all", new String[0], replaceableBlocks, this::pickState, "");
        allPlacements.putAll(filling.placements());
        layers.values().forEach(layer -> allPlacements.putAll(layer.placements()));
        allPlacements.putAll(crystals);
        allPlacements.putAll(crack.placements());
        // Runs after every getter, so any defaults they filled in are written back to the file.
        saveConfig();
    }

    /**
     * Every part shares the geode's replaceable blocks and maps ore ids through pickState.
     */
    protected Placements placements(final UnitConfig config, final String category, final String key, final String[] defaults, final String comment)
    {
        return new Placements(config, category, key, defaults, replaceableBlocks, this::pickState, comment);
    }

    //==================================================================================================================
    // Shape

    /** Proportions above 1 make a geode taller, so its horizontal radius shrinks. */
    public static float horizRadius(final float radius, final float proportions)
    {
        // Radius 10 with proportions 2 gives 5 horizontally. Proportions of 1 or less leave the
        // radius unchanged.
        return proportions > 1F ? radius / proportions : radius;
    }

    /** Proportions below 1 make a geode flatter, so its vertical radius shrinks. */
    public static float vertRadius(final float radius, final float proportions)
    {
        // Radius 10 with proportions 0.5 gives 5 vertically. Proportions of 1 or more leave it
        // unchanged, so each axis shrinks but never grows.
        return proportions < 1F ? radius * proportions : radius;
    }

    /**
     * The radii of one geode, drawn from the random of its origin, so every part of a geode
     * generated across chunks gets the same shape.
     */
    public static class State extends AbstractTargetState<Geode>
    {
        protected final int fillingRadius;
        protected final Map<GeodeLayer.Type, Integer> thickness = new EnumMap<>(GeodeLayer.Type.class);
        protected final boolean hasCrack;
        protected final int crackRadius;
        protected final BlockPos crackPos;

        /** A negative filling radius draws one from the geode's bounds. */
        public State(final WorldGenLevel level, final BlockPos originPos, final Geode target, final int fillingRadius)
        {
            super(level, originPos, target);
            // A negative argument, as generation passes, draws from the configured bounds. test
            // passes a fixed radius instead.
            this.fillingRadius = fillingRadius >= 0 ? fillingRadius : target.filling.thickness().randomBetween(random());
            for (GeodeLayer.Type type : GeodeLayer.Type.values())
            {
                GeodeLayer.Data layer = target.layers.get(type);
                // An empty layer takes thickness 0 without consuming a random draw, so emptying a
                // layer shifts every later draw.
                thickness.put(type, layer.isEmpty() ? 0 : layer.thickness().randomBetween(random()));
            }
            // The chance is rolled only when the crack has blocks, because && short-circuits.
            this.hasCrack = !target.crack.placements().isEmpty() && target.crack.chance().takeChance(random());
            // The crack's radius is a share (in percent) of the geode's outer radius.
            this.crackRadius = Math.max(1, Math.round(outerRadius() * target.crack.radius().randomBetween(random()) / 100F));
            // A point on the outer shell, in a random direction from the origin.
            final double yaw = random().nextDouble() * Math.PI * 2, pitch = (random().nextDouble() - 0.5) * Math.PI;
            final float proportions = target.getMiscellaneous().proportions;
            final float outer = outerRadius();
            // Spherical to Cartesian, scaled by the ellipsoid's radii. Yaw 0 with pitch 0 lands at
            // (horiz, 0, 0), and pitch π/2 lands at (0, vert, 0).
            this.crackPos = originPos.offset(
                (int) Math.round(Math.cos(yaw) * Math.cos(pitch) * horizRadius(outer, proportions)),
                (int) Math.round(Math.sin(pitch) * vertRadius(outer, proportions)),
                (int) Math.round(Math.sin(yaw) * Math.cos(pitch) * horizRadius(outer, proportions)));
        }

        /** The blocks of the whole ellipsoid, walls included. */
        @Override
        public int size()
        {
            final float proportions = target().getMiscellaneous().proportions;
            final float horiz = horizRadius(outerRadius(), proportions), vert = vertRadius(outerRadius(), proportions);
            // Ellipsoid volume 4/3·π·h²·v. With an outer radius of 5 and proportions 1, this is
            // 4/3·π·125 ≈ 523.6, rounded to 524.
            return Math.round(4F / 3F * (float) Math.PI * horiz * horiz * vert);
        }

        public boolean hasCrack() { return hasCrack; }

        public BlockPos crackPos() { return crackPos; }

        public int crackRadius() { return crackRadius; }

        public int fillingRadius() { return fillingRadius; }

        public int layerThickness(final GeodeLayer.Type type) { return thickness.get(type); }

        public int outerRadius()
        {
            // Filling 4 plus layers of 1, 1 and 2 gives 8. Layer thicknesses are measured outward
            // from the hollow.
            return fillingRadius + thickness.values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    //==================================================================================================================
    // Generation

    @Override
    public int pickSizeToGenerate(final WorldGenLevel level, final BlockPos startPos, final Random random)
    {
        // The size is the full volume of a geode drawn with startPos as its origin.
        return new State(level, startPos, this, -1).size();
    }

    @Override
    protected int generate(final WorldGenLevel level, final BlockPos originPos, final BlockPos startPos, final int size,
                           final boolean testing, final Random random, final int part)
    {
        // The State is anchored at originPos, while the chain begins at startPos with the given
        // size budget.
        return generate(new State(level, originPos, this, -1), startPos, size, testing, random);
    }

    protected int generate(final State state, final BlockPos startPos, final int size, final boolean testing, final Random random)
    {
        // The chain reads the geode's shape from state, the miscellaneous settings, and whether
        // this is a test run.
        final GeodeOreChain chain = new GeodeOreChain(state, startPos, size, miscellaneous, testing, random);
        chain.build();
        return chain.getCount();
    }

    /** Places a geode with the given filling radius around pos, without the checks of generation. */
    @Override
    public int test(final WorldGenLevel level, final BlockPos pos, final int radius, final Random random)
    {
        // The radius argument becomes the filling radius; since it is not negative, no radius is
        // drawn.
        final State state = new State(level, pos, this, radius);
        // The budget is the whole volume, so a test places the full geode.
        return generate(state, pos, state.size(), true, random);
    }

    public boolean placeAndUpdate(final LevelAccessor level, final BlockPos pos, final BlockState state)
    {
        return placeAndUpdate(level, pos, state, false);
    }

    @Override
    public boolean isValid()
    {
        // Requires a name, at least one filling block, and a filling radius of at least 1. A geode
        // with the default Properties fails all but the name check.
        return !name.isEmpty() && !filling.placements().isEmpty() && filling.thickness().getMin() > 0;
    }

    @Override
    public AbstractOrePlacements getPlacements()
    {
        // Returns the merged set, not a single part's placements.
        return allPlacements;
    }
}
