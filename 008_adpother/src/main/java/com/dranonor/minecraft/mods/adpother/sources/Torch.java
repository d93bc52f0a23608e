/*
 * A source with no related blocks, no active tag and an empty identity tag, so its type is the
 * only thing that identifies it. Its emission amounts still come from SourceBase's properties and
 * config.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import java.util.Collections;
import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Torch extends SourceBase implements IEmitter {

    /**
     * Shared by all placed torches (WallTorches), applied on their random ticks; dropped torches have their own rate.
     */
    public static ModConfigSpec.ConfigValue<Double> rate;

    public Torch(UnitConfig config, Properties<?> props) {
        super(config, props);
    }

    @Override
    public void onPostInit() {
    }

    @Override
    public Type getType() {
        return Type.BLOCK;
    }

    @Override
    public Set<BlockState> getRelatedBlocks() {
        return Collections.emptySet();
    }

    @Override
    public String getActiveTag() {
        return "";
    }

    @Override
    public KeyValuePair getIdentityTag() {
        return KeyValuePair.EMPTY;
    }

}
