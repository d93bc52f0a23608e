/*
 * Registers a biome modifier serializer for the cloud generator, built from the cloud generator
 * feature holder that mod.features holds.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.pollution.PregeneratedClouds;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class BiomeModifierCodecs extends RegistryObjectsInit<MapCodec<? extends BiomeModifier>> {
    public final DeferredHolder<MapCodec<? extends BiomeModifier>,
         MapCodec<PregeneratedClouds.Generator>> cloud_generator;

    public BiomeModifierCodecs(AdPother mod) {
        super(mod, NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);
        // Reads mod.features, so the Features registrations must already be constructed when this
        // runs. MapCodec::unit yields a codec with no fields that always produces one fixed value.
        cloud_generator = register(mod.features.cloud_generator, MapCodec::unit);
    }
}
