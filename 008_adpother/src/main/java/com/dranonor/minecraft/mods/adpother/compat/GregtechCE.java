/*
 * Lets the pollution emitter judge machines from their serialized NBT: a machine qualifies unless
 * its MetaId contains "solar", and is active only while its nested MetaTileEntity compound reports
 * positive FuelBurnTimeLeft.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.nbt.CompoundTag;

public class GregtechCE
{
	@Deprecated
	public static class Machine extends Emitter
	{
		public Machine(UnitConfig config, Properties<?> props) {
			// The fixed "#hardcoded" identity tag and hardcoded active state leave identification
			// and activity to the overrides below.
			super(config, props.activeStateHardcoded().identityTag(KeyValuePair.parse("#hardcoded")));
		}
		
		@Override
		public boolean isIdentified(INBTSource<?> nbtSource) {
			if (nbtSource == null) return false;
			CompoundTag compound = nbtSource.serialize();
			String metaId = compound.m_128461_("MetaId");
			if (metaId.contains("solar")) return false;
			return true;
		}
		
		@Override
		public boolean isActive(INBTSource<?> nbtSource) {
			if (nbtSource == null) return false;
			CompoundTag compound = nbtSource.serialize();
			CompoundTag metaTag = TagHelper.getNestedCompound(compound, "MetaTileEntity");
			// A missing MetaTileEntity compound counts as zero fuel, so the machine reads as
			// inactive.
			int fuelLeft = (metaTag != null ? metaTag.m_128451_("FuelBurnTimeLeft") : 0);
			return (fuelLeft > 0);
		}
	}
}
