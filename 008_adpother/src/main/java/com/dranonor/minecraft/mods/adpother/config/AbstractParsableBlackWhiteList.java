/*
 * Keeps a parsed black list and white list of T, read from two config sub-entries under one entry.
 * isAllowed delegates to a CommonCollect.BlackWhiteList. loadData reads both sub-entries and hands
 * each trimmed string list to the subclass's parse. It then swaps in a new list object, so
 * isAllowed keeps answering from the old lists until that moment.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.CommonCollect;
import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.Names;

import java.util.Collections;
import java.util.List;

public abstract class AbstractParsableBlackWhiteList<T> extends AbstractParsableList {

    /**
     * Both lists start empty, so isAllowed can be called before loadData. loadData replaces this
     * object instead of changing it.
     */
    protected CommonCollect.BlackWhiteList<T> blackWhiteList = new CommonCollect.BlackWhiteList<>(Collections.emptyList(), Collections.emptyList());

    protected final String[] defaultBlackValues;
    protected final String[] defaultWhiteValues;

    public AbstractParsableBlackWhiteList(UnitConfig config, String category, String key) {
        this(config, category, key, new String[]{}, new String[]{});
    }

    /**
     * White defaults come before black defaults here, the opposite of the field order, so callers
     * must keep the argument order straight. The base class gets no defaults; these arrays are
     * used only by parseList.
     */
    public AbstractParsableBlackWhiteList(UnitConfig config, String category, String key, String[] defaultWhiteValues, String[] defaultBlackValues) {
        super(config, category, key, new String[]{});
        this.defaultWhiteValues = defaultWhiteValues;
        this.defaultBlackValues = defaultBlackValues;
    }

    // ^ PUBLIC

    protected abstract List<T> parse(List<String> strings);

    public boolean isAllowed(T t) {
        return blackWhiteList.isAllowed(t);
    }

    // *** AbstractParsableList

    @Deprecated @Override protected void parseConfigValues() {}

    /**
     * The sub-entry lives under the dotted name category.key, and blank strings are dropped before
     * parse sees them.
     */
    protected List<T> parseList(String subKey, String[] defaults) {
        String listCategory = Names.dotted().join(category, key);
        String[] strings = UnitConfig.getStrArray(config, listCategory, subKey, defaults, "");
        return parse(asTrimmedList(true, strings));
    }

    // *** IReloadableData

    @Override
    public void loadData() {
        blackWhiteList = new CommonCollect.BlackWhiteList<>(
                parseList("blackList", defaultBlackValues),
                parseList("whiteList", defaultWhiteValues)
        );
    }
}
