/*
 * Provides emitter property presets for burnt and burning blocks. Carbon is scaled by how much
 * material a shape holds, and sulfur is always a tenth of carbon. Smoldering presets use the
 * `SmolderingBlock` factory, and tile presets read their state from the "ForgeData/burn" tag path.
 * Most presets add `enumIdAsTag`, but carpet, hay, wool and tall grass fire do not.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.SmolderingBlock;

public class Burnt
{
	public static Emitter.Properties<?> grass()
	{
		return smolderingTile(1).enumIdAsTag();
	}

	public static Emitter.Properties<?> leaves()
	{
		return smolderingTile(1).enumIdAsTag();
	}

	public static Emitter.Properties<?> wood()
	{
		return smolderingTile(0.5f).enumIdAsTag();
	}

	public static Emitter.Properties<?> fences()
	{
		return smolderingTile(0.25f).enumIdAsTag();
	}

	public static Emitter.Properties<?> stairs()
	{
		return smolderingTile(0.375f).enumIdAsTag();
	}

	public static Emitter.Properties<?> slabs()
	{
		return smolderingTile(0.175f).enumIdAsTag();
	}

	public static Emitter.Properties<?> doors()
	{
		return smolderingBlock(1).enumIdAsTag();
	}

	public static Emitter.Properties<?> carpet()
	{
		return smolderingTile(0.175f);
	}

	public static Emitter.Properties<?> hay()
	{
		// Hay has the highest rate here: a full smoldering block with carbon 4.0 and sulfur 0.4,
		// without `enumIdAsTag`.
		return smolderingBlock(4.0f);
	}

	public static Emitter.Properties<?> wool()
	{
		return smolderingTile(0.15f);
	}

	// ===============================================

	public static Emitter.Properties<?> fire()
	{
		return burningBlock(1).enumIdAsTag();
	}

	public static Emitter.Properties<?> tall_grass_fire()
	{
		return burningBlock(1);
	}

	// ===============================================

	static Emitter.Properties<?> smolderingBlock(float carbon)
	{
		// This builds on `burningBlock`, so sulfur still follows carbon; only the factory differs.
		return burningBlock(carbon).customFactory(SmolderingBlock::new);
	}

	static Emitter.Properties<?> burningBlock(float carbon)
	{
		// Sulfur is a tenth of carbon, so carbon 0.5 gives sulfur 0.05.
		return Emitter.Properties.block()
				.carbon(carbon)
				.sulfur(carbon * 0.1f);
	}

	static Emitter.Properties<?> smolderingTile(float carbon)
	{
		// Tiles differ from blocks in being built from `tile` with the "ForgeData/burn" path. The
		// factory and the carbon-to-sulfur ratio are the same as for smoldering blocks.
		return Emitter.Properties.tile("ForgeData/burn")
				.customFactory(SmolderingBlock::new)
				.carbon(carbon)
				.sulfur(carbon * 0.1f);
	}
}
