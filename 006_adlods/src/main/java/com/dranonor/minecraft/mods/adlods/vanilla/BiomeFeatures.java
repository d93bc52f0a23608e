/*
 * Copies a biome's per-stage feature lists into new mutable lists, lets callers read or add
 * features by decoration stage, then writes the whole set back into the biome's
 * BiomeGenerationSettings by reflection. Edits made through listFeaturesOf or add reach the biome
 * only once applyChanges is called.
 */
package com.dranonor.minecraft.mods.adlods.vanilla;

import com.dranonor.minecraft.mods.adlods.AdLods;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeGenerationSettings;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

@Deprecated
public class BiomeFeatures
{
	public final Biome biome;
	protected final List<List<Supplier<ConfiguredFeature<?, ?>>>> biomeFeatures;
	
	public static BiomeFeatures of(Biome biome) {
		return new BiomeFeatures(biome);
	}

	protected BiomeFeatures(Biome biome) {
		this.biome = biome;
		this.biomeFeatures = biome.func_242440_e().func_242498_c()
			.stream().map(Lists::<Supplier<ConfiguredFeature<?, ?>>>newArrayList)
			.collect(Collectors.toList());
	}

	public List<Supplier<ConfiguredFeature<?, ?>>> listFeaturesOf(GenerationStage.Decoration stage)
	{
		// Pads with empty lists so that a stage whose ordinal lies past the copied lists (for
		// example ordinal 6 with 4 lists present) gets lists 4 to 6 created instead of an index
		// error.
		while (this.biomeFeatures.size() <= stage.ordinal()) 
			this.biomeFeatures.add(Lists.newArrayList());
		
		return this.biomeFeatures.get(stage.ordinal());
	}

	public BiomeFeatures add(GenerationStage.Decoration type, ConfiguredFeature<?, ?> feature)
	{
		List<Supplier<ConfiguredFeature<?, ?>>> list = listFeaturesOf(type);

		// Duplicates are found by identity of the supplied feature, so an equal but distinct
		// instance is still added.
		if (list.stream().noneMatch(f -> f.get() == feature))
			list.add(() -> feature); 
		else
			AdLods.getInstance().getLogger().error("Biome " + biome.toString() + " already contains this feature: " + feature);
		return this;
	}

	public void applyChanges() 
	{
		try {					
			ObfuscationReflectionHelper.setPrivateValue(BiomeGenerationSettings.class, this.biome.func_242440_e(), this.biomeFeatures, "field_242484_f");
		} catch (Exception e) { 
			AdLods.getInstance().getLogger().error("Can't apply features to biome: " + biome.toString());
		}
	}
}
