/*
 * Emits pollution from a living entity. emitFrom scales the given factor by the entity's weight,
 * skips near-zero results, and passes the amount to emitAt at the block that getOutletPosition
 * chooses.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class SourceLiving<E extends LivingEntity>
  extends SourceBase
{
    public SourceLiving(UnitConfig config, SourceBase.Properties<?> props) {
        super(config, props);
    }

    public void emitFrom(E living, final float factor)
    {
        float weight = ForgeEntity.getWeight(living, false);
        // For example, factor 0.5 and weight 4 give an amount of 2.0. A weight of zero yields
        // nothing, because of the check below.
        float amount = factor * weight;

        if (CommonMath.isAlmostZero(amount)) return;

        emitAt(living.m_9236_(), getOutletPosition(living), amount);
    }

    // Emits behind the entity if that block is loaded and empty, otherwise at the entity itself
    public BlockPos getOutletPosition(E living)
    {
        // The offset direction comes from m_122424_ applied to m_6350_. In a level that is not a
        // ServerLevel, the entity's own block is always used.
        Direction facing = living.m_6350_().m_122424_();

        BlockPos livingPos = living.m_20183_();
        BlockPos behindPos = livingPos.m_121945_(facing);

        if (living.m_9236_() instanceof ServerLevel level && (
                level.m_143340_(behindPos) && level.m_46859_(behindPos)))
            return behindPos;
        else
            return livingPos;
    }
}
