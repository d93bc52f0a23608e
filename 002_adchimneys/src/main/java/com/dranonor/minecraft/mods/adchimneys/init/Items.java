/*
 * Makes one BlockItem for each block in mod.blocks under the block's own key, so mod.blocks must
 * be filled before this constructor runs.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.init.ItemsInit;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class Items extends ItemsInit
{
    public Items(AdChimneys mod)
    {
        super(mod);

        mod.blocks.mapAll().forEach((key, block) ->
        {
            register(key, (resourceKey) ->
                    new BlockItem(block.get(), new Item.Properties().setId(resourceKey).useBlockDescriptionPrefix()));
        });
    }
}
