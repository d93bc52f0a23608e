package com.dranonor.minecraft.forge.configs;

import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.data.IReloadableData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A list of strings read from one key of a config, each entry parsed by the subclass.
 */
public abstract class AbstractParsableList implements IReloadableData
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractParsableList.class);

    @Nullable
    protected final UnitConfig config;
    protected final String category;
    protected final String key;
    protected final List<String> defaultValues = new ArrayList<>();
    protected final List<String> configValues = new ArrayList<>();

    public AbstractParsableList(@Nullable final UnitConfig config, final String category, final String key, final String[] defaultValues)
    {
        this.config = config;
        this.category = category;
        this.key = key;
        this.defaultValues.addAll(asTrimmedList(true, defaultValues));
    }

    /** Added defaults reach the config on the next loadData. */
    public void addDefaultValues(final String... strings)
    {
        defaultValues.addAll(asTrimmedList(true, strings));
    }

    protected abstract String getComment();

    protected abstract void parseConfigValues();

    /** Trimmed strings; with removeEmpty, blank ones are dropped, else kept so positions stay aligned. */
    protected List<String> asTrimmedList(final boolean removeEmpty, final String... strings)
    {
        final List<String> list = new ArrayList<>();
        for (String str : strings)
        {
            str = str.trim();
            if (!removeEmpty || !str.isEmpty()) list.add(str);
        }
        return list;
    }

    /** The trimmed parts between the delimiter (a regular expression). */
    protected List<String> split(final String string, final String delimiter)
    {
        return asTrimmedList(false, string.split(delimiter));
    }

    protected List<String> splitArgs(final String string)
    {
        return split(string, ",");
    }

    protected void logParsingError(final String parsedString)
    {
        LOGGER.error("Unable to parse " + key + " from " + CommonString.quoted(parsedString));
    }

    /** Reads the entries (the defaults when the config has none) and parses them again. */
    @Override
    public void loadData()
    {
        final String[] strings = UnitConfig.getStrArray(config, category, key, defaultValues.toArray(new String[0]), getComment());
        configValues.clear();
        configValues.addAll(asTrimmedList(true, strings));
        parseConfigValues();
    }
}
