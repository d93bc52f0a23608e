package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.blocks.IPollutant;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IPostInit;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.config.FilterMaterialList;
import com.dranonor.minecraft.mods.adpother.entities.AbstractCarrier;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts.ImpactType;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;
import com.dranonor.minecraft.mods.adpother.pollution.Spread;
import com.dranonor.minecraft.mods.adpother.pollution.TickActions;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.function.TriFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;

/**
 * A pollutant held in the world as a block whose "density" is the amount of pollution it carries
 * (1 to the capacity). Pumping adds one unit at a position, spending takes one away; what the world
 * holds moves with the pollutant's motion (toward its concentration altitude) and spreads evenly to
 * the sides. Settings (critical amount, altitude, motion velocity, emission rate) may differ by biome.
 * E is the entity that carries the pollutant through the air.
 */
public abstract class Pollutant<E extends AbstractCarrier> extends Block implements IPostInit, IPollutant
{
    public static final int CAPACITY = 8;
    public static final IntegerProperty DENSITY = IntegerProperty.create("density", 1, CAPACITY);
    public static final String NBT_KEY = "pollutant";

    //==================================================================================================================
    // Properties.

    public static class Properties<T extends Properties<T>>
    {
        public final T self;
        public final String name;
        public final BlockBehaviour.Properties vanillaProps;
        public int criticalAmount = 256;
        public int concentrationAltitude = 128;
        public float motionVelocity = 0.1F;
        public TextColor textColor = TextColor.fromLegacyFormat(ChatFormatting.WHITE);

        @SuppressWarnings("unchecked")
        protected Properties(final Class<T> selfClass, final ResourceKey<Block> blockId, final MapColor color)
        {
            this.self = (T) this;
            this.name = blockId.location().getPath();
            this.vanillaProps = BlockBehaviour.Properties.of().mapColor(color);
        }

        public T criticalAmount(final int amount)
        {
            this.criticalAmount = amount;
            return self;
        }

        public T concentrationAltitude(final int altitude)
        {
            this.concentrationAltitude = altitude;
            return self;
        }

        public T motionVelocity(final float velocity)
        {
            this.motionVelocity = velocity;
            return self;
        }

        public T textColor(final TextColor color)
        {
            this.textColor = color;
            return self;
        }

        public T textColor(final ChatFormatting color)
        {
            return textColor(TextColor.fromLegacyFormat(color));
        }
    }

    //==================================================================================================================
    // Settings.

    protected final UnitConfig config;
    protected final String name;
    protected final Class<E> carrierClass;
    protected final TextColor textColor;
    protected final ColorARGB color;
    protected final FilterMaterialList filterMaterials;
    protected final TickActions tickActions = new TickActions();
    protected final TickActions randomTickActions = new TickActions();
    protected final Set<BlockState> passableBlocks = new BlockStatesSet();
    private final String[] passableBlockIds;
    private final String[] blacklistedDimensions;
    private final List<MultiConfigProperty.BaseProperty<BiomeId, ?>> biomeProperties = new ArrayList<>();
    private final MultiConfigProperty.BaseProperty<BiomeId, Integer> criticalAmount;
    private final MultiConfigProperty.BaseProperty<BiomeId, Integer> concentrationAltitude;
    private final MultiConfigProperty.BaseProperty<BiomeId, Float> motionVelocity;
    private final MultiConfigProperty.BaseProperty<BiomeId, Float> emissionRate;

    public Pollutant(final UnitConfig config, final Properties<?> props, final Class<E> carrierClass)
    {
        super(props.vanillaProps);
        this.config = config;
        this.name = props.name;
        this.carrierClass = carrierClass;
        this.textColor = props.textColor;
        this.color = ColorARGB.from(0xFF000000 | props.vanillaProps.mapColor.col);
        this.filterMaterials = new FilterMaterialList(config, name);
        this.criticalAmount = biomeProperty("criticalAmount", props.criticalAmount,
            "Amount of this pollutant in a chunk that makes its pollution level 100%.",
            (cfg, def, comment) -> UnitConfig.getInt(cfg, name, "criticalAmount", def, IntBounds.between(1, 1 << 20), comment));
        this.concentrationAltitude = biomeProperty("concentrationAltitude", props.concentrationAltitude,
            "The altitude this pollutant moves toward and gathers at as a cloud.",
            (cfg, def, comment) -> UnitConfig.getInt(cfg, name, "concentrationAltitude", def, IntBounds.INTEGER, comment));
        this.motionVelocity = biomeProperty("motionVelocity", props.motionVelocity,
            "Vertical speed (in blocks per tick) of this pollutant while it moves toward its concentration altitude.",
            (cfg, def, comment) -> UnitConfig.getFloat(cfg, name, "motionVelocity", def, FloatBounds.between(0F, 1F), comment));
        this.emissionRate = biomeProperty("emissionRate", 1.0F,
            "Multiplier of the emissions of this pollutant.",
            (cfg, def, comment) -> UnitConfig.getFloat(cfg, name, "emissionRate", def, FloatBounds.between(0F, 10F), comment));
        addBiomeIdProperties(criticalAmount, concentrationAltitude, motionVelocity, emissionRate);
        this.passableBlockIds = UnitConfig.getStrArray(config, name, "passableBlocks", new String[0],
            "Blocks (ids or #tags) this pollutant always passes through.");
        this.blacklistedDimensions = UnitConfig.getStrArray(config, name, "blacklistedDimensions", new String[0],
            "Dimensions (ids) this pollutant is never emitted or updated in.");
        registerDefaultState(stateDefinition.any().setValue(DENSITY, 1));
    }

    /**
     * A per-biome setting whose default is the value the pollutant's config gives.
     */
    private <V> MultiConfigProperty.BaseProperty<BiomeId, V> biomeProperty(final String key, final V defaultValue, final String comment,
                                                                          final TriFunction<UnitConfig, V, String, V> reader)
    {
        return new MultiConfigProperty.BaseProperty<>(config, name, key, reader.apply(config, defaultValue, comment), comment)
        {
            @Override
            public V getFrom(final UnitConfig cfg, final String category, final V def)
            {
                return reader.apply(cfg, def, comment);
            }
        };
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(DENSITY);
    }

    /**
     * Reads the lists that need the loaded game (filter materials, passable blocks) and writes the config.
     */
    @Override
    public void onPostInit()
    {
        filterMaterials.loadData();
        passableBlocks.clear();
        for (final String id : passableBlockIds) passableBlocks.addAll(com.dranonor.minecraft.forge.units.UnitId.from(id).getAllMatchedBlockStates());
        if (config != null) config.save();
    }

    //==================================================================================================================
    // Accessors.

    public FilterMaterialList getFilterMaterials() { return filterMaterials; }

    public String getSimpleName() { return name; }

    /**
     * The name in its text color, for chat and tooltips.
     */
    public String getColoredName()
    {
        for (final ChatFormatting format : ChatFormatting.values())
            if (textColor.equals(TextColor.fromLegacyFormat(format))) return format + name + ChatFormatting.RESET;
        return name;
    }

    public ColorARGB getColor() { return color; }

    public TextColor getTextColor() { return textColor; }

    public Class<E> getCarrierClass() { return carrierClass; }

    public TickActions getTickActions() { return tickActions; }

    public TickActions getRandomTickActions() { return randomTickActions; }

    public List<MultiConfigProperty.BaseProperty<BiomeId, ?>> getBiomeProperties() { return Collections.unmodifiableList(biomeProperties); }

    protected void addBiomeIdProperties(final MultiConfigProperty.BaseProperty<BiomeId, ?>... properties)
    {
        biomeProperties.addAll(Arrays.asList(properties));
    }

    public int getCriticalAmountIn(final BiomeId biome) { return criticalAmount.get(biome); }

    public int getConcentrationAltitudeIn(final BiomeId biome) { return concentrationAltitude.get(biome); }

    public float getMotionVelocityIn(final BiomeId biome) { return motionVelocity.get(biome); }

    public float getEmissionRateIn(final BiomeId biome) { return emissionRate.get(biome); }

    /**
     * The chunk's pollution level of this pollutant: its amount in the chunk against the critical amount.
     */
    public Percentage getPercentageAtChunk(final LevelAccessor level, final BlockPos pos)
    {
        return WorldData.getChunkPollution((Level) level, pos).getOrCreateInfoFor(this).getPercentageIn(BiomeId.from(level, pos));
    }

    public boolean inAllowableDimension(final LevelAccessor level)
    {
        if (!(level instanceof Level world)) return true;
        final String dimension = world.dimension().location().toString();
        return Arrays.stream(blacklistedDimensions).noneMatch(dimension::equals);
    }

    public boolean isUnderRainOrStorm(final Level level, final BlockPos pos)
    {
        return level.isRainingAt(pos) || level.isRainingAt(pos.above());
    }

    /**
     * Items on the living that take this pollutant in before it reaches the wearer (respirators).
     */
    public Map<ItemStack, IStorageItem> getProtectiveItems(final LivingEntity living)
    {
        return Map.of();
    }

    //==================================================================================================================
    // Amounts held by states.

    public int getPollutionCapacity() { return CAPACITY; }

    public boolean isSamePollutant(final BlockState state) { return state.getBlock() == this; }

    public int getCarriedPollutionAmount(final BlockState state)
    {
        return isSamePollutant(state) ? state.getValue(DENSITY) : 0;
    }

    /**
     * The state holding the amount (air for none, at most the capacity).
     */
    public BlockState getStateWith(final int amount)
    {
        return amount <= 0 ? Blocks.AIR.defaultBlockState() : defaultBlockState().setValue(DENSITY, Math.min(amount, CAPACITY));
    }

    public boolean canStateBePumped(final BlockState state)
    {
        return state.isAir() || isSamePollutant(state) && state.getValue(DENSITY) < CAPACITY;
    }

    public BlockState getPumpedState(final BlockState state)
    {
        return getStateWith(getCarriedPollutionAmount(state) + 1);
    }

    public boolean canStateBeSpreaded(final BlockState state)
    {
        return getCarriedPollutionAmount(state) > 0;
    }

    public BlockState getSpreadedState(final BlockState state)
    {
        return getStateWith(getCarriedPollutionAmount(state) - 1);
    }

    //==================================================================================================================
    // Changing the world.

    /**
     * Adds one unit at pos: to air (a new block) or to this pollutant's block below its capacity; moved into an active
     * filter frame, it goes into its filters (as gas entering a filter always did).
     */
    public boolean pump(final LevelAccessor level, final BlockPos pos)
    {
        final BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof FilterFrame frame) return frame.getTile(level, pos).map(tile -> frame.fill(tile, this, 1) > 0).orElse(false);
        return canStateBePumped(state) && level.setBlock(pos, getPumpedState(state), Block.UPDATE_ALL);
    }

    /**
     * Adds up to amount units at pos; the count added.
     */
    @Override
    public int pump(final LevelAccessor level, final BlockPos pos, final int amount)
    {
        int count = 0;
        while (count < amount && pump(level, pos)) count++;
        return count;
    }

    /**
     * Takes one unit from this pollutant's block at pos.
     */
    public boolean spend(final LevelAccessor level, final BlockPos pos)
    {
        final BlockState state = level.getBlockState(pos);
        return canStateBeSpreaded(state) && level.setBlock(pos, getSpreadedState(state), Block.UPDATE_ALL);
    }

    /**
     * Takes up to count units from this pollutant's block at pos; the count taken.
     */
    @Override
    public int spend(final LevelAccessor level, final BlockPos pos, final int count)
    {
        int spent = 0;
        while (spent < count && spend(level, pos)) spent++;
        return spent;
    }

    /**
     * Releases up to amount units at pos as carrier entities of at most the capacity each (on a server
     * level), else as blocks; the count released.
     */
    public int pumpEntitiesAt(final LevelAccessor level, final BlockPos pos, final int amount)
    {
        if (amount <= 0) return 0;
        if (!(level instanceof ServerLevel server)) return pump(level, pos, amount);
        int count = 0;
        while (count < amount)
        {
            final int carried = Math.min(amount - count, CAPACITY);
            if (!server.addFreshEntity(createEntityPollutant(server, pos, getStateWith(carried)))) break;
            count += carried;
        }
        return count;
    }

    /**
     * Makes the entity that carries the state from pos.
     */
    protected abstract E createEntityPollutant(ServerLevel level, BlockPos pos, BlockState carriedState);

    /**
     * Puts up to amount units into the world around pos, nearest positions first, within the radius (a
     * cube); the count put.
     */
    public int generateAt(final LevelAccessor level, final BlockPos pos, final int amount, final int radius)
    {
        int count = 0;
        for (int r = 0; r <= Math.max(0, radius) && count < amount; r++)
        {
            for (final BlockPos at : BlockPos.betweenClosed(pos.offset(-r, -r, -r), pos.offset(r, r, r)))
            {
                if (count >= amount) break;
                if (at.distManhattan(pos) < r && r > 0) continue;
                if (GameWorld.isBlockLoaded(level, at)) count += pump(level, at.immutable(), amount - count);
            }
        }
        return count;
    }

    /**
     * Moves the whole block at pos one step toward dir when the state there can take it.
     */
    public boolean push(final ServerLevel level, final BlockPos pos, final Direction dir)
    {
        final BlockState state = level.getBlockState(pos);
        final BlockPos to = pos.relative(dir);
        if (!isSamePollutant(state) || !canPassThrough(level, to, dir.getOpposite(), dir)) return false;
        return createSpread(level, pos, state).inDirectionForced(dir).apply();
    }

    /**
     * Whether the pollutant can move through the block at pos, entering by input and leaving by output:
     * by default through air and its passable blocks.
     */
    public boolean canPassThrough(final LevelReader level, final BlockPos pos, final Direction input, final Direction output)
    {
        final BlockState state = level.getBlockState(pos);
        return state.isAir() || passableBlocks.contains(state);
    }

    /**
     * The vertical direction toward the concentration altitude; none at it.
     */
    public Optional<Direction> getMotionFacing(final LevelReader level, final BlockPos pos)
    {
        final int altitude = getConcentrationAltitudeIn(BiomeId.from(level, pos));
        if (pos.getY() < altitude) return Optional.of(Direction.UP);
        if (pos.getY() > altitude) return Optional.of(Direction.DOWN);
        return Optional.empty();
    }

    public boolean canSpreadAround()
    {
        return true;
    }

    public Spread createSpread(final ServerLevel level, final BlockPos pos, final BlockState state)
    {
        return new Spread(level, pos, state, this);
    }

    /**
     * Whether the block counts in the chunk's pollution level.
     */
    public boolean affectsPollutionLevel(final LevelAccessor level, final BlockPos pos, final BlockState state)
    {
        return true;
    }

    /**
     * Emits from a block entity: the amount goes into the blocks around it. The count emitted.
     */
    public int emitFrom(final BlockEntity tile, final Set<BlockState> relatedBlocks, final int amount)
    {
        final Level level = tile.getLevel();
        if (level == null || level.isClientSide() || amount <= 0) return 0;
        int count = 0;
        for (final Direction dir : Direction.values())
        {
            if (count >= amount) break;
            final BlockPos pos = tile.getBlockPos().relative(dir);
            if (!relatedBlocks.contains(level.getBlockState(pos))) count += pumpEntitiesAt(level, pos, amount - count);
        }
        return count;
    }

    //==================================================================================================================
    // Impacts.

    /**
     * Lets the pollutant act on the block at pos (environmental impacts of the type). Returns the state of
     * the source afterwards: one unit less when the block was affected, else sourceState itself.
     */
    public BlockState tryAffectBlockAt(final ServerLevel level, final BlockPos pos, final Optional<Direction> side, final ImpactType type, final BlockState sourceState)
    {
        final BlockState target = level.getBlockState(pos);
        if (AdPother.getInstance().impacts.environmentalImpacts.get().tryAffect(level, pos, target, this, type))
            return getSpreadedState(sourceState);
        return sourceState;
    }

    public boolean canAffectEntity(final Entity entity, final ImpactType type, final Percentage influence)
    {
        return AdPother.getInstance().impacts.getFor(entity).map(impacts -> impacts.canAffect(entity, this, type, influence)).orElse(false);
    }

    /**
     * Applies the living impacts of the type; the number of effects applied.
     */
    public int tryAffectEntity(final LivingEntity entity, final ImpactType type, final Percentage influence)
    {
        return AdPother.getInstance().impacts.getFor(entity).map(impacts -> impacts.tryAffect(entity, this, type, influence)).orElse(0);
    }

    //==================================================================================================================
    // Ticks.

    /**
     * Runs the actions in order until one handles the block; whether one did.
     */
    public boolean processTickActions(final ServerLevel level, final BlockPos pos, final TickActions actions)
    {
        final BlockState state = level.getBlockState(pos);
        final BiomeId biome = BiomeId.from(level, pos);
        for (final TickActions.ITickAction action : actions.values())
        {
            if (!isSamePollutant(level.getBlockState(pos))) return true;
            if (action.perform(state, level, pos, biome)) return true;
        }
        return false;
    }

    /**
     * Unless a tick action handles it, the block moves toward its motion facing, else shares its amount
     * with the sides.
     */
    @Override
    public void tick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random)
    {
        if (processTickActions(level, pos, tickActions)) return;
        final Spread spread = createSpread(level, pos, state);
        getMotionFacing(level, pos).ifPresent(dir -> spread.in(dir, Integer.MIN_VALUE));
        spread.around(2);
        spread.apply();
    }

    //==================================================================================================================
    // NBT.

    public static Optional<Pollutant<?>> readFrom(final CompoundTag compound)
    {
        return AdPother.getInstance().pollutants.findByName(compound.getStringOr(NBT_KEY, ""));
    }

    public static CompoundTag writeTo(final CompoundTag compound, final Pollutant<?> pollutant)
    {
        compound.putString(NBT_KEY, pollutant.getSimpleName());
        return compound;
    }
}
