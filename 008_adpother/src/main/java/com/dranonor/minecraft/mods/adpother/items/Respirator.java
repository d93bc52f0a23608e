/*
 * Defines a respirator as equipment with no behaviour of its own; it only passes its config and
 * properties to EquipmentItem.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.items.EquipmentItem;

public class Respirator extends EquipmentItem {
	
	public Respirator (final UnitConfig config, final EquipmentItem.Properties<?> props) {
		super(config, props);
	}

}
