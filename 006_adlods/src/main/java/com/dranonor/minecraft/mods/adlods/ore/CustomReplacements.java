/*
 * Defines a configurable list of block replacements, where each entry maps a target id to a
 * replacement id with an optional weight. It reuses the shared ore-placement base class under the
 * config key "customReplacements". Callers go through the static factory, which builds the object
 * and then loads its data.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.world.level.block.state.BlockState;

public class CustomReplacements extends AbstractOrePlacements
{
    public static CustomReplacements createAndLoad(
            UnitConfig config, String category, String[] defaultValues,
            BlockStatesSet replaceableBlocks, Function<UnitId, Optional<BlockState>> replacementMapper
    ) {
        // The protected constructor does not load anything, so this factory is the path that
        // returns an instance whose data has been read.
        CustomReplacements replacements = new CustomReplacements(config, category, defaultValues, replaceableBlocks, replacementMapper);
        replacements.loadData();
        return replacements;
    }

    protected CustomReplacements(
            UnitConfig config, String category, String[] defaultValues,
            BlockStatesSet replaceableBlocks, Function<UnitId, Optional<BlockState>> oreMapper)
    {
        super(config, category, "customReplacements", defaultValues, replaceableBlocks, oreMapper);
    }

    /**
     * This help text describes the entry syntax for the config category.
     */
    @Override protected String getComment()
    {
        return "Syntax: targetId -> replacementId\nWith weight: targetId -> replacementId, weight";
    }
}
