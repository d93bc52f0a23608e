/*
 * Tracks blocks that emit smoke (sources) and the blocks where that smoke leaves into the world
 * (outlets), plus client-side outlets and live particles. On the server, updateSmokeSourceAt looks
 * up an emitter, spreads its smoke amount over pumps, chimneys and open blocks through
 * addSmokeToOutlet, links each source and outlet both ways, and sends the combined smoke of
 * touched outlets to observing clients. On clients, outlets stored through putClientOutlet become
 * particles in onClientTick every quarter second. Source positions are written per chunk, held in
 * savedLocations while a chunk is not fully loaded, and re-evaluated when it is. For a server
 * level with Sable present, the whole set is also kept as level saved data.
 */
package com.dranonor.minecraft.mods.adchimneys.world;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.math.Counters;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.IWind;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.compat.Sable;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePosMsg;
import com.dranonor.minecraft.mods.adchimneys.particles.AbstractSmokeParticle;
import com.dranonor.minecraft.mods.adchimneys.particles.ModernSmokeParticle;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;

public class SmokeLocations extends SavedData {

	/**
	 * A client outlet is dropped once its smoke lifetime is no longer below two seconds.
	 */
	protected static final CommonTime.Interval CLIENT_OUTLET_TTL = CommonTime.Interval.seconds(2.0);

	protected final LevelAccessor level;
	protected final GameTime clientUpdateInterval = GameTime.quaterSecond();

	/**
	 * Client side: outlet position to the smoke to render there.
	 */
	protected final Map<BlockPos, Smoke> clientOutlets = new ConcurrentHashMap<>();
	protected final Map<BlockPos, SmokeOutlet> smokeOutlets = new ConcurrentHashMap<>();
	/**
	 * Server side: live sources by position; smokeOutlets holds their outlets.
	 */
	protected final Map<BlockPos, SmokeSource> smokeSources = new ConcurrentHashMap<>();
	/**
	 * Source positions of chunks that are unloaded or loaded but not yet fully loaded.
	 */
	protected final Map<ChunkPos, Set<BlockPos>> savedLocations = new ConcurrentHashMap<>();
	/**
	 * Used as a concurrent set of live particles; the values are placeholders.
	 */
	protected final Map<AbstractSmokeParticle.Instance, Object> smokeParticles = new ConcurrentHashMap<>();

	/**
	 * A server level with Sable present loads or creates its instance through level data storage,
	 * with serialize's tag stored under "smoke"; any other level gets a plain instance.
	 */
	public static SmokeLocations create(LevelAccessor levelAccessor) {
		if (levelAccessor instanceof ServerLevel level && Sable.getInstance().isPresent()) {
			Codec<SmokeLocations> codec = RecordCodecBuilder.create(instance -> instance.group(
					CompoundTag.CODEC.fieldOf("smoke").forGetter(SmokeLocations::serialize)
			).apply(instance, t -> new SmokeLocations(level, t)));
			SavedDataType<SmokeLocations> type = new SavedDataType<>(
					Identifier.fromNamespaceAndPath("adchimneys", "smoke_sub_level_locations"),
					() -> new SmokeLocations(level), codec, DataFixTypes.LEVEL);
			return level.getDataStorage().computeIfAbsent(type);
		}
		return new SmokeLocations(levelAccessor);
	}

	protected SmokeLocations(LevelAccessor level) {
		this.level = level;
	}

	/**
	 * Restored sources start with no outlets; they gain them when onServerTick next recomputes
	 * them.
	 */
	protected SmokeLocations(ServerLevel level, CompoundTag compound) {
		this(level);
		Set<BlockPos> locations = readLocationsFrom(compound);
		locations.forEach(pos -> smokeSources.computeIfAbsent(pos, SmokeSource::new));
	}

	/**
	 * outlets are back-references so removeFromOutlets can undo what this source added.
	 */
	protected static class SmokeSource {
		public final BlockPos position;
		public final GameTime updateInterval = GameTime.second();
		protected final Set<SmokeOutlet> outlets = new HashSet<>();
		SmokeSource(BlockPos position) {
			this.position = position;
		}
	}

	/**
	 * sources maps each contributing source to the portion of smoke it added here.
	 */
	protected static class SmokeOutlet {
		public final BlockPos position;
		protected final Map<SmokeSource, Smoke> sources = new HashMap<>();
		SmokeOutlet(BlockPos position) {
			this.position = position;
		}
		boolean isEmpty() {
			return sources.isEmpty();
		}
		/**
		 * Folds every contribution into a new Smoke, so the result depends on how combine merges
		 * amounts.
		 */
		Smoke getCombinedSmoke() {
			Smoke combinedSmoke = new Smoke();
			for (Smoke smoke : sources.values()) {
				combinedSmoke = combinedSmoke.combine(smoke);
			}
			return combinedSmoke;
		}
	}

	/**
	 * Accumulator for one source update: the counter runs from zero to the emitter's smoke amount,
	 * truncated to int, and smokeToDistribute is what remains. For an amount of 10 with 4 placed,
	 * 6 remains.
	 */
	protected static class Outlets {

		protected final SmokeSource source;
		protected final Smoke smoke;
		protected final Set<BlockPos> positions = new HashSet<>();
		protected final Counters.IntCounter counter;

		public Outlets(SmokeSource source, Smoke smoke) {
			this.source = source;
			this.smoke = smoke;
			this.counter = Counters.fromZeroTo((int)smoke.getAmount());
		}

		public boolean add(BlockPos pos, int smokeAmount) {
			// A position is recorded only when a positive amount is accepted by the counter.
			if (smokeAmount > 0 && counter.add(smokeAmount)) {
				positions.add(pos);
				return true;
			}
			return false;
		}

		public boolean hasSmokeToDistribute() {
			return smokeToDistribute() > 0;
		}

		public int smokeToDistribute() {
			return counter.getDistToMaximum();
		}

	}

	public LevelAccessor getLevel() {
		return level;
	}

	/**
	 * Unlinking from outlets comes first, so outlets left with no source are dropped too.
	 */
	protected void removeSmokeSource(BlockPos sourcePos) {
		SmokeSource source = smokeSources.get(sourcePos);
		if (source != null) {
			removeFromOutlets(source);
			smokeSources.remove(sourcePos);
			setDirty();
		}
	}

	/**
	 * An outlet is deleted only when no other source still contributes to it.
	 */
	protected void removeFromOutlets(SmokeSource source) {
		for (SmokeOutlet outlet : source.outlets) {
			outlet.sources.remove(source);
			if (outlet.isEmpty()) {
				smokeOutlets.remove(outlet.position);
			}
		}
		source.outlets.clear();
	}

	/**
	 * The charged amount is the real rise in the outlet's combined amount, not the amount offered.
	 * With 5 already there, 4 offered and a combined amount of 7, the source is charged 2. When
	 * nothing is added, no outlet is created or stored.
	 */
	protected int addSmokeToOutlet(SmokeSource source, BlockPos outletPos, Smoke smoke, int amount) {
		if (amount <= 0) {
			return 0;
		}
		final SmokeOutlet outlet = Optional.ofNullable(smokeOutlets.get(outletPos))
				.orElseGet(() -> new SmokeOutlet(outletPos));
		Smoke oldSmoke = outlet.getCombinedSmoke();
		Smoke newSmoke = oldSmoke.combine(smoke.withAmount(amount));
		int count = (int) (newSmoke.getAmount() - oldSmoke.getAmount());
		if (count > 0) {
			outlet.sources.put(source, smoke.withAmount(count));
			source.outlets.add(outlet);
			smokeOutlets.put(outletPos, outlet);
		}
		return count;
	}

	/**
	 * The pump list is built only while smoke remains; the callback records each accepted amount
	 * in the outlet maps and the counter and returns it to pumpSmokeThrough.
	 */
	protected void tryPumpThrough(Supplier<List<BlockPos>> pumps, Outlets outlets) {
		if (outlets.hasSmokeToDistribute()) {
			GameWorld.SmokeContainers.pumpSmokeThrough(pumps.get(), getLevel(), outlets.smokeToDistribute(), (lev, pos, amount) -> {
				int count = addSmokeToOutlet(outlets.source, pos, outlets.smoke, amount);
				outlets.add(pos, count);
				return count;
			});
		}
	}

	/**
	 * Offers all the remaining smoke to each position in turn and stops once nothing is left.
	 */
	protected void trySmokeAt(Supplier<List<BlockPos>> positions, Outlets outlets) {
		if (outlets.hasSmokeToDistribute()) {
			for (BlockPos pos : positions.get()) {
				int count = addSmokeToOutlet(outlets.source, pos, outlets.smoke, outlets.smokeToDistribute());
				outlets.add(pos, count);
				if (!outlets.hasSmokeToDistribute()) break;
			}
		}
	}

	public void updateSmokeSourceAt(BlockPos sourcePos) {
		if (level.isClientSide()) return;
		// Mutable positions are ignored; a stored map key that later changed would break lookups.
		if (sourcePos instanceof BlockPos.MutableBlockPos) return;
		if (!GameWorld.isBlockLoaded(level, sourcePos)) return;
		Emitter emitter = AdChimneys.getInstance().emitters.get(level, sourcePos).orElse(null);
		// A position without an emitter stops being a source.
		if (emitter == null) {
			removeSmokeSource(sourcePos);
			return;
		}
		SmokeSource source = smokeSources.get(sourcePos);
		if (source == null) {
			source = new SmokeSource(sourcePos);
			smokeSources.put(sourcePos, source);
			setDirty();
		}
		// New sources pass the same interval check; a skipped update keeps the previous outlets.
		if (level instanceof Level level && !source.updateInterval.pastIn(level)) {
			return;
		}
		// Old contributions are cleared first so the new distribution is not counted twice.
		removeFromOutlets(source);
		Outlets outlets = new Outlets(source, emitter.getSmoke(level, sourcePos, true, true));
		WorldSearch.TileNeighbors neighbors = WorldSearch.TileNeighbors.from(level, sourcePos, emitter.getRelatedBlocks());
		// Targets are tried in priority order: top, side (only if the emitter can emit aside) and
		// bottom pumps, then top chimneys, side chimneys and top pipe outlets, each mapped to its
		// topmost opaque chimney, and last the blocks above and the source itself when smoke may
		// leave without a chimney. Later targets get only what earlier ones left.
		tryPumpThrough(() -> neighbors.getTopActivePumps(emitter.getMaxGapLength()), outlets);
		if (emitter.canEmitAside()) {
			tryPumpThrough(neighbors::getSideActivePumps, outlets);
		}
		tryPumpThrough(neighbors::getBottomActivePumps, outlets);
		trySmokeAt(() -> neighbors.getTopPassableChimneys(emitter.getMaxGapLength()).stream()
				.map(pos -> GameWorld.SmokeContainers.getTopmostOpaqueChimney(level, pos)).toList(), outlets);
		trySmokeAt(() -> neighbors.getSidePassableChimneys().stream()
				.map(pos -> GameWorld.SmokeContainers.getTopmostOpaqueChimney(level, pos)).toList(), outlets);
		trySmokeAt(() -> neighbors.getTopPipeOutlets(false, GameWorld.SmokeContainers::hasWayOut).stream()
				.map(pos -> GameWorld.SmokeContainers.getTopmostOpaqueChimney(level, pos)).toList(), outlets);
		if (emitter.emitWithoutChimney()) {
			trySmokeAt(() -> neighbors.getAboveBlocks(GameWorld.SmokeContainers::hasWayOut, 0), outlets);
			trySmokeAt(() -> List.of(sourcePos), outlets);
		}
		syncWithClients(outlets);
	}

	/**
	 * Only outlets touched by this update are sent, and only when their combined smoke has
	 * particles.
	 */
	protected void syncWithClients(Outlets outlets) {
		if (level instanceof ServerLevel serverLevel) {
			for (SmokeOutlet outlet : outlets.positions.stream().map(smokeOutlets::get).filter(Objects::nonNull).toList()) {
				if (!outlet.isEmpty()) {
					Smoke smoke = outlet.getCombinedSmoke();
					if (smoke.hasParticles()) {
						new SmokePosMsg(outlet.position, smoke).sendToAllObservingChunk(serverLevel, outlet.position);
					}
				}
			}
		}
	}

	// 3D camera distance in blocks
	protected boolean withinRenderDistance(BlockPos pos) {
		// Compares squared distances; a limit of 64 blocks gives 4096. With no camera entity,
		// nothing is in range.
		Entity camera = Minecraft.getInstance().gameRenderer.mainCamera().entity();
		if (camera != null) {
			double distance = camera.distanceToSqr(Vec3.atCenterOf(pos));
			return distance <= Mth.square(Smoke.maxRenderDistance.get());
		}
		return false;
	}

	/**
	 * The concurrent map tolerates updateSmokeSourceAt removing sources during this iteration.
	 */
	public void onServerTick() {
		Iterator<SmokeSource> iterator = smokeSources.values().iterator();
		while (iterator.hasNext()) {
			SmokeSource source = iterator.next();
			if (level instanceof Level level && source.updateInterval.pastIn(level)) {
				updateSmokeSourceAt(source.position);
			}
		}
	}

	public void onClientTick() {
		if (level instanceof Level level && level.isClientSide() && clientUpdateInterval.pastIn(level)) {
			// Dead particles are pruned before the count is published to the level data.
			smokeParticles.keySet().removeIf(p -> !p.isAlive());
			GameWorld.getData(level).smokeParticlesCount = smokeParticles.size();
			Iterator<Map.Entry<BlockPos, Smoke>> iterator = clientOutlets.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<BlockPos, Smoke> entry = iterator.next();
				BlockPos pos = entry.getKey();
				Smoke smoke = entry.getValue();
				// An entry is dropped when it has no particles, is too old, is out of range, is in
				// an unloaded block, or is not a chimney while chimney-less smoke is off; it stays
				// gone until putClientOutlet sets it again.
				if (smoke.hasParticles() && smoke.getLifeTime().lessThan(CLIENT_OUTLET_TTL)
						&& withinRenderDistance(pos) && GameWorld.isBlockLoaded(level, pos)
						&& (Smoke.emitWithoutChimney.get() || GameWorld.SmokeContainers.isChimney(level, pos))) {
					float factor = getParticlesReductionFactor();
					IWind wind = GameWorld.getWindAt(level, pos);
					ModernSmokeParticle.generate(level, wind, smoke, pos, factor);
				} else {
					iterator.remove();
				}
			}
		}
	}

	public void putClientOutlet(BlockPos pos, Smoke smoke) {
		clientOutlets.put(pos, smoke);
	}

	public void countSmokeParticle(AbstractSmokeParticle.Instance particle) {
		smokeParticles.put(particle, new Object());
	}

	/**
	 * Past the limit, spawning is cut to half the limit-to-count ratio: a limit of 1000 with 4000
	 * particles gives 0.125. At or below the limit the factor stays 1.
	 */
	protected float getParticlesReductionFactor() {
		float factor = 1.0f;
		int particlesCount = smokeParticles.size();
		if (particlesCount > Smoke.maxRenderedParticlesAmount.get()) {
			factor = ((float) Smoke.maxRenderedParticlesAmount.get() / particlesCount) * 0.5f;
		}
		return factor;
	}

	public int getOutletsTotal() {
		return smokeOutlets.size();
	}

	public int getSourcesTotal() {
		return smokeSources.size();
	}

	/**
	 * Positions are collected before removal and kept in savedLocations, so writeTo can still save
	 * them and updateSmokeSourcesIn can restore them.
	 */
	public void removeAllSmokeSourcesIn(ChunkAccess chunk) {
		ChunkPos chunkPos = chunk.getPos();
		Set<BlockPos> locations = getSmokeSourceLocationsIn(chunk);
		locations.forEach(this::removeSmokeSource);
		savedLocations.put(chunkPos, locations);
	}

	/**
	 * Scans every live source and keeps those whose chunk matches.
	 */
	protected Set<BlockPos> getSmokeSourceLocationsIn(ChunkAccess chunk) {
		ChunkPos chunkPos = chunk.getPos();
		return smokeSources.keySet().stream().filter(p -> chunkPos.equals(ChunkPos.containing(p)))
				.collect(Collectors.toSet());
	}

	/**
	 * A missing key gives an empty set.
	 */
	protected Set<BlockPos> readLocationsFrom(CompoundTag compound) {
		return compound.getLongArray("smoke_source_locations")
				.map(Arrays::stream)
				.map(s -> s.mapToObj(BlockPos::of))
				.map(s -> s.collect(Collectors.toSet())).orElse(Collections.emptySet());
	}

	public void readFrom(ChunkPos chunk, CompoundTag compound) {
		Set<BlockPos> locations = readLocationsFrom(compound);
		// Chunks without sources add no entry.
		if (!locations.isEmpty()) {
			savedLocations.put(chunk, locations);
		}
	}

	protected void writeLocationsTo(CompoundTag compound, Set<BlockPos> locations) {
		// An empty set writes no key, which readLocationsFrom reads back as empty.
		if (!locations.isEmpty()) {
			compound.putLongArray("smoke_source_locations",
					locations.stream().mapToLong(BlockPos::asLong).toArray());
		}
	}

	/**
	 * Saves the union of remembered and live positions, so a chunk saved before it is fully loaded
	 * keeps its sources.
	 */
	public void writeTo(ChunkAccess chunk, CompoundTag compound) {
		Set<BlockPos> locations = new HashSet<>();
		Optional.ofNullable(savedLocations.get(chunk.getPos())).ifPresent(locations::addAll);
		locations.addAll(getSmokeSourceLocationsIn(chunk));
		writeLocationsTo(compound, locations);
	}

	public CompoundTag serialize() {
		CompoundTag compound = new CompoundTag();
		Set<BlockPos> locations = smokeSources.keySet();
		writeLocationsTo(compound, locations);
		return compound;
	}

	public void updateSmokeSourcesIn(ChunkAccess chunk) {
		Set<BlockPos> locations = new HashSet<>();
		// The remembered entry is consumed; every block entity position is also checked, which
		// finds emitters not saved before.
		Optional.ofNullable(savedLocations.remove(chunk.getPos())).ifPresent(locations::addAll);
		locations.addAll(chunk.getBlockEntitiesPos());
		locations.forEach(this::updateSmokeSourceAt);
	}

}
