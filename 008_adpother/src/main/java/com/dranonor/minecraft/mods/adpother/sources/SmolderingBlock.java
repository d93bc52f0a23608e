/*
 * A block emitter whose output grows with nearby fire, and which is active only while carbon
 * pollution in its chunk is at a low grade for the local biome. emitAt multiplies the factor by
 * one plus the number of fire-tagged blocks among the loaded positions around it. isActive adds
 * the carbon check on top of the base check. It returns false on a non-server level, or when the
 * chunk has no carbon info.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class SmolderingBlock extends Emitter {

    public SmolderingBlock(UnitConfig config, Emitter.Properties<?> props) {
        super(config, props);
    }

    protected float getRate(LevelReader world, BlockPos emissionsPos) {
        // The +1 keeps the rate at 1 or more when there is no fire. For example, two fires around
        // give a rate of 3.
        return countFiresAround(world, emissionsPos) + 1;
    }

    protected int countFiresAround(LevelReader world, BlockPos emissionsPos) {
        int amount = 0;
        for (BlockPos posAround : GameWorld.Positions.getAroundCube(emissionsPos)) {
            // Unloaded positions are skipped, so they count as no fire.
            if (GameWorld.isBlockLoaded(world, posAround)) {
                BlockState state = world.getBlockState(posAround);
                if (state.is(BlockTags.FIRE)) amount++;
            }
        }
        return amount;
    }

    @Override
    public void emitAt(Level level, BlockPos emissionsPos, float factor) {
        super.emitAt(level, emissionsPos, factor * getRate(level, emissionsPos));
    }

    @Override
    public boolean isActive(LevelReader level, BlockPos emissionsPos) {
        if (super.isActive(level, emissionsPos) && (level instanceof ServerLevel world)) {
            final Pollutant<?> carbon = Pollutants.BuiltIn.CARBON.get();
            return WorldData.getChunkPollution(world, emissionsPos).getInfoFor(carbon)
                    .map(p -> p.getPercentageIn(BiomeId.from(world, emissionsPos))).map(Percentage::getGrade)
                    .map(Percentage.Grade.LOW::equals).orElse(false);
        }
        return false;
    }
}
