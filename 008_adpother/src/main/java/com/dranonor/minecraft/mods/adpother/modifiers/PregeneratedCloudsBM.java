/*
 * Adds one placed feature, taken from a PregeneratedClouds.Generator, to the
 * top-layer-modification decoration step of biomes by two routes. The Forge BiomeModifier path
 * adds it during the ADD phase to each biome the modifier is applied to. The parameterless modify
 * adds it to every biome through Fabric's BiomeModifications. codec returns the cloud generator
 * codec held by the mod instance, cast to the BiomeModifier codec type.
 */
package com.dranonor.minecraft.mods.adpother.modifiers;

import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.mods.adpother.AdPotherForge;
import com.dranonor.minecraft.mods.adpother.pollution.PregeneratedClouds;
import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

public class PregeneratedCloudsBM implements BiomeModifier, IBiomeModifier {

    protected final Holder<PlacedFeature> placedFeature;

    public PregeneratedCloudsBM(PregeneratedClouds.Generator generator) {
        this.placedFeature = generator.placedFeature;
    }

    @Override public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Forge calls modify once for each phase, so acting only in ADD adds the feature at most
        // once per biome.
        if (phase == Phase.ADD) {
            builder.generationSettings().addFeature(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, placedFeature);
        }
    }

    /**
     * Fabric: adds the placed feature to every biome once.
     */
    @Override public void modify() {
        // Fabric takes the registry key rather than the holder, so a holder without a key throws
        // here.
        BiomeModifications.addFeature(BiomeSelectors.all(), GenerationStep.Decoration.TOP_LAYER_MODIFICATION, placedFeature.unwrapKey().orElseThrow());
    }

    @Override public MapCodec<? extends BiomeModifier> codec() {
        return (MapCodec<? extends BiomeModifier>) (MapCodec<?>) AdPotherForge.getInstance().codecs.cloud_generator.get();
    }

}
