package com.dranonor.minecraft.forge.configs;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.units.UnitId;

import javax.annotation.Nullable;

/**
 * A config list of block ids ("modid:name[:meta]" or "#tag") read into the block states they match.
 */
public abstract class BlockStateList extends AbstractParsableList
{
    private final String comment;
    protected BlockStatesSet states = new BlockStatesSet();

    public BlockStateList(@Nullable final UnitConfig config, final String category, final String key, final String[] defaultValues, final String comment)
    {
        super(config, category, key, defaultValues);
        this.comment = comment;
    }

    @Override
    protected String getComment()
    {
        return comment;
    }

    /**
     * An id that is not one is reported and skipped.
     */
    @Override
    protected void parseConfigValues()
    {
        states = new BlockStatesSet();
        for (final String value : configValues)
        {
            final UnitId id = UnitId.from(value);
            if (id.isEmpty()) logParsingError(value);
            else states.add(id);
        }
    }
}
