/*
 * Maps source blocks to a replacement block state and a pollution threshold, parsed from config
 * lines of the form threshold% -> source -> replacement. parseConfigValues rebuilds the map after
 * each load. The two getters look a BlockState up in that map and fall back to empty or zero when
 * there is no entry.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.blocks.BlockStatesMap;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;

public class CustomReplacements extends AbstractParsableList {

    protected class Replacement {

        public final BlockState blockstate;
        public final Percentage threshold;

        public Replacement(BlockState blockstate, Percentage threshold) {
            this.blockstate = blockstate;
            this.threshold = threshold;
        }
    }

    protected final BlockStatesMap<Replacement> replacements = new BlockStatesMap<>();

    public CustomReplacements(UnitConfig config, String category) {
        super(config, category, "customReplacements", new String[]{});
    }

    // *** AbstractParsableList

    @Override protected String getComment() {
        return "List of blocks which this pollutant can replace." +
                "\nFormat: pollutionThreshold% -> targetID -> replacementID" +
                "\nExample: 10% -> minecraft:sand -> minecraft:gravel";
    }

    @Override protected void parseConfigValues() {
        // Cleared first so that lines removed from the config do not linger between reloads.
        replacements.clear();
        for (String string : configValues) {
            List<String> split = split(string, "->");
            // a missing threshold defaults to 0%
            if (split.size() == 2) split.add(0, "0%");
            // A line such as "10% -> a:b -> a:c" yields three parts. With fewer than three parts
            // the line is logged and skipped, and any parts past the third are ignored.
            boolean error = split.size() < 3;
            if (!error) {
                UnitId source = UnitId.from(split.get(1));
                UnitId dest = UnitId.from(split.get(2));
                error = source.isEmpty() || dest.isEmpty();
                if (!error) {
                    Percentage threshold = null;
                    BlockState replacement = null;
                    try {
                        threshold = Percentage.parse(split.get(0));
                        replacement = dest.getFirstMatchedState();
                    } catch (Exception e) {
                        error = true;
                    }
                    // A bad percentage, or a lookup that throws, is logged. A destination that
                    // matches no state is skipped silently, without a log.
                    if (!error && replacement != null) {
                        replacements.put(source, new Replacement(replacement, threshold));
                    }
                }
            }
            if (error) {
                logParsingError(string);
            }
        }
    }

    // ^ PUBLIC

    public Optional<BlockState> getReplacementFor(BlockState state) {
        return Optional.ofNullable(replacements.get(state)).map(rep -> rep.blockstate);
    }

    public Percentage getThresholdFor(BlockState state) {
        // Blocks with no entry give ZERO, so callers can compare against the result without
        // checking for presence first.
        return Optional.ofNullable(replacements.get(state)).map(rep -> rep.threshold).orElse(Percentage.ZERO);
    }
}
