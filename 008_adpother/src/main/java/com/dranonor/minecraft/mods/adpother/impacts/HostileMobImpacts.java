/*
 * Sets hostile mobs' pollution effects: carbon in the air and sulfur in rain or air give buffs at
 * rising thresholds.
 */
package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import java.util.function.Supplier;

public class HostileMobImpacts extends AbstractEntityImpacts {

	/**
	 * Whether pollution affects hostile mobs at all (read from the impacts config).
	 */
	public static Supplier<Boolean> enabled = () -> true;

	public HostileMobImpacts(UnitConfig config) {
		super(config);
		final boolean on = UnitConfig.getBool(config, getHeadCategory(), "enabled", true, "Enables/disables impacts of pollution on hostile mobs");
		// The supplier returns the value read by the most recently constructed instance; before
		// any construction it returns true.
		enabled = () -> on;
		
        carbon(AbstractPollutionImpacts.ImpactType.AIR, 
            "40% -> minecraft:strength",
            "80% -> minecraft:regeneration"
        );
        
        // Sulfur in rain uses lower thresholds for the same two effects than sulfur in the air
        // below.
        sulfur(AbstractPollutionImpacts.ImpactType.RAIN, 
            "10% -> minecraft:resistance",
            "20% -> minecraft:speed"
        );
        
        sulfur(AbstractPollutionImpacts.ImpactType.AIR, 
            "30% -> minecraft:resistance",
            "60% -> minecraft:speed"
        );
	}
	
}
