/*
 * Maps pollution types and ways of exposure to effects applied to living entities, via the carbon,
 * dust and sulfur helpers inherited from AbstractEntityImpacts.
 */
package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.minecraft.forge.configs.UnitConfig;

public class LivingImpacts extends AbstractEntityImpacts {

	public LivingImpacts(UnitConfig config) {
		super(config);
		
        // Contact entries have no percentage prefix, unlike the air and rain entries.
        carbon(AbstractPollutionImpacts.ImpactType.CONTACT, 
        	"minecraft:blindness"
        );
        
        // Thresholds rise in steps of 10%, from 30% up to 90%, each with a harsher effect.
        carbon(AbstractPollutionImpacts.ImpactType.AIR, 
        	"30% -> minecraft:mining_fatigue",
        	"40% -> minecraft:hunger",
        	"50% -> minecraft:weakness",
        	"60% -> minecraft:slowness",
        	"70% -> minecraft:poison",
        	"80% -> minecraft:nausea",
        	"90% -> minecraft:wither"
        );
        
        dust(AbstractPollutionImpacts.ImpactType.CONTACT,
            "minecraft:blindness"
        );
        
        sulfur(AbstractPollutionImpacts.ImpactType.CONTACT, 
        	"minecraft:blindness",
        	"minecraft:poison"
        );
        
        // Rain uses half the thresholds of the matching air entries below for blindness and
        // poison.
        sulfur(AbstractPollutionImpacts.ImpactType.RAIN,
            "15% -> minecraft:blindness",
            "30% -> minecraft:poison"
        );
        
        sulfur(AbstractPollutionImpacts.ImpactType.AIR, 
        	"30% -> minecraft:blindness",
        	"60% -> minecraft:poison",
        	"90% -> minecraft:wither"
        );
	}
}
