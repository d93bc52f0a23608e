/*
 * Holds a set of block states parsed from a config string list. Each loadData replaces the set,
 * and getValues returns the current set itself, which is empty until the first load.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

public class BlockStates extends AbstractParsableList {

    protected BlockStatesSet states = new BlockStatesSet();
    protected final String comment;

    public BlockStates(UnitConfig config, String category, String key, String[] defaultValues, String comment) {
        super(config, category, key, defaultValues);
        this.comment = comment;
    }

    // *** AbstractParsableList

    @Override protected String getComment() {
        return comment;
    }

    /**
     * Builds a fresh set instead of clearing the old one, so a set obtained earlier from getValues
     * keeps the previous values.
     */
    @Override protected void parseConfigValues() {
        states = BlockStatesSet.parseFrom(configValues.toArray(new String[0]));
    }

    // ^ PUBLIC

    public Set<BlockState> getValues() {
        return states;
    }
}
