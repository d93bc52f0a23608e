/*
 * Emission source base for entities: subclasses supply an alignment, and pollution is placed at
 * the block containing the aligned point on the entity.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public abstract class AbstractEntity extends Emitter {

    public AbstractEntity(final UnitConfig config, final Properties<?> props) {
        super(config, props);
    }

    public abstract WorldEvents.Alignment getEmissionsAlignment();

    @Override
    public BlockPos getExhaustPosition(final LevelAccessor levelAccessor, final INBTSource<?> source, final BlockPos defaultPos) {
        // When the source is an Entity, the alignment's position vector for that entity is
        // converted to its containing block. Any other source falls back to defaultPos.
        return source instanceof Entity entity ? BlockPos.containing(getEmissionsAlignment().getPositionVec(entity)) : defaultPos;
    }
}
