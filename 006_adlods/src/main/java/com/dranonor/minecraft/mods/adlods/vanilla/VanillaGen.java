/*
 * Loads configurable ore units and uses them to remove or restore underground ore features in
 * every biome that Biomes.getAll returns. Removed features are kept per biome in the static
 * DISABLED_FEATURES map, so a later updateFeatures run can put back any whose ore has become
 * allowed again. loadOres must run first, because shouldBeDisabledIn reads the ores it builds.
 */
package com.dranonor.minecraft.mods.adlods.vanilla;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.ForgeMod;
import com.dranonor.minecraft.forge.units.RelatedUnitsInit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.Biomes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.DecoratedFeatureConfig;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.OreFeatureConfig;
import net.minecraft.world.gen.feature.ReplaceBlockConfig;

@Deprecated
public final class VanillaGen
{
	/**
	 * Shared across instances, it holds each biome's features taken out of the underground ore
	 * stage.
	 */
	static final Map<Biome, List<ConfiguredFeature<?, ?>>> DISABLED_FEATURES = new HashMap<>();
	
	private final ForgeMod mod;
	private VanillaOres ores;
	
	static class VanillaOres extends RelatedUnitsInit<VanillaOre, VanillaOres.BuiltIn>
	{
		enum BuiltIn implements IForgeEnum {
			DIRT, GRAVEL, GRANITE, DIORITE, ANDESITE, 
			COAL_ORE, IRON_ORE, GOLD_ORE, REDSTONE_ORE, 
			DIAMOND_ORE, EMERALD_ORE, LAPIS_ORE, NETHER_QUARTZ_ORE, MAGMA_BLOCK, INFESTED_STONE
		}

		public VanillaOres(ForgeMod mod) { 
			super(mod, BuiltIn.class); 
		}

		@Override
		public VanillaOre createDefaultUnitFrom(UnitConfig config, BuiltIn e) {
			return new VanillaOre(config, UnitId.from(e, ""));
		}

		@Override
		public VanillaOre createCustomUnitFrom(UnitConfig config, String name) {
			// Custom units take their id from the config file's path rather than from the given
			// name.
			return new VanillaOre(config, UnitId.from(config.getConfigFile().getPath()));
		}
	}

	public VanillaGen(ForgeMod mod) {
		this.mod = mod;
	}

	public void loadOres()
	{
		this.ores = new VanillaOres(this.mod);
		this.ores.onPostInit();
		
		this.updateFeatures();
	}
	
	protected void updateFeatures()
	{
		GenerationStage.Decoration decoration = GenerationStage.Decoration.UNDERGROUND_ORES;

		for (Biome biome : Biomes.getAll())
		{
			List<ConfiguredFeature<?, ?>> disabledFeatures = VanillaGen.DISABLED_FEATURES.computeIfAbsent(biome, k -> new ArrayList<>());
			BiomeFeatures biomeFeatures = BiomeFeatures.of(biome);
			
			// Restore previously disabled features that are allowed again, then disable the ones no longer allowed
			disabledFeatures.removeIf(feature -> { 
				if (!shouldBeDisabledIn(biome, feature)) {
					biomeFeatures.listFeaturesOf(decoration).add(() -> feature); return true;
				}
				return false; 
			});
			// This runs after the restore pass, so a feature restored above is checked again but
			// stays, since its test just returned false.
			biomeFeatures.listFeaturesOf(decoration).removeIf(feature -> {
				if (shouldBeDisabledIn(biome, feature.get())) {
					disabledFeatures.add(feature.get()); return true; 
				} 
				return false; 
			});

			biomeFeatures.applyChanges();
		}
	}
	
	@SuppressWarnings("deprecation")
	protected boolean shouldBeDisabledIn(Biome biome, ConfiguredFeature<?, ?> configuredFeature)
	{
		// Only decorated features are inspected: the inner feature is unwrapped and matched
		// against two specific feature types, and anything else is never disabled.
		if (configuredFeature.field_222738_b instanceof DecoratedFeatureConfig) 
		{
			configuredFeature = ((DecoratedFeatureConfig) configuredFeature.field_222738_b).field_214689_a.get();
			Feature<?> feature = configuredFeature.field_222737_a;
			
			if (feature == Feature.field_202290_aj || feature == Feature.field_202294_an)
			{
				IFeatureConfig config = configuredFeature.field_222738_b;
				BlockState blockState = null;
				
				if (config instanceof ReplaceBlockConfig) 
					blockState = ((ReplaceBlockConfig) config).field_202458_b;
				
				if (config instanceof OreFeatureConfig)
					blockState = ((OreFeatureConfig) config).field_202444_d;
	
				// A feature is disabled only when its block maps to a known ore that is switched
				// off or not allowed in this biome; blocks with no matching ore keep their
				// feature.
				if (blockState != null)
				{
					VanillaOre ore = this.ores.findBy(blockState);
					return ore != null && 
						(ore.isEnabled() == false || ore.inAllowedBiome(biome) == false);
				}
			}
		}
		return false;
	}
}
