/*
 * Persists per-level generation results and deferred entry points, and tracks in memory which
 * configured features were placed in each chunk. Results are keyed by their position. A deferred
 * entry point maps a position to a target's start position, which deferred uses to look up the
 * result in generated. The codec stores everything through serialize under one "lods" tag and
 * rebuilds it with load; placed features are neither saved nor marked dirty.
 */
package com.dranonor.minecraft.mods.adlods.world;

import com.dranonor.minecraft.mods.adlods.target.TargetGenResult;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.apache.commons.lang3.tuple.Pair;

public class WorldTargets extends SavedData {

    public static final Codec<WorldTargets> CODEC = RecordCodecBuilder.create((instance) -> {
        return instance.group(
            CompoundTag.CODEC.fieldOf("lods").forGetter(WorldTargets::serialize)
        ).apply(instance, WorldTargets::load);
    });
    /**
     * Stored under the ID adlods:deposits; when nothing is saved yet, computeIfAbsent builds an
     * empty instance through the no-argument constructor.
     */
    public static final SavedDataType<WorldTargets> TYPE = new SavedDataType<>(Identifier.fromNamespaceAndPath("adlods", "deposits"), WorldTargets::new, CODEC, DataFixTypes.LEVEL);

    protected final Map<BlockPos, TargetGenResult> generated = new ConcurrentHashMap<>();
    /**
     * Maps the chunk of each entry point to a map from that entry point to the start position of
     * its target. Grouping by chunk lets a whole chunk's points be dropped at once.
     */
    protected final Map<ChunkPos, Map<BlockPos, BlockPos>> deferredEntryPoints = new ConcurrentHashMap<>();
    /**
     * Within a chunk the feature is the inner key, so each feature keeps only the last position it
     * was placed at.
     */
    protected final Map<ChunkPos, Map<ConfiguredFeature<?, ?>, BlockPos>> placedFeatures = new ConcurrentHashMap<>();

    public static WorldTargets get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public void saveDeferredEntryPoint(BlockPos entryPoint, BlockPos targetStartPos) {
        deferredEntryPoints.computeIfAbsent(ChunkPos.containing(entryPoint), k -> new ConcurrentHashMap<>()).put(entryPoint, targetStartPos);
        setDirty();
    }

    public void removeDeferredEntryPointsIn(ChunkPos chunk) {
        if (deferredEntryPoints.remove(chunk) != null) setDirty();
    }

    public void addPlacedFeature(BlockPos pos, ConfiguredFeature<?, ?> feature) {
        placedFeatures.computeIfAbsent(ChunkPos.containing(pos), k -> new ConcurrentHashMap<>()).put(feature, pos);
    }

    public void removePlacedFeaturesIn(ChunkPos chunk) {
        placedFeatures.remove(chunk);
    }

    public Stream<ConfiguredFeature<?, ?>> placedFeaturesIn(ChunkPos chunk) {
        return Optional.ofNullable(placedFeatures.get(chunk)).map(Map::keySet).stream().flatMap(Collection::stream);
    }

    public void saveGenResult(TargetGenResult result) {
        // An empty result removes any stored result at that position instead of being saved.
        if (result.isEmpty()) {
            generated.remove(result.pos);
        } else {
            generated.put(result.pos, result);
        }
        setDirty();
    }

    public Map<BlockPos, TargetGenResult> generated() {
        return Collections.unmodifiableMap(generated);
    }

    public Map<BlockPos, TargetGenResult> deferred(ChunkPos chunk) {

        Map<BlockPos, BlockPos> points = deferredEntryPoints.get(chunk);
        if (points != null) {
            // Entry points whose target start has no stored result are dropped, so the returned
            // map holds only pairs that resolve.
            return points.entrySet().stream()
                .map(entry -> Pair.of(entry.getKey(), generated.get(entry.getValue())))
                .filter(pair -> pair.getValue() != null)
                .collect(Collectors.toUnmodifiableMap(Pair::getKey, Pair::getValue));
        }

        return Collections.emptyMap();
    }

    public static WorldTargets load(CompoundTag compound) {

        WorldTargets targets = new WorldTargets();

        compound.getListOrEmpty("generated").stream()
            .filter(CompoundTag.class::isInstance).map(CompoundTag.class::cast)
            .map(TargetGenResult.EMPTY::readFrom)
            .forEach(result -> targets.generated.put(result.pos, result));

        // Each point is an array of two packed positions, entry first and then start; tags of
        // another type and arrays of another length are skipped, and the chunk grouping is rebuilt
        // from the entry position.
        compound.getListOrEmpty("points").stream()
            .filter(LongArrayTag.class::isInstance).map(LongArrayTag.class::cast)
            .map(LongArrayTag::getAsLongArray)
            .filter(array -> array.length == 2)
            .forEach(array -> targets.saveDeferredEntryPoint(BlockPos.of(array[0]), BlockPos.of(array[1])));

        // saveDeferredEntryPoint marks the data dirty for every point it reads, so the flag is
        // reset here to keep a freshly loaded instance from counting as changed.
        targets.setDirty(false);
        return targets;
    }

    public CompoundTag serialize() {

        CompoundTag compound = new CompoundTag();

        compound.put("generated", generated.values().stream().map(result -> result.writeTo(new CompoundTag())).collect(ListTag::new, AbstractList::add, AbstractCollection::addAll));
        compound.put("points", deferredEntryPoints.values().stream().map(Map::entrySet).flatMap(Collection::stream)
            .map(entry -> new long[]{entry.getKey().asLong(), entry.getValue().asLong()})
            .map(LongArrayTag::new)
            .collect(ListTag::new, AbstractList::add, AbstractCollection::addAll));

        return compound;
    }
}
