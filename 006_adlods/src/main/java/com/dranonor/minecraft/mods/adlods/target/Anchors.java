/*
 * Builds lookup tables from configured features and from structures to the targets whose indicator
 * names them, so generation code can ask whether a feature or structure anchors any target and
 * which ones. Both maps stay null until initialize runs, and clear returns them to null. While
 * they are null, every query returns false or an empty Optional instead of failing. Each target
 * contributes one indicator id, resolved either as a registry tag (all bound entries in it) or as
 * a single named entry. Targets with an empty id, an id carrying meta data, or a zero threshold
 * are never mapped.
 */
package com.dranonor.minecraft.mods.adlods.target;

import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;

public class Anchors<T extends AbstractTarget> {

    @SuppressWarnings("ConstantConditions")
    @Nullable
    protected Map<ConfiguredFeature<?, ?>, List<T>> features = null;

    @SuppressWarnings("ConstantConditions")
    @Nullable
    protected Map<Structure, List<T>> structures = null;

    /**
     * Maps each registry entry resolved from a target's indicator to the list of targets using it;
     * several targets naming the same entry share one list, in the order the targets are given.
     */
    protected <N> Map<N, List<T>> map(ResourceKey<Registry<N>> registryKey, WorldGenLevel level, List<T> targets) {
        Map<N, List<T>> anchorMap = new ConcurrentHashMap<>();
        for (T target : targets) {
            UnitId id = target.indicator.getCenterId();
            Percentage threshold = target.indicator.threshold;
            // Skipping a threshold of zero or less keeps indicator-less targets out of the map
            // entirely.
            if (!id.isEmpty() && !id.hasMetaData() && threshold.isGreaterThan(Percentage.ZERO)) {
                // If the level has no such registry, the Optional is empty and this target adds no
                // anchors.
                Optional<Registry<N>> registry = level.m_9598_().m_6632_(registryKey);
                List<N> anchors = Collections.emptyList();
                ResourceLocation name = id.toResLoc();
                if (id.isTag()) {
                    TagKey<N> tagKey = TagKey.m_203882_(registryKey, name);
                    // Expands the tag into its holders and keeps only bound ones, so entries not
                    // yet loaded are dropped rather than failing on value().
                    anchors = registry.stream()
                            .map(reg -> reg.m_203431_(tagKey))
                            .flatMap(Optional::stream)
                            .flatMap(HolderSet.ListBacked::m_203614_)
                            .filter(Holder::m_203633_)
                            .map(Holder::m_203334_)
                            .toList();
                } else {
                    // A null lookup result becomes an empty Optional here, so an unknown name adds
                    // no anchor.
                    anchors = registry.map(reg -> reg.m_7745_(name)).stream().toList();
                }
                anchors.forEach(anchor -> anchorMap.computeIfAbsent(anchor, k -> new ArrayList<>()).add(target));
            }
        }
        return anchorMap;
    }

    public boolean contain(PlacedFeature feature) {
        // The map is keyed by configured features, so a placed feature is checked through the
        // configured feature its holder contains.
        return features != null && features.containsKey(feature.f_191775_().m_203334_());
    }

    public boolean contain(Structure structure) {
        return structures != null && structures.containsKey(structure);
    }

    public Optional<List<T>> targets(ConfiguredFeature<?, ?> feature) {
        return features != null ? Optional.ofNullable(features.get(feature)) : Optional.empty();
    }

    public Optional<List<T>> targets(Structure structure) {
        return structures != null ? Optional.ofNullable(structures.get(structure)) : Optional.empty();
    }

    public boolean hasFeatures() {
        return features != null && !features.isEmpty();
    }

    public boolean hasStructures() {
        return structures != null && !structures.isEmpty();
    }

    /**
     * True only after both maps are built; a partial state cannot occur through initialize, which
     * sets both.
     */
    public boolean initialized() {
        return features != null && structures != null;
    }

    /**
     * Rebuilds both maps from scratch, replacing any earlier contents.
     */
    public void initialize(WorldGenLevel level, List<T> targets) {
        features = map(Registries.f_256911_, level, targets);
        structures = map(Registries.f_256944_, level, targets);
    }

    public void clear() {
        features = null;
        structures = null;
    }
}
