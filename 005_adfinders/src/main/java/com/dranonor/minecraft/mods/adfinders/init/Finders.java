/*
 * Defines the three finder kinds. Each builds its Finder item with its own config file named after
 * the constant, and holds a Targets collection that Main fills during init. The constructors run
 * on first access to the enum, which Main forces in pre-init after setting the config.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adfinders.Main;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.mojang.realmsclient.gui.ChatFormatting;

import net.minecraft.init.Items;
import net.minecraft.item.Item;

public enum Finders {
    CHEMICALS(Items.field_151123_aH, ChatFormatting.DARK_GREEN, 7),
    METALS(Items.field_151043_k, ChatFormatting.GOLD, 8),
    GEMS(Items.field_151045_i, ChatFormatting.DARK_AQUA, 6);

    Finders(Item baseMaterial, ChatFormatting chatFormatting, int horizRange) {
        UnitConfig finderConfig = new UnitConfig(Main.instance.getConfig().getConfigDir(), name());
        instance = new Finder(Main.instance, finderConfig, name(), baseMaterial, horizRange, 1, chatFormatting);
        // Saved only after the Finder has been constructed with it.
        finderConfig.save();
    }

    public final Finder instance;
    public final Targets targets = new Targets();
}
