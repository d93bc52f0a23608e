/*
 * Registers one biome-modifier serializer for each of the four features held in mod.features. Each
 * is a MapCodec.unit wrapping the already-registered feature instance, so decoding yields that
 * same generator and reads no fields. The mod's features must be set up before this constructor
 * runs.
 */
package com.dranonor.minecraft.mods.adlods.init;

import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.dranonor.minecraft.mods.adlods.deposit.DepositGenerator;
import com.dranonor.minecraft.mods.adlods.geode.GeodeGenerator;
import com.dranonor.minecraft.mods.adlods.ore.FeatureDisabler;
import com.dranonor.minecraft.mods.adlods.vanilla.VanillaController;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class BiomeModifierCodecs extends RegistryObjectsInit<MapCodec<? extends BiomeModifier>>
{
  public final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<DepositGenerator>> depositGenerator;
  public final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<GeodeGenerator>> geodeGenerator;
  public final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<VanillaController>> vanillaController;
  public final DeferredHolder<MapCodec<? extends BiomeModifier>, MapCodec<FeatureDisabler>> featureDisabler;

  public BiomeModifierCodecs(AdLods mod)
  {
    super(mod, NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);

    // The lambda ignores the key and wraps the feature instance passed as gen, so every decode
    // returns it.
    this.depositGenerator = register(mod.features.depositGenerator, (key, gen) -> MapCodec.unit(gen));
    this.geodeGenerator = register(mod.features.geodeGenerator, (key, gen) -> MapCodec.unit(gen));
    this.vanillaController = register(mod.features.vanillaController, (key, con) -> MapCodec.unit(con));
    this.featureDisabler = register(mod.features.featureDisabler, (key, con) -> MapCodec.unit(con));
  }
}
