/*
 * Charcoal-pit emission source that releases its pollution into the first air block above the pit,
 * not at the pit itself.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class CharcoalPit extends Emitter {

    public CharcoalPit(final UnitConfig config, final Properties<?> props) {
        super(config, props);
    }

    public static Properties<?> tile(final String activeTag) {
        return Properties.tile(activeTag).customFactory(CharcoalPit::new);
    }

    @Override
    public void emitAt(final Level level, BlockPos pos, final float factor) {
        // Starts one block above pos and climbs until it finds air, then emits once and stops. If
        // it leaves the build height first, nothing is emitted.
        do {
            pos = pos.above();
            if (GameWorld.isAirBlock(level, pos)) {
                super.emitAt(level, pos, factor);
                return;
            }
        } while (!level.isOutsideBuildHeight(pos));
    }
}
