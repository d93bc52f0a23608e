/*
 * Keeps a configurable set of block states, read from the "movableApexes" config list, and answers
 * membership queries against it. The constructor only defines the config entry; contains sees an
 * empty set until loadData parses the current config strings, and each reload replaces the whole
 * set.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.data.IReloadableData;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

public class MovableApexes implements IReloadableData {

    protected ConfigValue<List<? extends String>> configValues;

    protected BlockStatesSet states = new BlockStatesSet();

    public MovableApexes(IConfigValueBuilder builder, String comment, String... defaultValues) {
        this.configValues = builder
            .comment(comment)
            .defineList("movableApexes", defaultValues, value -> {
                // An entry is accepted only if it names a tag or resolves to at least one block
                // state.
                return UnitId.from(value).isTag() ||
                       UnitId.from(value).getFirstMatchedState() != null;
            });
    }

    public boolean contains(BlockState state) {
        return states.contains(state);
    }

    @Override public void loadData() {
        states = BlockStatesSet.parseFrom(configValues.get().toArray(new String[0]));
    }
}
