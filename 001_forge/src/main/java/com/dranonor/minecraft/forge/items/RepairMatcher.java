/*
 * Holds the m_41777_ result of a candidate repair stack and checks whether its item is among the
 * items a UnitId resolves to; the event form takes the anvil's right input.
 */
package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.units.UnitId;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;

public class RepairMatcher {

	public final ItemStack material;

	protected RepairMatcher(ItemStack material) {
		this.material = material.m_41777_();
	}

	public static RepairMatcher from(ItemStack material) {
		return new RepairMatcher(material);
	}

	public static RepairMatcher from(AnvilUpdateEvent event) {
		var material = event.getRight();
		return from(material);
	}

	public boolean matches(UnitId materialId, int quantity) {
		// Requires the m_41613_ count to equal quantity exactly; for example, a count of 3 against
		// 4 fails before any item check.
		return ( (material.m_41613_() == quantity) ? matches(materialId) : false );
	}

	public boolean matches(UnitId materialId) {
		var matchedItems = materialId.getAllMatchedItems();
		if(matchedItems!=null)
			for(var it : matchedItems){
				// Items are compared by reference, and a null list from getAllMatchedItems matches
				// nothing.
				if(it == material.m_41720_())
					return true;
			}
		return false;
	}

}
