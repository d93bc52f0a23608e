package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.minecraft.forge.configs.UnitConfig;

/**
 * Pollution strengthens hostile mobs. Each entry pairs a percentage with an effect, and AIR and
 * RAIN keep separate lists for sulfur.
 */
public class HostileMobImpacts extends AbstractEntityImpacts {

	public HostileMobImpacts(UnitConfig config) {
		super(config);
		
        carbon(AbstractPollutionImpacts.ImpactType.AIR, 
            "40% -> minecraft:strength",
            "80% -> minecraft:regeneration"
        );
        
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
