// Stand-in for Minecraft's Level: one dimension holding block states (air where none is stored), block
// entities and entities. setBlock stores the state and then updates neighbours as the game does.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import standin.GameEvents;

public class Level implements LevelAccessor
{
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));

    /** The order in which a changed block asks its neighbours to update their shape. */
    private static final Direction[] UPDATE_SHAPE_ORDER = { Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP };
    private static final int WORLD_BORDER = 30_000_000;

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final int minBuildHeight;
    private final int height;
    /** Seeded, so that a run of the stand-in gives the same result every time. */
    public final RandomSource random = RandomSource.create(0L);

    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    /** The save: each unloaded chunk's data (its blocks stay in the level's maps). */
    private final Map<Long, net.minecraft.world.level.chunk.storage.SerializableChunkData> savedChunks = new HashMap<>();

    private final Holder<Biome> biome = standin.Worldgen.plains();

    /** Makes new chunks (none: the level stays empty, unless blocks are set). */
    @Nullable
    private ChunkGenerator generator;
    /** The chunks whose terrain was made: their blocks not stored are the terrain's. */
    private final java.util.Set<Long> terrain = new java.util.HashSet<>();
    private final ChunkSource chunkSource = new ChunkSource(this);

    private BlockPos sharedSpawnPos = BlockPos.ZERO;
    /** While a chunk is generated: the blocks its features write go into its region and load no further chunks. */
    private int generating;
    protected long gameTime;
    public float f_46438_; // rain level, 0..1
    public float f_46440_; // thunder level, 0..1

    public Level(final ResourceKey<Level> dimension, final boolean isClientSide, final int minBuildHeight, final int height)
    {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
    }

    //==================================================================================================================
    // Identity, time, weather.

    public ResourceKey<Level> dimension() { return dimension; }

    public ResourceKey<Level> m_46472_() { return dimension(); }

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public int getHeight() { return height; }

    @Override
    public int getMinBuildHeight() { return minBuildHeight; }

    public boolean isInWorldBounds(final BlockPos pos)
    {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < WORLD_BORDER && Math.abs(pos.getZ()) < WORLD_BORDER;
    }

    /** Nothing above pos up to the top of the level stops the sky light. */
    public boolean canSeeSky(final BlockPos pos)
    {
        for(BlockPos above = pos.above(); above.getY() < minBuildHeight + height; above = above.above())
            if(!getBlockState(above).propagatesSkylightDown()) return false;
        return true;
    }

    @Override
    public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }

    public long m_46467_() { return getGameTime(); }

    public boolean isRaining() { return f_46438_ > 0.2F; }

    public boolean m_46471_() { return isRaining(); }

    /** The stand-in level is one biome throughout. */
    public Holder<Biome> getBiome(final BlockPos pos) { return biome; }

    /** The world spawn: the origin, until the server puts it on the surface. */
    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }

    public void setDefaultSpawnPos(final BlockPos pos, final float angle) { sharedSpawnPos = pos.immutable(); }

    public BlockPos m_220360_() { return getSharedSpawnPos(); }

    /** The stand-in's game has the built-in registries only. */
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    public <T> HolderGetter<T> holderLookup(final ResourceKey<? extends Registry<? extends T>> registry)
    {
        return BuiltInRegistries.<T>lookup(registry).asLookup();
    }

    public <T> HolderGetter<T> m_246945_(final ResourceKey<? extends Registry<? extends T>> registry) { return holderLookup(registry); }

    //==================================================================================================================
    // Chunks: those that the server's start (the spawn chunks), a block set in them or a caller loaded.

    @Override
    public boolean hasChunkAt(final BlockPos pos)
    {
        return Math.abs(pos.getX()) < WORLD_BORDER && Math.abs(pos.getZ()) < WORLD_BORDER && chunks.containsKey(new ChunkPos(pos).toLong());
    }

    public LevelChunk getChunkAt(final BlockPos pos)
    {
        final ChunkPos chunkPos = new ChunkPos(pos);
        final long key = chunkPos.toLong();
        LevelChunk chunk = chunks.get(key);
        if(chunk == null)
        {
            chunk = new LevelChunk(this, chunkPos);
            chunks.put(key, chunk);
            // A saved chunk is read back (its data handed to the loaders), else made as the game makes a chunk: the
            // terrain (of the chunks around too, which its features reach), then the features of its biome.
            final net.minecraft.world.level.chunk.storage.SerializableChunkData saved = savedChunks.remove(key);
            if(saved != null && this instanceof ServerLevel serverLevel)
            {
                saved.read(serverLevel, new net.minecraft.world.entity.ai.village.poi.PoiManager(),
                        new net.minecraft.world.level.chunk.storage.RegionStorageInfo(), chunkPos);
                GameEvents.chunkDataLoad(serverLevel, chunk, saved);
            }
            else if(generator != null && this instanceof ServerLevel serverLevel)
            {
                for(int dx = -1; dx <= 1; dx++) for(int dz = -1; dz <= 1; dz++) terrain.add(new ChunkPos(chunkPos.x + dx, chunkPos.z + dz).toLong());
                generating++;
                try
                {
                    generator.applyBiomeDecoration(serverLevel, chunk);
                }
                finally
                {
                    generating--;
                }
            }
            if(this instanceof ServerLevel serverLevel) GameEvents.chunkLoad(serverLevel, chunk, saved == null);
        }
        return chunk;
    }

    public LevelChunk m_46745_(final BlockPos pos) { return getChunkAt(pos); }

    public LevelChunk getChunk(final int x, final int z) { return getChunkAt(new BlockPos(x << 4, 0, z << 4)); }

    public boolean isChunkLoaded(final int x, final int z) { return chunks.containsKey(new ChunkPos(x, z).toLong()); }

    public boolean hasChunk(final int x, final int z) { return isChunkLoaded(x, z); }

    /**
     * Unloads the chunk (telling the loaders); a server's is then saved: the loaders write their data into it; its
     * blocks stay. A client playing on the level has unloaded its copy first (the server sends the chunk no more).
     */
    public void unloadChunk(final ChunkPos pos)
    {
        final net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        if(client != null && client.level != null && client.level.isCopyOf(this)) client.level.unloadChunk(pos);
        final LevelChunk chunk = chunks.remove(pos.toLong());
        if(chunk != null) GameEvents.chunkUnload(this, chunk);
        if(chunk == null || !(this instanceof ServerLevel serverLevel)) return;
        final net.minecraft.world.level.chunk.storage.SerializableChunkData data = net.minecraft.world.level.chunk.storage.SerializableChunkData.copyOf(serverLevel, chunk);
        GameEvents.chunkSave(serverLevel, chunk, data);
        savedChunks.put(pos.toLong(), data);
    }

    public ChunkSource getChunkSource() { return chunkSource; }

    public List<LevelChunk> getLoadedChunks() { return List.copyOf(chunks.values()); }

    @Nullable
    public ChunkGenerator getGenerator() { return generator; }

    public Level setGenerator(@Nullable final ChunkGenerator generator)
    {
        this.generator = generator;
        return this;
    }

    public DimensionType dimensionType() { return new DimensionType(dimension.location().getPath().equals("the_nether")); }

    /** Inside the build height and in a loaded chunk. */
    public boolean isLoaded(final BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunkAt(pos); }

    //==================================================================================================================
    // Blocks.

    @Override
    public BlockState getBlockState(final BlockPos pos)
    {
        final BlockState state = blockStates.get(pos);
        if(state != null) return state;
        if(generator != null && !isOutsideBuildHeight(pos) && terrain.contains(new ChunkPos(pos).toLong()))
            return generator.getTerrainBlock(pos.getY(), getMinBuildHeight());
        return Blocks.AIR.defaultBlockState();
    }

    /** Stores the state alone: no block updates, no block entity (a direct write into a chunk section); the old state. */
    public BlockState setBlockDirect(final BlockPos pos, final BlockState state)
    {
        final BlockState old = getBlockState(pos);
        store(pos.immutable(), state);
        return old;
    }

    /** Air in a chunk with terrain is kept, so that the terrain does not show through. */
    private void store(final BlockPos pos, final BlockState state)
    {
        if(state.isAir() && !terrain.contains(new ChunkPos(pos).toLong())) blockStates.remove(pos);
        else blockStates.put(pos, state);
    }

    /**
     * Loads the chunk (as the game gets the chunk it writes to; not while a chunk's generation writes), stores the
     * state (air removes the entry), runs the old block's onRemove, swaps the block entity when the block changes,
     * then runs onPlace, neighborChanged on the six neighbours (flag 1) and the neighbours' updateShape (unless flag 16).
     */
    @Override
    public boolean setBlock(BlockPos pos, final BlockState state, final int flags)
    {
        if(!isInWorldBounds(pos)) return false;
        if(generating == 0) getChunkAt(pos);
        pos = pos.immutable();
        final BlockState old = getBlockState(pos);
        if(old == state) return false;

        store(pos, state);
        // On the server, the replaced block's removal hook while its block entity is still there (the game's before
        // 1.21.5: a block's own drops; its default hands on to the newer affectNeighborsAfterRemoval).
        if(!isClientSide()) old.getBlock().onRemove(old, this, pos, state, (flags & 64) != 0);

        final BlockEntity oldTile = blockEntities.get(pos);
        if(old.getBlock() != state.getBlock() || !(state.getBlock() instanceof EntityBlock))
        {
            removeBlockEntity(pos);
            if(state.getBlock() instanceof EntityBlock entityBlock)
            {
                final BlockEntity tile = entityBlock.newBlockEntity(pos, state);
                if(tile != null) setBlockEntity(tile);
            }
        }
        else if(oldTile != null) oldTile.setBlockState(state);

        state.getBlock().onPlace(state, this, pos, old, false);
        if((flags & 1) != 0)
        {
            GameEvents.neighborNotify(this, pos, state);
            updateNeighborsAt(pos, old.getBlock());
        }
        if((flags & 16) == 0) updateNeighbourShapes(pos, state, flags & ~34);
        onBlockStateChange(pos, old, state);
        return true;
    }

    /** The state at pos changed (the server level keeps track of it). */
    public void onBlockStateChange(final BlockPos pos, final BlockState oldState, final BlockState newState) {}

    public boolean setBlockAndUpdate(final BlockPos pos, final BlockState state) { return setBlock(pos, state, 3); }

    public boolean m_46597_(final BlockPos pos, final BlockState state) { return setBlockAndUpdate(pos, state); }

    /** Calls neighborChanged on each of the six neighbours of pos (at its head the library's mixin tells Fabric's listeners). */
    public void updateNeighborsAt(final BlockPos pos, final Block changedBlock)
    {
        standin.Mixins.callback("com.dranonor.minecraft.forge.mixin.LevelMixin", "com.dranonor.minecraft.forge.events.UpdateNeighborsCallback", "EVENT", this, pos, null);
        for(final Direction d : UPDATE_SHAPE_ORDER)
        {
            final BlockPos neighbour = pos.relative(d);
            getBlockState(neighbour).neighborChanged(this, neighbour, changedBlock, pos, false);
        }
    }

    /** Each neighbour recomputes its state against the new one; a neighbour turned to air is destroyed. */
    protected void updateNeighbourShapes(final BlockPos pos, final BlockState state, final int flags)
    {
        for(final Direction d : UPDATE_SHAPE_ORDER)
        {
            final BlockPos neighbourPos = pos.relative(d);
            final BlockState neighbour = getBlockState(neighbourPos);
            final BlockState updated = neighbour.updateShape(d.getOpposite(), state, this, neighbourPos, pos);
            if(updated == neighbour) continue;
            if(updated.isAir()) destroyBlock(neighbourPos, (flags & 32) == 0);
            else setBlock(neighbourPos, updated, flags & ~32);
        }
    }

    @Override
    public boolean removeBlock(final BlockPos pos, final boolean isMoving)
    {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0));
    }

    /** The stand-in has no item drops, so dropBlock changes nothing but is kept for the callers. */
    @Override
    public boolean destroyBlock(final BlockPos pos, final boolean dropBlock)
    {
        if(getBlockState(pos).isAir()) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The stand-in does not simulate fluid flow, so a fluid tick has nothing to run. */
    @Override
    public void scheduleTick(final BlockPos pos, final Fluid fluid, final int delay) {}

    /** Block ticks asked for (the block's tick runs at the due game time if the block is still there), by place and block. */
    private final Map<java.util.Map.Entry<BlockPos, Block>, Long> blockTicks = new java.util.LinkedHashMap<>();

    /** A tick already scheduled for the block at the place stays as it is. */
    @Override
    public void scheduleTick(final BlockPos pos, final Block block, final int delay)
    {
        blockTicks.putIfAbsent(Map.entry(pos.immutable(), block), gameTime + delay);
    }

    /** Runs the scheduled block ticks that are due, in the order they were scheduled. */
    protected void runBlockTicks()
    {
        for(final Map.Entry<Map.Entry<BlockPos, Block>, Long> tick : List.copyOf(blockTicks.entrySet()))
        {
            if(tick.getValue() > gameTime) continue;
            blockTicks.remove(tick.getKey());
            final BlockPos pos = tick.getKey().getKey();
            final BlockState state = getBlockState(pos);
            if(state.is(tick.getKey().getValue())) state.getBlock().tick(state, (ServerLevel) this, pos, random);
        }
    }

    /** Clients redraw a changed block; the stand-in draws nothing. */
    public void sendBlockUpdated(final BlockPos pos, final BlockState oldState, final BlockState newState, final int flags) {}

    public void m_7260_(final BlockPos pos, final BlockState oldState, final BlockState newState, final int flags)
    {
        sendBlockUpdated(pos, oldState, newState, flags);
    }

    //==================================================================================================================
    // Block entities.

    @Override
    @Nullable
    public BlockEntity getBlockEntity(final BlockPos pos) { return blockEntities.get(pos); }

    /** The positions of the block entities in the chunk. */
    public java.util.Set<BlockPos> getBlockEntityPositionsIn(final ChunkPos chunk)
    {
        final java.util.Set<BlockPos> found = new java.util.HashSet<>();
        for(final BlockPos pos : blockEntities.keySet()) if(pos.getX() >> 4 == chunk.x && pos.getZ() >> 4 == chunk.z) found.add(pos);
        return found;
    }

    /** Particles are the client's: a server level adds none. */
    public void addParticle(final net.minecraft.core.particles.ParticleOptions particle, final double x, final double y, final double z, final double dx, final double dy, final double dz) {}

    public void addAlwaysVisibleParticle(final net.minecraft.core.particles.ParticleOptions particle, final double x, final double y, final double z,
            final double dx, final double dy, final double dz)
    {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    public void addAlwaysVisibleParticle(final net.minecraft.core.particles.ParticleOptions particle, final boolean force, final double x, final double y, final double z, final double dx, final double dy, final double dz)
    {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    public void setBlockEntity(final BlockEntity tile)
    {
        final BlockPos pos = tile.getBlockPos().immutable();
        if(generating == 0) getChunkAt(pos);
        final BlockEntity old = blockEntities.put(pos, tile);
        if(old != null && old != tile) old.setRemoved();
        tile.setLevel(this);
    }

    public void removeBlockEntity(final BlockPos pos)
    {
        final BlockEntity tile = blockEntities.remove(pos);
        if(tile != null) tile.setRemoved();
    }

    public void m_46747_(final BlockPos pos) { removeBlockEntity(pos); }

    //==================================================================================================================
    // Entities.

    public boolean addFreshEntity(final Entity entity)
    {
        if(!GameEvents.entityJoin(entity, this)) return false;
        entities.add(entity);
        return true;
    }

    /**
     * One game tick of the entities: each that rides nothing ticks, then its passengers ride along (rideTick), as
     * the game ticks them through their vehicle.
     */
    /** One game tick of the block entities whose blocks give them a ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities()
    {
        for(final BlockEntity tile : List.copyOf(blockEntities.values()))
        {
            final BlockState state = getBlockState(tile.getBlockPos());
            if(!(state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock block)) continue;
            final net.minecraft.world.level.block.entity.BlockEntityTicker ticker = block.getTicker(this, state, tile.getType());
            if(ticker != null) ticker.tick(this, tile.getBlockPos(), state, tile);
        }
    }

    protected void tickEntities()
    {
        for(final Entity entity : List.copyOf(entities))
        {
            if(entity.isRemoved() || entity.isPassenger()) continue;
            if(GameEvents.entityTickPre(entity))
            {
                tickNonPassenger(entity);
                GameEvents.entityTickPost(entity);
            }
            tickPassengers(entity);
        }
    }

    /** An entity's own tick. */
    protected void tickNonPassenger(final Entity entity) { entity.tick(); }

    private static void tickPassengers(final Entity vehicle)
    {
        for(final Entity passenger : vehicle.getPassengers())
        {
            if(passenger.isRemoved() || passenger.getVehicle() != vehicle) continue;
            passenger.rideTick();
            tickPassengers(passenger);
        }
    }

    /** Stand-in for the game's entity callbacks: a removed entity (Entity.discard) leaves its level. */
    public void removeEntity(final Entity entity)
    {
        if(entities.remove(entity)) GameEvents.entityLeave(entity, this);
    }

    public List<? extends Player> players()
    {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    @Nullable
    public Player getPlayerByUUID(final UUID id)
    {
        for(final Player p : players()) if(p.getUUID().equals(id)) return p;
        return null;
    }

    @Nullable
    public Entity getEntity(final int id)
    {
        for(final Entity e : entities) if(e.getId() == id) return e;
        return null;
    }

    @Nullable
    public Entity m_6815_(final int id) { return getEntity(id); }

    public <T extends Entity> List<T> getEntitiesOfClass(final Class<T> type, final AABB area, final Predicate<? super T> filter)
    {
        final List<T> found = new ArrayList<>();
        for(final Entity e : entities)
            if(type.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e)))
                found.add(type.cast(e));
        return found;
    }

    public <T extends Entity> List<T> m_6443_(final Class<T> type, final AABB area, final Predicate<? super T> filter)
    {
        return getEntitiesOfClass(type, area, filter);
    }

    /**
     * The closest player within maxDistance (any distance when negative). Spectators never count; with
     * survivalOnly, creative players don't either.
     */
    @Nullable
    public Player getNearestPlayer(final double x, final double y, final double z, final double maxDistance, final boolean survivalOnly)
    {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for(final Player p : players())
        {
            if(p.isSpectator() || survivalOnly && p.isCreative()) continue;
            final double d = p.distanceToSqr(x, y, z);
            if((maxDistance < 0 || d < maxDistance * maxDistance) && d < best)
            {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    @Nullable
    public Player m_45924_(final double x, final double y, final double z, final double maxDistance, final boolean survivalOnly)
    {
        return getNearestPlayer(x, y, z, maxDistance, survivalOnly);
    }

    //==================================================================================================================
    // Sound: the stand-in plays no audio.

    @Override
    public void playSound(@Nullable final Player player, final BlockPos pos, final SoundEvent sound, final SoundSource source, final float volume, final float pitch) {}

    public void playSound(@Nullable final Player player, final BlockPos pos, final SoundEvent sound, final SoundSource source)
    {
        playSound(player, pos, sound, source, 1.0F, 1.0F);
    }

    public void m_247517_(@Nullable final Player player, final BlockPos pos, final SoundEvent sound, final SoundSource source)
    {
        playSound(player, pos, sound, source);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    public boolean isThundering() { return isRaining() && f_46438_ > 0.9F; }

    /** Rain falls on the position: raining, and the sky is open above it. */
    public boolean isRainingAt(final BlockPos pos) { return isRaining() && canSeeSky(pos); }

    /** The block ticks pending; the stand-in keeps no fluid ticks (see scheduleTick), so none of those. */
    public net.minecraft.world.ticks.LevelTickAccess<net.minecraft.world.level.block.Block> getBlockTicks() { return blockTicks::size; }

    public net.minecraft.world.ticks.LevelTickAccess<Fluid> getFluidTicks() { return () -> 0; }

    /**
     * An explosion of the radius at the point: unless it affects no blocks, every block within the radius
     * but the hardest (bedrock, obsidian) is destroyed, and with fire the air it leaves over solid ground burns.
     */
    public Explosion explode(@Nullable final net.minecraft.world.entity.Entity source, final double x, final double y, final double z,
                             final float radius, final boolean fire, final ExplosionInteraction interaction)
    {
        final Explosion explosion = new Explosion(this, source, new net.minecraft.world.phys.Vec3(x, y, z), radius);
        if (isClientSide() || interaction == ExplosionInteraction.NONE || interaction == ExplosionInteraction.TRIGGER) return explosion;
        final BlockPos center = BlockPos.containing(x, y, z);
        final int r = (int) Math.ceil(radius);
        for (final BlockPos pos : BlockPos.betweenClosed(center.offset(-r, -r, -r), center.offset(r, r, r)))
        {
            if (pos.distToCenterSqr(x, y, z) > radius * radius) continue;
            final BlockState state = getBlockState(pos);
            if (state.isAir() || state.is(Blocks.BEDROCK) || state.is(Blocks.OBSIDIAN)) continue;
            setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
        if (fire)
            for (final BlockPos pos : BlockPos.betweenClosed(center.offset(-r, -r, -r), center.offset(r, r, r)))
                if (getBlockState(pos).isAir() && !getBlockState(pos.below()).isAir() && random.nextInt(3) == 0)
                    setBlock(pos, Blocks.FIRE.defaultBlockState(), 3);
        return explosion;
    }

    /** Plays a sound on this client only (no audio in the stand-in). */
    public void playLocalSound(final BlockPos pos, final net.minecraft.sounds.SoundEvent sound, final net.minecraft.sounds.SoundSource source,
            final float volume, final float pitch, final boolean distanceDelay) {}

    public <T extends Entity> List<T> getEntitiesOfClass(final Class<T> type, final AABB area)
    {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntities(final net.minecraft.world.level.entity.EntityTypeTest<Entity, T> test, final AABB area,
            final Predicate<? super T> filter)
    {
        final List<T> found = new ArrayList<>();
        for (final Entity e : new ArrayList<>(entities))
        {
            final T t = test.tryCast(e);
            if (t != null && e.getBoundingBox().intersects(area) && filter.test(t)) found.add(t);
        }
        return found;
    }

    /** Every entity of the level that passes the test and the filter. */
    public <T extends Entity> List<? extends T> getEntities(final net.minecraft.world.level.entity.EntityTypeTest<Entity, T> test,
            final Predicate<? super T> filter)
    {
        final List<T> found = new ArrayList<>();
        for (final Entity e : new ArrayList<>(entities))
        {
            final T t = test.tryCast(e);
            if (t != null && filter.test(t)) found.add(t);
        }
        return found;
    }
}
