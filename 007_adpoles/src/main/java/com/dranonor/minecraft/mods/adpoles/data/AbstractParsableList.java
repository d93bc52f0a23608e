/*
 * Holds a configurable list of strings. Defaults are collected at construction and through
 * addDefaultValues. loadData passes them with the subclass comment to the config, keeps the
 * trimmed non-empty entries in configValues, and then hands off to the subclass's
 * parseConfigValues, which can use the splitting and error-logging helpers.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpoles.AdPoles;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractParsableList
{
    protected final UnitConfig config;
    protected final String category;
    protected final String key;
    protected final List<String> defaultValues = new ArrayList<>();
    protected final List<String> configValues = new ArrayList<>();

    public AbstractParsableList( final UnitConfig config, final String category, final String key, final String[] defaultValues) {
        this.config = config;
        this.category = category;
        this.key = key;
        this.defaultValues.addAll(asTrimmedList(true, defaultValues));
    }

    public void addDefaultValues( final String... strings) {
        defaultValues.addAll(asTrimmedList(true, strings));
    }

    protected abstract String getComment();

    protected abstract void parseConfigValues();

    /**
     * Trims each element, which must be non-null. With removeEmpty false, blank entries stay so
     * argument positions are kept: " a ", "" gives ["a", ""].
     */
    protected List<String> asTrimmedList(final boolean removeEmpty, final String... strings) {
        final List<String> list = new ArrayList<>();
        for (String str : strings) {
            str = str.trim();
            if (!removeEmpty || !str.isEmpty()) {
                list.add(str);
            }
        }
        return list;
    }

    /**
     * The delimiter is a regular expression, as String.split expects, and trailing empty parts are
     * dropped: "a, ,b," gives ["a", "", "b"].
     */
    protected List<String> split( final String string,  final String delimiter) {
        final String[] split = string.split(delimiter);
        return asTrimmedList(false, split);
    }

    protected List<String> splitArgs( final String string) {
        return split(string, ",");
    }

    protected void logParsingError(final String parsedString) {
        AdPoles.getInstance().getLogger().error("Unable to parse " + key + " from " + CommonString.doubleQuoted(parsedString));
    }

    public void loadData() {
        // Defaults must all be added before this call, since they are what the config receives.
        // Clearing first makes a reload replace the earlier entries rather than append to them.
        final String[] strArray = UnitConfig.getStrArray(config, category, key, defaultValues.toArray(new String[0]), getComment());
        configValues.clear();
        configValues.addAll(asTrimmedList(true, strArray));
        parseConfigValues();
    }
}
