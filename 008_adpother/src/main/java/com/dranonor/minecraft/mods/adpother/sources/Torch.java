package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import java.util.Collections;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Torch extends SourceBase implements IEmitter {

    /**
     * Shared by all torches. It must be set before emitAt runs, or rate.get() fails.
     */
    public static ModConfigSpec.ConfigValue<Double> rate;

    public Torch(UnitConfig config, Properties<?> props) {
        super(config, props);
    }

    @Override
    public void emitAt(Level level, BlockPos pos, float factor) {
        // Applies the configured rate on top of the caller's factor. For example, factor 1 with
        // rate 0.5 emits half the configured amounts.
        super.emitAt(level, pos, factor * rate.get().floatValue());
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
