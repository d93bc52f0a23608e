/*
 * Creates a BlockItem for each entry of the mod's block map, reusing the block's registry name and
 * its description prefix. The mod's blocks field must already be set when this constructor runs.
 */
package com.dranonor.minecraft.mods.adpoles.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.ItemsInit;
import com.dranonor.minecraft.mods.adpoles.AdPoles;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class Items extends ItemsInit {
  public Items(IGameMod mod) {
    super(mod);
    AdPoles.getInstance().blocks.mapAll().forEach(
        (name, pole) -> register(name, key -> new BlockItem(pole.get(),
            new Item.Properties().setId(key).useBlockDescriptionPrefix())));
  }
}
