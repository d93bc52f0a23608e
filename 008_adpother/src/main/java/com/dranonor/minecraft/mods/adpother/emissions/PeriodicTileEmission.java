/*
 * Makes a block entity's emitter emit at the block's own position while the emitter reports itself
 * active there, every second when built through of. Updates are skipped while the chunk is not
 * entity-ticking or the block entity has no level. The unit is killed once the block entity at its
 * position is no longer this one.
 */
package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class PeriodicTileEmission extends AbstractEntityEmission<BlockEntity, Emitter> {
    protected PeriodicTileEmission(BlockEntity tile, Emitter emitter, GameTime updateInterval) {
        super(tile, emitter, updateInterval);
    }

    public static PeriodicTileEmission of(BlockEntity tile, Emitter emitter) {
        return new PeriodicTileEmission(tile, emitter, GameTime.second());
    }

    @Override
    public @Nullable Level getWorldLevel() {
        return getEntity().getLevel();
    }

    @Override
    public BlockPos getEntityBlockPos() {
        return this.getEntity().getBlockPos();
    }

    @Override
    public void onUpdate() {
        if (!isInEntityTickingChunk()) return;

        Level world = getWorldLevel();
        if (world == null) return;

        BlockEntity tile = getEntity();
        BlockPos pos = tile.getBlockPos();
        // After the block is removed or replaced, the unit stops instead of emitting on behalf of
        // the new block.
        if (!tile.equals(world.getBlockEntity(pos))) {
            kill();
            return;
        }

        Emitter emitter = getEmitter();
        // No emissionRate factor is applied here, unlike in PeriodicEntityEmission.
        if (emitter.isActive(world, pos)) {
            emitter.emitAt(world, pos);
        }
    }
}
