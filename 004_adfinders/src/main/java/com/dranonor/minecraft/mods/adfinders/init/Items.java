package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.core.ForgeMod;
import com.dranonor.minecraft.forge.units.RegistryEntriesInit;

import net.minecraft.item.Item;

public class Items extends RegistryEntriesInit<Item> {
    public Items(ForgeMod mod) {
        super(mod, Item.class);
        // One finder item per type; values() runs FinderType's constructors on first use.
        for (FinderType type : FinderType.values()) {
            addNew(type.finder);
        }
    }
}
