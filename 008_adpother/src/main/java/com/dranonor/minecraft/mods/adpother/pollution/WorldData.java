/*
 * Keeps one registry per level of pollution records and active pollution sources, created lazily
 * in a static map and dropped by removeDataFor. Each registry holds concurrent maps of chunk and
 * entity pollution, pending and periodic block-entity emissions, periodic entity emissions and
 * dropped torches. The addIfEmitter, addIfDroppedTorch and scheduleEmissionFor methods register
 * sources, and tick advances every registered entry while evicting those whose exists() turns
 * false. The reload methods snapshot the registered sources, reload the configs, then re-register
 * them so the new rules decide which ones stay; getStats reports the map sizes.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonTime;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.Biomes;
import com.dranonor.minecraft.forge.world.ChunkLoc;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.emissions.DelayedTileEmission;
import com.dranonor.minecraft.mods.adpother.emissions.PeriodicEntityEmission;
import com.dranonor.minecraft.mods.adpother.emissions.PeriodicTileEmission;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;
import com.dranonor.minecraft.mods.adpother.sources.DroppedTorch;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.OverridableRateEmitter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.jspecify.annotations.NonNull;

public class WorldData
{
    /**
     * Height range read once when the class loads; being static and non-final, it is shared by all
     * levels and can be reassigned.
     */
    public static IntBounds altitudeBounds = GameBounds.HEIGHT.getIntBounds();
    /**
     * Registries keyed by level; an entry lives from the first getData call until removeDataFor.
     */
    private static final Map<Level, WorldData> DATA_FOR_WORLD = new ConcurrentHashMap<>();

    /**
     * Chunk records are created on first lookup and removed by removePollutionInfoAt or its
     * periodic sweep of empty records.
     */
    protected final Map<ChunkLoc, ChunkPollution> pollutionForChunk = new ConcurrentHashMap<>();
    protected final Map<Entity, EntityPollution> pollutionForEntity = new ConcurrentHashMap<>();

    /**
     * At most one pending emission per block entity; scheduleEmissionFor merges new amounts into
     * it while it still exists.
     */
    protected final Map<BlockEntity, DelayedTileEmission> delayedTileEmissions = new ConcurrentHashMap<>();
    protected final Map<BlockEntity, PeriodicTileEmission> periodicTileEmissions = new ConcurrentHashMap<>();

    protected final Map<Entity, PeriodicEntityEmission> periodicEntityEmissions = new ConcurrentHashMap<>();
    protected final Map<ItemEntity, DroppedTorch> droppedTorches = new ConcurrentHashMap<>();

    public final Level level;

    protected WorldData(Level level) {
        this.level = level;
    }

    public static @NonNull WorldData getData(Level level)
    {
        // Returns the same instance for a level on every call; after removeDataFor the next call
        // builds a fresh, empty registry.
        return DATA_FOR_WORLD.computeIfAbsent(level, WorldData::new);
    }

    // chunk pollution ------------------------------

    public static @NonNull ChunkPollution getChunkPollution(Level level, BlockPos pos)
    {
        // Converts the block position to its chunk and pairs it with the level, so equal chunks in
        // different levels get different keys.
        final ChunkPos chunkPos = ChunkPos.containing(pos);
        final ChunkLoc location = ChunkLoc.from(level, chunkPos);
        return getChunkPollution(level, location);
    }

    public static @NonNull ChunkPollution getChunkPollution(Level level, ChunkLoc location)
    {
        final WorldData data = getData(level);
        // Never returns null: an empty record is built from the location on first access.
        return data.pollutionForChunk.computeIfAbsent(location, ChunkPollution::new);
    }

    // entity pollution -----------------------------

    public static @NonNull EntityPollution getEntityPollution(Entity entity)
    {
        final Level level = entity.level();
        final WorldData data = getData(level);
        // The entity's own level picks the registry, so an entity's record is stored with the
        // level it is in at lookup time.
        return data.pollutionForEntity.computeIfAbsent(entity, EntityPollution::of);
    }

    public static void SyncEntityPollutionWithClientsAround(ServerLevel level, Entity entity)
    {
        final EntityPollution pollution = getEntityPollution(entity);
        // Refreshes the record before the message is built so nearby clients get current values;
        // the message goes to players within 24 blocks of the entity.
        pollution.update();
        new EntityPollution.NetMsg(pollution).sendToAllAround(level, entity.blockPosition(), 24);
    }

    public static void initBiomeConfigs()
    {
        final AdPother mod = AdPother.getInstance();

        // Flattens the biome properties of every pollutant into one list so each config file can
        // be applied to all of them in a single pass.
        List<MultiConfigProperty.BaseProperty<BiomeId, ?>> properties = (
            mod.pollutants.streamAll()
                .map(Pollutant::getBiomeProperties)
                .flatMap(Collection::stream)
                .toList()
        );

        // reset values before sync
        properties.forEach(MultiConfigProperty.BaseProperty::resetToDefaultValue);

        // init internal configs for all pollutable biomes
        // don't replace existing!
        Biomes.resourceKeys().map(BiomeId::from)
            .forEach(id -> Biomes.createConfigFor(mod, id, false).save());

        // load custom properties from configs
        for (Path path : UnitConfig.listCustomConfigs(Biomes.getConfigsBaseDir(mod), null))
        {
            // Each custom biome config yields a biome id and an enabled flag that are passed to
            // every property.
            UnitConfig config = new UnitConfig(mod, path.toFile());
            BiomeId biomeId = Biomes.readBiomeId(config);
            boolean enabled = Biomes.isConfigEnabled(config);

            // Files with an empty biome id are skipped for reading but still saved below.
            if (!biomeId.isEmpty())
            {
                // for each pollutant, read its biome data
                properties.forEach(prop -> prop.putValueFrom(config, biomeId, enabled));
            }

            config.save();
        }
    }

    public static void removeDataFor(LevelAccessor level)
    {
        // Removal by a level accessor works because map removal accepts any object; it finds the
        // entry only if the accessor equals the stored level.
        DATA_FOR_WORLD.remove(level);
    }

    public static void scheduleEmissionFor(BlockEntity tile, Emitter emitter, Pollutant<?> pollutant, int amount)
    {
        // Client levels and block entities without a level fall through, so nothing is scheduled
        // there.
        if(tile.getLevel() instanceof ServerLevel level)
        {
            WorldData data = getData(level);
            DelayedTileEmission emission = data.delayedTileEmissions.get(tile);

            // A stale emission whose exists() is false is replaced rather than added to, so its
            // leftover amount is discarded.
            if(emission != null && emission.exists())
            {
                emission.add(pollutant, amount);
            }
            else
            {
                emission = DelayedTileEmission.of(tile, emitter, pollutant, amount);
                data.delayedTileEmissions.put(tile, emission);
            }
        }
    }

    public static void tryChangePollutionLevelBy(ServerLevel level, BlockPos pos, BlockState state, int amount)
    {
        // Null states and blocks that are not pollutants are ignored; otherwise the chunk's record
        // is created if needed and raised by the amount.
        if (state != null && state.getBlock() instanceof Pollutant)
            getChunkPollution(level, pos).increaseBy(level, pos, state, amount);
    }

    public void addIfEmitter(ServerLevel level, BlockPos pos, BlockState state, BlockEntity tile)
    {
        // The emitter must match the block state, be a tile type and accept the block entity's NBT
        // before it is registered.
        Emitter emitter = AdPother.getInstance().emitters.get(state).orElse(null);

        if (emitter != null && emitter.getType().isTile() && emitter.isIdentified(INBTSource.of(tile)))
        {
            // An overridable emitter whose rate is 0 is never registered, so it emits nothing.
            if (emitter instanceof OverridableRateEmitter )
                if (((OverridableRateEmitter) emitter).getRate() == 0) return;

            // Re-registering the same block entity replaces its periodic emission with a new one.
            periodicTileEmissions.put(tile, PeriodicTileEmission.of(tile, emitter));
        }
    }

    public void addIfEmitter(ServerLevel level, Entity entity)
    {
        Emitter emitter = AdPother.getInstance().emitters.get(entity).orElse(null);

        if (emitter != null && emitter.getType().isEntity() && emitter.isIdentified(INBTSource.of(entity)))
        {
            // Replaces any earlier periodic emission for the same entity.
            periodicEntityEmissions.put(entity, PeriodicEntityEmission.of(entity, emitter) );
        }
    }

    public void addIfDroppedTorch(ServerLevel level, Entity entity)
    {
        if (entity instanceof ItemEntity)
        {
            ItemEntity itemEntity = (ItemEntity) entity;
            // Items that match no configured torch are ignored; a match replaces any earlier entry
            // for that item entity.
            AdPother.getInstance().torches.get(itemEntity.getItem()).ifPresent(
                torch -> droppedTorches.put( itemEntity, DroppedTorch.of( itemEntity, torch) )
            );
        }
    }

    /**
     * Returns true for fire blocks, lava, configured torch states, or an active emitter that is a
     * fuel type or emits carbon or sulfur; for example, an active non-fuel emitter with zero
     * carbon and zero sulfur emission gives false.
     */
    public static boolean isIgnitionSource(Level level, BlockPos pos)
    {
        AdPother mod = AdPother.getInstance();
        BlockState state = level.getBlockState(pos);

        // check is it is torch-like?
        if (state.is(BlockTags.FIRE))
            return true;

        if (state.getFluidState().is(FluidTags.LAVA))
            return true;

        if (mod.torches.get(state).isPresent())
            return true;

        // check is it is emitter?
        Emitter emitter = mod.emitters.get(level, pos).orElse(null);
        if (emitter != null && emitter.isActive(level, pos))
        {
            // fugacious source
            if ( emitter.getType() == IEmitter.Type.FUEL ||
                 emitter.getEmissionOf(Pollutants.BuiltIn.CARBON.get()) > 0 ||
                 emitter.getEmissionOf(Pollutants.BuiltIn.SULFUR.get()) > 0 )
            {
                return true;
            }
        }

        return false;
    }

    public void removePeriodicEmissionFor(Entity entity)
    {
        periodicEntityEmissions.remove(entity);
    }

    public void removeTileEmissionsIn(LevelChunk chunk)
    {
        final ChunkPos chunkPos = chunk.getPos();

        // Removing through a key-set iterator deletes the map entry; concurrent map iterators do
        // not throw on concurrent change. Only chunk coordinates are compared, since every entry
        // belongs to this registry's level.
        Consumer<Collection<BlockEntity>> removeIfInChunk = ls -> {
            Iterator<BlockEntity> iterator = ls.iterator();
            while(iterator.hasNext()) {
                final BlockEntity tile = iterator.next();
                ChunkPos tilePos = ChunkPos.containing(tile.getBlockPos());
                if (chunkPos.equals(tilePos)) iterator.remove();
            }
        };

        // Periodic and pending emissions are both dropped, so a reloaded chunk's block entities
        // must be registered again.
        removeIfInChunk.accept(periodicTileEmissions.keySet());
        removeIfInChunk.accept(delayedTileEmissions.keySet());
    }

    /**
     * Walks the five source and record maps in a fixed order, ticking entries that still exist and
     * removing the rest through the iterator; chunk records are not ticked here.
     */
    public void tick()
    {
        Iterator<DelayedTileEmission> iterator1 = delayedTileEmissions.values().iterator();
        while(iterator1.hasNext())
        {
            DelayedTileEmission emission = iterator1.next();
            if(emission.exists())
            {
                emission.tick();
            }
            else iterator1.remove();
        }

        Iterator<PeriodicTileEmission> iterator2 =  periodicTileEmissions.values().iterator();
        while(iterator2.hasNext())
        {
            PeriodicTileEmission emission = iterator2.next();
            if(emission.exists())
            {
                emission.tick();
            }
            else iterator2.remove();
        }

        Iterator<PeriodicEntityEmission> iterator3 = periodicEntityEmissions.values().iterator();
        while(iterator3.hasNext())
        {
            PeriodicEntityEmission emission = iterator3.next();
            if(emission.exists())
            {
                emission.tick();
            }
            else iterator3.remove();
        }

        Iterator<DroppedTorch> iterator4 = droppedTorches.values().iterator();
        while(iterator4.hasNext())
        {
            DroppedTorch torch = iterator4.next();
            if(torch.exists())
            {
                torch.tick();
            }
            else iterator4.remove();
        }

        Iterator<EntityPollution> iterator5 = pollutionForEntity.values().iterator();
        while(iterator5.hasNext())
        {
            EntityPollution pollution = iterator5.next();
            if(pollution.exists())
                pollution.tick();
            else iterator5.remove();
        }
    }

    public void reloadEmitters()
    {
        // Copies are taken before clearing so each source can be checked again against the
        // reloaded emitter configs.
        List<PeriodicTileEmission> savedTileEmissions = new ArrayList<>( periodicTileEmissions.values());
        List<PeriodicEntityEmission> savedEntityEmissions = new ArrayList<>( periodicEntityEmissions.values());
        periodicTileEmissions.clear();
        periodicEntityEmissions.clear();

        // clear and init emitters
        AdPother.getInstance().emitters.reloadConfigs();

        for(PeriodicTileEmission emission : savedTileEmissions)
        {
            final BlockEntity tile = emission.getEntity();
            // Only sources still in this server level are re-added; addIfEmitter drops any that no
            // longer match an emitter or now have rate 0.
            if (this.level == tile.getLevel() && this.level instanceof ServerLevel)
            {
                addIfEmitter((ServerLevel) this.level, tile.getBlockPos(), tile.getBlockState(), tile);
            }
        }

        for(PeriodicEntityEmission emission : savedEntityEmissions)
        {
            final Entity entity = emission.getEntity();
            if (this.level == entity.level() && this.level instanceof ServerLevel)
            {
                addIfEmitter((ServerLevel) this.level, entity);
            }
        }
    }

    public void reloadTorches()
    {
        // Same snapshot, clear, reload and re-register sequence as reloadEmitters, applied to
        // dropped torches.
        List<DroppedTorch> savedTorches = new ArrayList<>( droppedTorches.values());
        droppedTorches.clear();

        // clear and init torches
        AdPother.getInstance().torches.reloadConfigs();

        for(DroppedTorch torch : savedTorches)
        {
            final ItemEntity entity = torch.getEntity();
            if (this.level == entity.level() && this.level instanceof ServerLevel)
            {
                addIfDroppedTorch((ServerLevel) this.level, entity);
            }
        }
    }

    public void removeIfDroppedTorch(Entity entity)
    {
        // Only item entities can be keys in the torch map, so other entities are skipped.
        if (entity instanceof ItemEntity)
            droppedTorches.remove(entity);
    }

    /**
     * Time of the last sweep of empty chunk records; it starts when the registry is created.
     */
    private CommonTime.Stamp lastEmptyInfoCleanup = CommonTime.Stamp.now();
    public void removePollutionInfoAt(ChunkLoc location)
    {
        pollutionForChunk.remove(location);

        // The sweep runs only from this method and only when more than three minutes have passed;
        // a removal at minute two does nothing extra, one at minute four sweeps and restarts the
        // timer.
        if (CommonTime.Interval.passedFrom(lastEmptyInfoCleanup).moreThan(CommonTime.Interval.minutes(3)))
        {
            lastEmptyInfoCleanup = CommonTime.Stamp.now();
            pollutionForChunk.values().removeIf(AbstractPollution::isEmpty);
        }
    }

    public void removePollutionInfoFor(Entity entity) {
        pollutionForEntity.remove(entity);
    }

    public Stats getStats(ChatFormatting textColor, ChatFormatting valueColor)
    {
        Stats stats = Stats.of(textColor, valueColor);

        // Gas entity counts need a server level; "lost" counts gas entities whose position is not
        // entity-ticking.
        if( level instanceof ServerLevel)
        {
            ServerLevel server = (ServerLevel) level;
            EntityTypeTest<Entity, GasEntity> type = EntityTypeTest.forClass(GasEntity.class);

            stats.group("GasEntities")
                .value("stuck", server.getEntities(type, GasEntity::isStuck).size())
                .value("lost", server.getEntities(type, e -> !server.isPositionEntityTicking(e.blockPosition())).size())
                .value("total", server.getEntities(type, e -> true).size());
        }

        stats.group("TileEmissions")
            .value("periodic", periodicTileEmissions.size())
            .value("delayed", delayedTileEmissions.size());

        stats.group("EntityEmissions")
            .value("periodic", periodicEntityEmissions.size());

        stats.group("Torches")
            .value("dropped", droppedTorches.size());

        // "empty" counts chunk records whose isEmpty() is true, i.e. those waiting for the next
        // sweep.
        stats.group("PollutionData")
            .value("chunk", pollutionForChunk.size())
            .value("entity", pollutionForEntity.size())
            .value("empty",
                pollutionForChunk.values().stream()
                    .filter(AbstractPollution::isEmpty)
                    .mapToInt(p -> 1).sum() );

        // Block and fluid counts are the level's scheduled tick totals, added after the
        // "ScheduledUpdates" group is opened.
        stats.group("ScheduledUpdates" );
            stats.value("block", level.getBlockTicks().count());
            stats.value("fluid", level.getFluidTicks().count());

        return stats;
    }
}
