/*
 * Base for config entries that hold a list of strings. loadData reads the array from UnitConfig
 * under category and key, using the collected defaults and the subclass's comment. It stores the
 * trimmed, non-empty values in configValues, then calls parseConfigValues so the subclass can
 * rebuild its parsed form from them. Defaults added through the constructor or addDefaultValues
 * only take effect if they are added before loadData runs.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.AdPother;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractParsableList implements IReloadableData {

    protected final UnitConfig config;

    protected final String category;
    protected final String key;

    protected final List<String> defaultValues = new ArrayList<>();
    protected final List<String> configValues = new ArrayList<>();

    public AbstractParsableList(UnitConfig config, String category, String key,
                                String[] defaultValues) {
        this.config = config;
        this.category = category;
        this.key = key;
        this.defaultValues.addAll(asTrimmedList(true, defaultValues));
    }

    // ^ PUBLIC

    public void addDefaultValues(String... strings) {
        defaultValues.addAll(asTrimmedList(true, strings));
    }

    // ^ PROTECTED

    protected abstract String getComment();

    protected abstract void parseConfigValues();

    /**
     * Trims each string. With removeEmpty, blank ones are dropped, so {" a ", " "} gives [a];
     * without it the result is [a, ""]. Returns a new ArrayList, which callers may extend.
     */
    protected List<String> asTrimmedList(boolean removeEmpty, String... strings) {
        List<String> list = new ArrayList<>();
        for (String str : strings) {
            str = str.trim();
            if (!removeEmpty || !str.isEmpty())
                list.add(str);
        }
        return list;
    }

    /**
     * The delimiter is a regular expression for String.split, which also drops trailing empty
     * pieces: "a->b->" gives [a, b]. Blank pieces in the middle stay as empty strings.
     */
    protected List<String> split(String string, String delimiter) {
        String[] split = string.split(delimiter);
        return asTrimmedList(false, split);
    }

    protected List<String> splitArgs(String string) {
        return split(string, ",");
    }

    protected void logParsingError(String parsedString) {
        AdPother.getInstance().getLogger().error("Unable to parse " + key + " from " + CommonString.doubleQuoted(parsedString));
    }

    // *** IReloadableData

    @Override
    public void loadData() {
        String[] strings = UnitConfig.getStrArray(config, category, key, defaultValues.toArray(new String[0]), getComment());
        configValues.clear();
        configValues.addAll(asTrimmedList(true, strings));
        parseConfigValues();
    }

}
