/*
 * Tracks pollution for one chunk location and turns emissions into pollutant blocks in the world.
 * The emission forms of increaseBy multiply an amount by fuel or source, biome, emitter and global
 * rates. They carry the fractional remainder in each pollutant's PollutionInfo and send whole
 * units either to WorldData, as an emission scheduled on a block entity, or to the pollutant's
 * generateAt. Other methods add placed pollutant blocks to the stored quantities, wipe the chunk
 * of pollutant blocks and gas entities, or rebuild the quantities by scanning the chunk.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.Args;
import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.forge.world.ChunkLoc;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.emissions.Emission;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.Fuel;
import com.dranonor.minecraft.mods.adpother.sources.SourceBase;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class ChunkPollution extends AbstractPollution {

    private final ChunkLoc location;

    public enum Influence {
        ALWAYS, CLOUD, NEVER;
        public static class Property<K> extends MultiConfigProperty.BaseProperty<K, Influence> {
            public static <K> Property<K> create(UnitConfig config, String category, String name, Influence defaultValue, String comment) {
                Property<K> property = new Property<>(config, category, name, defaultValue, comment);
                // The stored default becomes the value read from config, so later reads that fail
                // fall back to the configured value rather than the hard-coded one.
                property.defaultValue = property.getFrom(config, category, defaultValue);
                return property;
            }
            protected Property(UnitConfig config, String category, String name, Influence defaultValue, String comment) {
                super(config, category, name, defaultValue, comment);
            }
            @Override public Influence getFrom(UnitConfig config, String category, Influence defaultValue) {
                String name = UnitConfig.getStr(config, category, getName(), defaultValue.name(), getComment());
                try {
                    // Upper-casing with Locale.ROOT makes the match case-insensitive regardless of
                    // the default locale, so "cloud" yields CLOUD.
                    return Influence.valueOf(name.toUpperCase(Locale.ROOT));
                } catch (Exception e) {
                    // Any name that is not a constant is logged and replaced by the default
                    // instead of throwing.
                    AdPother.getInstance().getLogger().error("Failed to get ChunkPollution.Influence value for " + CommonString.doubleQuoted(name) + " in " + config.getConfigFile());
                    return defaultValue;
                }
            }
        }
    }

    /**
     * Only stored and returned here, and false until setUnloaded changes it.
     */
    private boolean unloaded = false;

    public ChunkPollution(ChunkLoc location) {
        super();
        this.location = location;
    }

    /**
     * The type argument decides whether an emission may be scheduled on a block entity,
     * independently of the emitter's own type. The emitter's per-pollutant rate applies only when
     * the emitter's own type is a fuel type, and is 1 otherwise.
     */
    public void increaseBy(Emitter emitter, IEmitter.Type type, ServerLevel level, BlockPos pos, Fuel fuel, int amount) {
        final var biome = BiomeId.from(level, pos);
        for (var pollutant : fuel.getPollutants()) {
            // Pollutants not allowed in this level's dimension are skipped before any fraction is
            // touched.
            if (!pollutant.inAllowableDimension(level)) { continue; }
            var biomeRate = pollutant.getEmissionRateIn(biome);
            var emitterRate = emitter.getType().isFuel() ? emitter.getEmissionOf(pollutant) : 1.0f;
            // For example, amount 2, fuel emission 0.5, biome rate 1.5, emitter rate 1 and global
            // rate 1 give 1.5, of which 1 unit is emitted now and 0.5 is carried.
            double total = amount * fuel.getEmissionOf(pollutant) * biomeRate * emitterRate * Emission.globalRate.get();
            int intAmount = getIntAndUpdateFractAmount(pollutant, total);
            if (intAmount > 0) {
                // Scheduling needs a tile-typed emission at a loaded position that holds a block
                // entity; otherwise the units are generated directly, and only when the area
                // within radius 1 of pos is loaded.
                if (type.isTile() && level.isLoaded(pos)) {
                    var tile = level.getBlockEntity(pos);
                    if (tile != null) {
                        WorldData.scheduleEmissionFor(tile, emitter, pollutant, intAmount);
                        // Skips direct generation, so each whole unit goes out by one route only.
                        continue;
                    }
                }
                if (GameWorld.isAreaLoaded(level, pos, 1)) {
                    pollutant.generateAt(level, pos, intAmount, 1);
                }
            }
        }
    }

    /**
     * The tile form, typed by the emitter itself.
     */
    public void increaseBy(Emitter emitter, ServerLevel level, BlockPos pos, Fuel fuel, int amount) {
        increaseBy(emitter, emitter.getType(), level, pos, fuel, amount);
    }

    /**
     * Emissions from an entity: never scheduled on a block entity.
     */
    public void increaseByEntity(Emitter emitter, ServerLevel level, BlockPos pos, Fuel fuel, int amount) {
        increaseBy(emitter, IEmitter.Type.ENTITY, level, pos, fuel, amount);
    }

    /**
     * Passes straight to the SourceBase form, so an Emitter source with a tile type can still be
     * scheduled on a block entity here.
     */
    public void increaseByEntity(SourceBase source, float factor, ServerLevel level, BlockPos pos) {
        increaseBy(source, factor, level, pos);
    }

    /**
     * Follows the same flow as the fuel form, but uses factor times the source's own emission of
     * each pollutant, with no fuel or emitter rate.
     */
    public void increaseBy(SourceBase source, float factor, ServerLevel level, BlockPos pos) {
        final var biome = BiomeId.from(level, pos);
        for (var pollutant : source.getPollutants()) {
            if (!pollutant.inAllowableDimension(level)) { continue; }
            var biomeRate = pollutant.getEmissionRateIn(biome);
            double total = factor * source.getEmissionOf(pollutant) * biomeRate * Emission.globalRate.get();
            int intAmount = getIntAndUpdateFractAmount(pollutant, total);
            if (intAmount > 0) {
                // Scheduling here needs the source to be an Emitter whose own type is a tile.
                if (source instanceof Emitter emitter && emitter.getType().isTile() && level.isLoaded(pos)) {
                    var tile = level.getBlockEntity(pos);
                    if (tile != null) {
                        WorldData.scheduleEmissionFor(tile, emitter, pollutant, intAmount);
                        continue;
                    }
                }
                if (GameWorld.isAreaLoaded(level, pos, 1)) {
                    pollutant.generateAt(level, pos, intAmount, 1);
                }
            }
        }
    }

    /**
     * Adds total to the stored fraction, returns the floor and keeps the remainder, which lies in
     * [0, 1). With 0.7 stored and a total of 0.6, the sum 1.3 returns 1 and stores 0.3. A negative
     * total floors downward, so 0.2 plus -0.5 returns -1 and stores 0.7. A total that
     * CommonMath.notZero rejects returns 0 without creating an info.
     */
    protected int getIntAndUpdateFractAmount(Pollutant<?> pollutant, double total) {
        if (CommonMath.notZero(total)) {
            var info = getOrCreateInfoFor(pollutant);
            double totalFract = info.getFraction() + total;
            int intAmount = Mth.floor(totalFract);
            totalFract -= intAmount;
            info.setFraction(totalFract);
            return intAmount;
        } else {
            return 0;
        }
    }

    /**
     * Counts placed pollutant blocks rather than emissions: the block's carried amount times
     * blocksAmount goes straight into the quantity, with no fraction. A null state, a block that
     * is not a pollutant, or a pollutant that does not affect the level at this position adds
     * nothing.
     */
    public void increaseBy(ServerLevel level, BlockPos pos, BlockState state, int blocksAmount) {
        if (state != null && state.getBlock() instanceof Pollutant<?> pollutant) {
            if (!pollutant.affectsPollutionLevel(level, pos, state)) { return; }
            int amount = pollutant.getCarriedPollutionAmount(state) * blocksAmount;
            increaseBy(level, pollutant, amount);
        }
    }

    protected void increaseBy(ServerLevel level, Pollutant<?> pollutant, int amount) {
        // A zero amount returns early, so no info is created for it.
        if (amount != 0) {
            var info = getOrCreateInfoFor(pollutant);
            info.increaseQuantity(amount);
        }
    }

    public ChunkLoc getLocation() {
        return location;
    }

    /**
     * Removes every pollutant block inside the chunk's bounds and discards every gas entity in the
     * same box. It then marks the chunk unsaved when getChunk finds it, and drops every stored
     * info, fractions included.
     */
    public void clean(ServerLevel level) {
        var bounds = getLocation().getBounds(level);
        for (int x = bounds.getX().getMin(); bounds.getX().encloses(x); x++) {
        for (int z = bounds.getZ().getMin(); bounds.getZ().encloses(z); z++) {
        for (int y = bounds.getY().getMin(); bounds.getY().encloses(y); y++) {
            var pos = new BlockPos(x, y, z);
            var block = level.getBlockState(pos).getBlock();
            if (block instanceof Pollutant) {
                level.removeBlock(pos, false);
            }
        }}}
        AABB chunkAABB = getLocation().getBounds(level).toAABB();

        level.getEntities(EntityTypeTest.forClass(GasEntity.class), chunkAABB, gas -> true).forEach(Entity::discard);

        getLocation().getChunk(level).ifPresent(LevelChunk::markUnsaved);
        infoForPollutant.clear();
    }

    /**
     * Zeroes the quantity of each existing info first, so pollutants absent from the scan end at
     * zero instead of keeping stale counts. Then each position in the bounds adds the carried
     * amount of any counted pollutant block.
     */
    public void recalculate(Level level) {
        getInfos().forEach(info -> info.setQuantity(0));

        var bounds = getLocation().getBounds(level);
        bounds.forEach(pos -> {
            var state = level.getBlockState(pos);
            Block block = state.getBlock();
            if (block instanceof Pollutant<?> pollutant) {
                // Returning from the lambda skips only this position.
                if (!pollutant.affectsPollutionLevel(level, pos, state)) return;
                int amount = pollutant.getCarriedPollutionAmount(state);
                getOrCreateInfoFor(pollutant).increaseQuantity(amount);
            }
        });

        // Marks the chunk as changed once the rebuild is done, as clean does.
        getLocation().getChunk(level).ifPresent(LevelChunk::markUnsaved);
    }

    public boolean isUnloaded() {
        return unloaded;
    }

    public void setUnloaded(boolean value) {
        this.unloaded = value;
    }

    @Override public String toString() {
        return getClass().getSimpleName() +
            Args.group(getInfos(), Args.get("location", getLocation()));
    }

}
