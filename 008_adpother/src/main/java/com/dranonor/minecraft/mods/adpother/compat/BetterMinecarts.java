/*
 * Provides Better Minecarts compatibility. `locomotive` builds entity emitter properties that
 * exhaust at the top, with carbon 1.0 and sulfur 0.1, keyed on a tag the caller supplies.
 * `DieselLocomotive` attaches its own factory and narrows when the locomotive counts as active.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

public class BetterMinecarts
{
	public static Emitter.Properties<?> locomotive(String activeTag)
	{
		return Emitter.Properties.entity(activeTag, WorldEvents.Alignment.TOP)
		                         .carbon(1.0f)
		                         .sulfur(0.1f);
	}

	public static class DieselLocomotive extends Emitter
	{
		public static Emitter.Properties<?> properties(String activeTag)
		{
			return locomotive(activeTag)
					.customFactory(DieselLocomotive::new);
		}

		public DieselLocomotive(UnitConfig config, Emitter.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public boolean isActive(INBTSource<?> nbtSource)
		{
			if (super.isActive(nbtSource))
			{
				// Even when the parent reports active, an ActiveButton value of 2 turns emission
				// off. A missing value reads as 0 and keeps emission on.
				int activeButton = nbtSource.serialize().getIntOr("ActiveButton", 0);
				return activeButton != 2;
			}
			else return false;
		}
	}
}
