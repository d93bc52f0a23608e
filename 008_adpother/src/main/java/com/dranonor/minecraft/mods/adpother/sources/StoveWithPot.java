/*
 * An emitter that counts as active only while a block from the pot list sits directly above it and
 * that block's entity reports cooking progress. block() and tile() both preset that list and
 * emissions of 1 carbon and 0.1 sulfur. isActive checks the block state above, serializes its
 * block entity and tests the cook tags.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;

public class StoveWithPot extends Emitter {

    public static String[] COOKING_POTS
            = new String[]{
            "farmersdelight:cooking_pot:*",
            "farmersdelight:skillet:*",
            "twilightdelight:fiery_cooking_pot:*",
            "meadow:cooking_cauldron:*"
    };

    /**
     * Either tag being positive is enough; an absent tag reads as 0 and does not count.
     */
    public static final List<String> POT_ACTIVE_TAGS = List.of("CookTime", "CookingTime");

    public static Properties<?> block() {
        return Emitter.Properties.block()
                .activeTag("#hardcoded_cooking_pot_check")
                .customFactory(StoveWithPot::new)
                .relatedBlocks(COOKING_POTS)
                .carbon(1f)
                .sulfur(0.1f);
    }

    public static Properties<?> tile() {
        return Emitter.Properties.tile("#hardcoded_cooking_pot_check")
                .customFactory(StoveWithPot::new)
                .relatedBlocks(COOKING_POTS)
                .carbon(1f)
                .sulfur(0.1f);
    }

    public StoveWithPot(UnitConfig config, Properties<?> props) {
        super(config, props);
    }

    /**
     * Subclasses can override this to check other tags.
     */
    protected List<String> getPotActiveTags() {
        return POT_ACTIVE_TAGS;
    }

    @Override
    public boolean isActive(LevelReader level, BlockPos pos) {
        var checkPos = pos.above();
        // The exact block state above must be one of the related states, so a stove with nothing
        // on it is never active.
        if (!getRelatedBlocks().contains(level.getBlockState(checkPos))) return false;
        CompoundTag compound = INBTSource.of(level.getBlockEntity(checkPos)).serialize();
        for (var tag : getPotActiveTags())
            if (compound.getInt(tag) > 0)
                return true;
        return false;
    }

}
