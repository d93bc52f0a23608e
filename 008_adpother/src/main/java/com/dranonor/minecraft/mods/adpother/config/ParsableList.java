/*
 * Keeps a named list of strings in a config category and leaves the meaning of each entry to
 * subclasses, which supply the comment and the parsing. Defaults are gathered through
 * addDefaultValues before post-init. At post-init the list is read from the config with those
 * defaults, trimmed, stripped of blank entries, and handed to parseConfigValues.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.regs.IPostInit;
import com.dranonor.minecraft.mods.adpother.Main;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;

// provides the convenience methods for parsing

public abstract class ParsableList implements IPostInit
{
    protected final ForgeConfig config;
    protected final String category;
    protected final String key;
    protected final List<String> defaultValues = new ArrayList<>();
    protected final List<String> configValues = new ArrayList<>();

    public ParsableList(UnitConfig config, String category, String key)
    {
        this.config = config;
        this.category = category;
        this.key = key;
    }

    public void addDefaultValues(String ... strings)
    {
        // Blank strings are dropped. Only defaults added before onPostInit reach the config read.
        defaultValues.addAll(asTrimmedList(true, strings));
    }

    protected abstract String getComment();

    protected abstract void parseConfigValues(); // implement this

    // Conversion

    protected List<String> asTrimmedList(boolean removeEmpty, String ... strings)
    {
        List<String> list = new ArrayList<>();

        for (String str : strings)
        {
            str = str.trim();
            // With removeEmpty false, empty tokens are kept so argument positions stay aligned;
            // "a, ,b" gives [a, "", b].
            if (!removeEmpty || !str.isEmpty())
                list.add(str);
        }

        return list;
    }

    // Parsing
    protected List<String> split(String string, String delimiter)
    {
        // String.split treats the delimiter as a regex and drops trailing empty pieces.
        String[] split = string.split(delimiter);
        return asTrimmedList(false, split);
    }

    protected List<String> splitArgs(String string)
    {
        return split(string, ",");
    }

    // Errors

    protected void logParsingError(String parsedString)
    {
        Main.instance.getLogger().error("Unable to parse "+key + " from "+ CommonString.doubleQuoted(parsedString));
    }

    @Override
    public void onPostInit(FMLPostInitializationEvent event)
    {
        String[] strArray = ForgeConfig.getStrArray(config, category, key, defaultValues.toArray(new String[0]), getComment());

        // Clearing first stops a repeated post-init from duplicating entries.
        configValues.clear();
        configValues.addAll( asTrimmedList(true, strArray) );
        parseConfigValues();
    }
}
