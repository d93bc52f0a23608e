/*
 * Registers one finder item per FinderType on construction and stores each registry handle in that
 * type's finder field for later use.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.ItemsInit;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

public class Items extends ItemsInit {
    public Items(IGameMod mod) {
        super(mod);
        for (FinderType type : FinderType.values()) {
            type.finder = register(type.props.name, key -> new Finder(type, type.props));
        }
    }
}
