/*
 * Keeps a config-backed list of descendant targets, each with a threshold, a chance and an
 * optional group, parsed from strings of the form "threshold% -> kind:name, chance% [:group]".
 * createAndLoad builds the list under the key "descendants" and loads it. parseConfigValues
 * rebuilds the list from the raw config strings through Parser, which resolves the id's mod part
 * to either the deposit or the geode generator and looks the target up by name. Entries that fail
 * to parse are logged and skipped, so one bad line does not discard the rest.
 */
package com.dranonor.minecraft.mods.adlods.target;

import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.Parsers;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.dranonor.minecraft.mods.adlods.init.Features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;

public class Descendants extends AbstractParsableList implements IHaveConfig {

    /**
     * group is the empty string when the entry names no group.
     */
    public record Descendant(Percentage threshold, AbstractTarget target, Percentage chance, String group) {}

    protected final List<Descendant> descendants = new ArrayList<>();

    public static Descendants createAndLoad(UnitConfig config, String category, String[] defaultValues) {
        Descendants descendants = new Descendants(config, category, "descendants", defaultValues);
        descendants.loadData();
        return descendants;
    }

    protected Descendants(UnitConfig config, String category, String key, String[] defaultValues) {
        super(config, category, key, defaultValues);
    }

    /**
     * Read-only view, so callers see the current list after a reload but cannot change it.
     */
    public List<Descendant> list() {
        return Collections.unmodifiableList(descendants);
    }

    /**
     * Shuffles a copy, leaving the stored order intact; the same Random state yields the same
     * order.
     */
    public List<Descendant> shuffledList(Random random) {
        List<Descendant> list = new ArrayList<>(descendants);
        Collections.shuffle(list, random);
        return list;
    }

    protected String getComment() {
        return "" +
                "List of descendants (deposits/geodes) that will attempt to be generated after this (parent) one.\n" +
                "Format: threshold% -> descendant, chance% [:group]\n" +
                "  <threshold> - minimum percentage of the parent's size that must be reached to begin generating this descendant\n" +
                "  <descendant> - ID of the descendant in the following format: deposit:name or geode:name\n" +
                "  <chance> - chance of generating the descendant (from 0 to 100%)\n" +
                "  <group> - group name (optional parameter). Can contain only letters, digits or underscores [a-zA-Z0-9_].\n" +
                "All listed descendants will attempt to be generated in random order.\n" +
                "Group descendants to achieve logical \"or\" behaviour (only one descendant from each group will be generated).\n" +
                "Starting position will be chosen within the chunk where the parent's size has reached the threshold value.\n" +
                "Examples:\n" +
                "   90% -> deposit:diamond, 10%\n" +
                "   80% -> deposit:iron, 40% :metals\n" +
                "   70% -> geode:amethyst, 20%";
    }

    protected void parseConfigValues() {
        // Clearing first makes a reload replace entries instead of appending duplicates.
        descendants.clear();
        Parser parser = new Parser();
        for (String string : configValues) {
            try {
                // An entry whose target name is not found yields an empty Optional and is dropped
                // silently, without a log.
                parser.parse(string).ifPresent(descendants::add);
            } catch (Exception e) {
                parser.logError(AdLods.getInstance(), getConfig(), "Descendant", string, e);
            }
        }
    }

    public UnitConfig getConfig() {
        return config;
    }

    public static class Parser extends Parsers.AbstractParser {

        /**
         * Each required regex group must be present or parsing throws with a message naming the
         * part. For "80% -> deposit:iron, 40% :metals" this gives threshold 80%, id deposit:iron,
         * chance 40% and group "metals"; the "deposit" part picks the deposit generator, which is
         * then asked for "iron".
         */
        public Optional<Descendant> parse(CharSequence input) throws Exception {
            Percentage threshold = getGroup("threshold", input).map(Percentage::parse).orElseThrow(() -> new Exception("Invalid threshold"));
            UnitId id = getGroup("id", input).map(UnitId::from).filter(UnitId::notEmpty).orElseThrow(() -> new Exception("Invalid id"));
            Percentage chance = getGroup("chance", input).map(Percentage::parse).orElseThrow(() -> new Exception("Invalid chance"));
            String group = getGroup("group", input).orElse("");
            Features features = AdLods.getInstance().features;
            AbstractTargetGenerator<?> generator = switch (id.getModId()) {
                case "deposit" -> features.depositGenerator.get();
                case "geode" -> features.geodeGenerator.get();
                // Thrown here and caught by parseConfigValues, which logs the entry and moves on.
                default -> throw new Exception("Invalid target ID: " + id);
            };
            return generator.findByName(id.getRegName()).map(target -> new Descendant(threshold, target, chance, group));
        }

        protected String percentage() {
            // Integer part 0 to 100 with an optional decimal fraction, e.g. "40%" or "12.5%"; a
            // leading zero such as "07%" does not match.
            return "\\b(0|[1-9][0-9]?|100)(\\.\\d+)?%";
        }

        protected String regex() {
            // Anchored at both ends, so trailing text rejects the entry; the trailing group
            // segment is optional.
            return "^" + grp("threshold", percentage())
                    + delim("->")
                    + grp("id", unit_id())
                    + delim(",")
                    + grp("chance", percentage())
                    + grp_non(delim(":") + grp("group", "\\w+"), true)
                    + "$";
        }
    }
}
