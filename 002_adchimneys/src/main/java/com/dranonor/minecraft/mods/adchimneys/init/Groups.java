/*
 * Each group constant carries an enabled flag that init loads from a 'groups' config file. init
 * sets the category comment, then reads one boolean per group, keyed by its lower-case name, with
 * the current value as the default, and saves the file. init must run before isEnabled is read if
 * the config is to take effect.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import java.util.Locale;

public enum Groups implements IForgeEnum
{
    BRICK, COBBLESTONE, CONCRETE, GLASS, TERRACOTTA, OTHER;

    /**
     * Public and mutable; init never reads or writes it, so it stays true unless other code
     * changes it.
     */
    public boolean display = true;
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }

    public String func_176610_l() { return getLowerCase(name()); }


    public static void init(ForgeMod mod)
    {
        String category = Groups.class.getSimpleName();
        String configName = category.toLowerCase(Locale.ROOT);
        UnitConfig config = new UnitConfig(mod.getConfig().getConfigDir(), configName);

        config.setCategoryComment(category, "Enables / disables a whole group of blocks\n" +
            "If you want to completely unregister these blocks, you must also set 'registerDisabledUnits' to FALSE in forgeendertech.cfg");

        for (Groups group : Groups.values())
        {
            // The current field value is the default, so a missing entry is written as true on the
            // first run.
            group.enabled = config.getBool(category, group.func_176610_l(), group.enabled, "");
        }

        config.save();
    }

}
