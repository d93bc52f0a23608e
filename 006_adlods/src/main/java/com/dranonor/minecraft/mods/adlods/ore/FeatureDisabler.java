/*
 * Strips world-generation placed features out of biomes, matching them either by exact id or by
 * whole mod namespace as listed in a static config value. loadData turns that list into two sets.
 * The biome-modifier hook reloads the sets in the BEFORE_EVERYTHING phase and removes matches in
 * the later REMOVE phase, so loading always runs ahead of removal. The two onRemovePhase overloads
 * apply the same match test. One mutates per-stage feature lists; the other reports the keys of
 * matching features to a removal callback. The class places nothing itself.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.data.IReloadableData;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.AbstractGenerator;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.mojang.serialization.MapCodec;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public class FeatureDisabler extends AbstractGenerator implements IReloadableData
{
    /**
     * This value must be assigned before loadData runs, because loadData reads it through get()
     * with no null check.
     */
    public static ConfigValue<List<? extends String>> disabledFeaturesList;

    /**
     * Holds mod namespaces whose features are all removed. Both sets are rebuilt from scratch by
     * each loadData call.
     */
    protected final Set<String> disabledMods = new HashSet<>();
    protected final Set<Identifier> disabledFeatures = new HashSet<>();

    public FeatureDisabler(IGameMod mod)
    {
        super(mod);
    }

    /**
     * When both sets are empty, this lets the removal passes skip walking any features.
     */
    protected boolean hasFeatures()
    {
        return !disabledMods.isEmpty() || !disabledFeatures.isEmpty();
    }

    protected boolean isFeatureDisabled(Holder<PlacedFeature> featureHolder)
    {
        // The registry key of the placed feature is used when the holder has one. A holder without
        // a key falls back to the registry id of its underlying feature type, so the match then
        // applies to that type's id.
        Identifier identifier = featureHolder
                .unwrapKey()
                .<Identifier>map(ResourceKey::identifier)
                .orElseGet(() -> BuiltInRegistries.FEATURE.getKey(featureHolder.value().feature().value().feature()));

        // This guards the fallback lookup, which can find no key; such a feature is kept.
        if (identifier != null)
        {
            // A namespace match removes every feature of that mod, whatever its path.
            return disabledMods.contains(identifier.getNamespace())
                || disabledFeatures.contains(identifier);
        }

        return false;
    }

    public void onRemovePhase(Function<GenerationStep.Decoration, List<Holder<PlacedFeature>>> getFeatures)
    {
        if (hasFeatures())
        {
            for (GenerationStep.Decoration stage : GenerationStep.Decoration.values())
            {
                List<Holder<PlacedFeature>> features = getFeatures.apply(stage);
                // removeIf edits the list that getFeatures returns, so removal only takes effect
                // if that is the live, mutable list for the stage.
                features.removeIf(this::isFeatureDisabled);
            }
        }
    }

    public void onRemovePhase(
            List<HolderSet<PlacedFeature>> features,
            Function<Holder<PlacedFeature>, Optional<ResourceKey<PlacedFeature>>> featureKey,
            Consumer<ResourceKey<PlacedFeature>> removeFeature
    ) {
        if (hasFeatures())
        {
            // A matching feature whose key function yields an empty Optional is dropped by
            // Optional::stream and never reaches removeFeature.
            features
                .stream()
                    .flatMap(HolderSet::stream)
                    .filter(this::isFeatureDisabled)
                    .map(featureKey)
                    .flatMap(Optional::stream)
                .forEach(removeFeature);
        }
    }

    public void loadData()
    {
        // Clearing first makes a reload replace the previous entries instead of adding to them.
        disabledMods.clear();
        disabledFeatures.clear();

        for(String str : disabledFeaturesList.get())
        {
            UnitId id = UnitId.from(str);
            if (id.isEmpty()) continue;

            // An entry parsed with the minecraft namespace and "*" metadata is treated as a
            // whole-mod wildcard. Its registry name becomes the mod id, and the entry is kept only
            // if that mod is loaded.
            if (id.getMetaData().equals("*") && id.getModId().equals("minecraft"))
            {
                String modId = id.getRegName();
                if (AdLods.getInstance().isModLoaded(modId))
                    disabledMods.add(modId);
            }
            else
                disabledFeatures.add(id.toIdentifier());
        }
    }

    /**
     * This always returns false, since the class acts only as a biome modifier.
     */
    @Override
    public boolean generateAt(WorldGenLevel level, ChunkPos chunkPos, Random random) { return false; }

    @Override
    public MapCodec<FeatureDisabler> codec() { return AdLods.getInstance().codecs.featureDisabler.get(); }

    /**
     * Reads the list before the biome modifiers run (no level has loaded it yet), then removes the
     * disabled features in their REMOVE phase.
     */
    @Override
    public void modify(Holder<Biome> biome, BiomeModifier.Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder)
    {
        if (phase == BiomeModifier.Phase.BEFORE_EVERYTHING) loadData();
        if (phase == BiomeModifier.Phase.REMOVE) onRemovePhase(builder.getGenerationSettings()::getFeatures);
    }
}
