/*
 * Builds, for one finder, lists of target definition strings grouped by mod id, and syncs them
 * with per-mod config files. A fluent builder sets the current mod, name prefixes, suffixes,
 * delimiter and metadata. Each addOre call then turns an ore name and colour into one definition
 * per prefix-suffix pair in the current mod's list. syncWithConfigs passes these lists as defaults
 * to the config files and replaces them with what the files return, and toArray flattens all lists
 * for the finder. forMod resets every builder setting, so settings must be given after it.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonPath;
import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adfinders.AdFinders;
import com.dranonor.minecraft.mods.adfinders.target.Target;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class Definitions {
    private static final String NAME_ORE = "ore";
    private static final String DEFAULT_DELIMITER = "_";

    private final String finderName;
    /**
     * Builder state for the current mod, reset by each forMod call.
     */
    private String modId, delimiter, metadata;

    public enum Folders {
        TARGETS, DEFAULT, USER;

        @Override
        public String toString() {
            // TARGETS yields "Targets", the config subfolder that syncWithConfigs reads.
            return CommonString.capitalizeFirstChar(this.name().toLowerCase(Locale.ROOT));
        }
    }

    private final List<String> prefixes = new ArrayList<>();
    private final List<String> suffixes = new ArrayList<>();
    /**
     * Definition strings keyed by mod id after reserved path characters are replaced; the same key
     * names the config file in syncWithConfigs.
     */
    private final Map<String, List<String>> definitions = new HashMap<>();

    public Definitions(final String finderName) {
        this.finderName = finderName;
        // Vanilla is the starting mod, so definitions added before any forMod land under
        // minecraft.
        this._forMod("minecraft");
    }

    private static String properModId(final String modId) {
        // Keys pass through here on both get and put, so ids differing only in reserved characters
        // share one list.
        return CommonPath.replaceReservedCharsWith(modId, "_");
    }

    /**
     * Resets the delimiter to "_", the metadata to empty and clears both affix lists, but keeps
     * any definitions already stored for that mod.
     */
    private Definitions _forMod(final String modId) {
        this.modId = modId;
        this.delimiter = DEFAULT_DELIMITER;
        this.metadata = "";
        this.prefixes.clear();
        this.suffixes.clear();
        this.createAbsentDefList(modId);
        return this;
    }

    private void createAbsentDefList(final String modId) {
        if (this.getDefinitionsList(modId) == null) {
            this.putDefinitionsList(modId, new ArrayList<>());
        }
    }

    public Definitions forMod(final String modId) {
        return this._forMod(modId);
    }

    @Nullable
    private List<String> getDefinitionsList(final String modId) {
        return this.definitions.get(properModId(modId));
    }

    private void putDefinitionsList(final String modId, final List<String> list) {
        this.definitions.put(properModId(modId), list);
    }

    public Definitions withPrefixes(final String... prefixes) {
        // Replaces rather than appends, so only the prefixes from the last call apply.
        this.prefixes.clear();
        this.prefixes.addAll(Arrays.asList(prefixes));
        return this;
    }

    public Definitions withSuffixes(final String... suffixes) {
        this.suffixes.clear();
        this.suffixes.addAll(Arrays.asList(suffixes));
        return this;
    }

    public Definitions withOrePrefix() {
        return this.withPrefixes(NAME_ORE);
    }

    public Definitions withOreSuffix() {
        return this.withSuffixes(NAME_ORE);
    }

    public Definitions withDelimiter(final String delimiter) {
        this.delimiter = delimiter;
        return this;
    }

    public Definitions withNoDelimiters() {
        this.delimiter = "";
        return this;
    }

    public Definitions withMetaAll() {
        // Applies to ores added afterwards without explicit metadata; per the config comment, '*'
        // means all block states.
        this.metadata = "*";
        return this;
    }

    public Definitions withEmptyMeta() {
        this.metadata = "";
        return this;
    }

    public Definitions addOre(final String name, final int color) {
        final Ore ore = new Ore(name, color);
        return this.addOre(ore);
    }

    public Definitions addOre(final Ore ore) {
        return this.addOre(ore.getName(), ore);
    }

    /**
     * name is the block name to build, while the target passed on is always the ore's own name.
     * Several block names can therefore share one group.
     */
    public Definitions addOre(final String name, final Ore ore) {
        return this.addOre(name, ore, this.metadata);
    }

    public Definitions addOre(final Ore ore, final String metadata) {
        return this.addOre(ore.getName(), ore, metadata);
    }

    public Definitions addOre(final String name, final Ore ore, final String metadata) {
        return this.addOre(name, metadata, ore.getARGB(), ore.getName());
    }

    public Definitions addOres(final Ore... ores) {
        for (Ore ore : ores) this.addOre(ore);
        return this;
    }

    protected Definitions addOre(final String name, final String metadata, final int argb, final String target) {
        final ColorARGB color = ColorARGB.from(argb);
        // An empty affix list becomes a single empty string so the loop still yields one
        // definition. That entry stays until the next withPrefixes, withSuffixes or forMod call.
        // Two prefixes and three suffixes give six definitions.
        if (this.prefixes.isEmpty()) this.prefixes.add("");
        if (this.suffixes.isEmpty()) this.suffixes.add("");
        final List<String> list = this.getDefinitionsList(this.modId);
        // The current mod's list exists here, because the constructor and forMod both create it.
        assert list != null;
        for (String prefix : this.prefixes) {
            for (String suffix : this.suffixes) {
                list.add(this.definition(prefix, name, suffix, metadata, color, target));
            }
        }
        return this;
    }

    public void syncWithConfigs() {
        final Path configsDir = AdFinders.getInstance().getConfigsDir().resolve(Folders.TARGETS.toString());
        // Each file already in the Targets folder gets a list first, so config files for mods not
        // set up in code are read too.
        for (Path path : UnitConfig.listCustomConfigs(configsDir, null)) {
            String file = CommonPath.getFileNameOnly(path);
            this.createAbsentDefList(file); //different modId files for finders
        }
        for (Map.Entry<String, List<String>> entry : this.definitions.entrySet()) {
            final String modId = entry.getKey();
            final List<String> defList = entry.getValue();
            final UnitConfig config = UnitConfig.in(configsDir, modId);
            final String comment =
                "List of all blocks the finder should be looking for.\n" +
                "The format is <unitId>, <colorARGB> [, <groupName>]\n" +
                "\n" +
                "Id is a basic unit (block or item) identifier in <modId:unitName:meta> format.\n" +
                "ModId can be omitted for vanilla items. Meta can be omitted too if it equals 0.\n" +
                "UnitName must be lowercase, words separated by '_', words order - from private to common (example: black_iron_ore).\n" +
                "Use '*' char or '[]' as meta value to specify all possible values (all block states).\n" +
                "To define multiple block states, you can use block properties. The format is <modId:blockName:[prop1=value1, prop2=value2]>\n" +
                "Also you may use tags. The format is <#modId:tagPath> (example: #forge:ores/copper).\n" +
                "\n" +
                "Color in ARGB (Alpha, Red, Green, Blue) hex format (0xaarrggbb)\n" +
                "\n" +
                "Group name is necessary for having one needle for each ore group(one needle for all copper ores, one for all gold ores, etc.)\n" +
                "If not set then unitName will be used.\n";
            // The in-code list is passed as the default. After saving, the list is replaced by
            // whatever the config returned.
            final String[] defArray = UnitConfig.getStrArray(
                config, this.finderName, "targets",
                defList.toArray(new String[0]), comment
            );
            config.save();
            defList.clear();
            defList.addAll(Arrays.asList(defArray));
        }
    }

    public String[] toArray() {
        // The order across mods follows HashMap iteration and is not fixed; within one mod,
        // insertion order is kept.
        final List<String> allDefList = new ArrayList<>();
        for (List<String> defList : this.definitions.values()) {
            allDefList.addAll(defList);
        }
        return allDefList.toArray(new String[0]);
    }

    private String definition(
        final String namePrefix, final String regName, final String nameSuffix,
        final String metadata, final ColorARGB argb, final String target
    ) {
        // Prefix, ore name and suffix are joined with the current delimiter, and the resulting id
        // uses the current mod.
        String unitName = UnitId.joinWords(this.delimiter, new String[]{namePrefix, regName, nameSuffix});
        UnitId blockId = new UnitId(this.modId, unitName, metadata, false);
        return Target.definition(blockId, argb, target);
    }

    public static class Prefixes {
        private final List<String> prefixes = new ArrayList<>();

        public static Prefixes create() {
            return new Prefixes();
        }

        public Prefixes add(final String... words) {
            // The words are combined into one name before it is stored.
            final String prefix = UnitId.buildRegName(words);
            this.prefixes.add(prefix);
            return this;
        }

        public String[] toArray() {
            return this.prefixes.toArray(new String[0]);
        }
    }

    public static class Suffixes {
        private final List<String> suffixes = new ArrayList<>();

        public static Prefixes create() {
            return new Prefixes();
        }

        public Suffixes add(final String... words) {
            final String suffix = UnitId.buildRegName(words);
            this.suffixes.add(suffix);
            return this;
        }

        public String[] toArray() {
            return this.suffixes.toArray(new String[0]);
        }
    }
}
