/*
 * Spreads a requested amount of a pollutant through a chunk or wider bounds and returns how much
 * was actually placed, which may fall short of the request. Every placement strategy starts from
 * the pollutant's concentration altitude for the local biome. spiral walks square rings outward
 * and then shifts vertically, random pumps one column at a time, and spots hands clusters to the
 * pollutant's generateAt. The combined methods run one strategy and give whatever is left of the
 * count to another.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public class Generator {

  public static int spiral(Level world, ChunkBounds bounds, Pollutant<?> pollutant, int amount) {
    int count = 0;
    int chunkHalf = 7;
    // The start column sits 7 blocks in from the minimum corner on both axes.
    int startX = bounds.getX().getMin().intValue() + chunkHalf;
    int startZ = bounds.getZ().getMin().intValue() + chunkHalf;
    BiomeId biome = BiomeId.from(world, new BlockPos(startX, 0, startZ));
    int startY = pollutant.getConcentrationAltitudeIn(biome);
    BlockPos startPos = new BlockPos(startX, startY, startZ);
    int maxLength = 15;
    int shiftY = 0;

    while(true) {
      // Each round runs the spiral from the two positions offset by shiftY from the start, which
      // are the same position when shiftY is zero; passShiftY keeps the offset the round began
      // with.
      int passShiftY = shiftY;
      nextPos:
      for(BlockPos currPos : new BlockPos[] { startPos.m_6630_(shiftY), startPos.m_6625_(shiftY) }) {
        if(count >= amount || world.m_151570_(currPos)) {
          return count;
        }

        // Pump start pos
        boolean isAdded = false;
        if(pollutant.pump(world, currPos)) {
          isAdded = true;
          count++;
        }

        // Side lengths run 1,1,2,2,…,14,14 because length grows after every second side below
        // maxLength. At 15 it grows only after a third side, so three sides of 15 are walked
        // before the check above ends the pass.
        int length = 1;
        int curStep = 0;
        while(true) {
          // Go with spiral until max size is reached
          for(Direction d : GameWorld.Directions.CLOCKWISE_HORIZONTALS) {
            // The offset only grows when this pass pumped nothing. A level that keeps accepting
            // pollutant is therefore scanned again in the next round.
            if(length > maxLength) {
              // Move further away vertically only if nothing was pumped at this level
              if(!isAdded) shiftY = passShiftY + 1;
              continue nextPos;
            }
            for(int i = 1; i <= length; i++) {
              if(count >= amount) return count;
              // Each step moves from the previous position, so consecutive sides chain into a
              // square spiral around the start.
              currPos = currPos.m_121945_(d);
              if(pollutant.pump(world, currPos)) {
                isAdded = true;
                count++;
              }
            }
            if(++curStep > 1 && length < maxLength || curStep > 2) {
              curStep = 0;
              length++;
            }
          }
        }
      }
    }
  }

  public static int generate(Level world, WorldBounds bounds, Pollutant<?> pollutant, int count) {
    return spots(world, bounds, pollutant, count);
  }

  public static  int spots (Level world, WorldBounds bounds, Pollutant<?> pollutant, int count) {
    int generated = 0;

    while(generated < count) {
      BlockPos pos = new BlockPos(bounds.getX().randomBetween(), 0, bounds.getZ().randomBetween());
      BiomeId biomeId = BiomeId.from(world, pos);
      int y = pollutant.getConcentrationAltitudeIn(biomeId);
      pos = pos.m_7918_(0, y, 0);
      int remain = count - generated;
      // The cluster size is random, from 1 up to a bound Mth derives from the full count, not from
      // what remains.
      int genCount = (int)(CommonMath.Random.between(1.0F, Mth.m_14116_(count)));
      if(genCount > remain) genCount = remain;
      int result = pollutant.generateAt(world, pos, genCount, 16);
      generated += result;
      // The first spot that takes nothing ends generation, so the total can stay below count.
      if(result == 0) break;
    }

    return generated;
  }

  /**
   * A position qualifies when its vertical distance from startY is no more than its distance to
   * the nearest X edge and to the nearest Z edge. For example, a block 3 from the closest X edge
   * may lie at most 3 above or below.
   */
  protected static boolean inPyramidBounds(ChunkBounds bounds, BlockPos currPos, int startY) {
    int minX = Math.min(
      Math.abs(bounds.getX().getMin().intValue() - currPos.m_123341_()),
      Math.abs(bounds.getX().getMax().intValue()   - currPos.m_123341_())
    );
    int minZ = Math.min(
      Math.abs(bounds.getZ().getMin().intValue() - currPos.m_123343_()),
      Math.abs(bounds.getZ().getMax().intValue()   - currPos.m_123343_())
    );
    int curY = Math.abs(currPos.m_123342_() - startY);
    return bounds.encloses(currPos) && curY <= minX && curY <= minZ;
  }

  public static int random(Level world, ChunkBounds bounds, Pollutant<?> pollutant, int count) {
    int pollutedCount = 0;
    // This is the column area of the bounds, so a 16 by 16 chunk gives 256 allowed misses.
    int columns = (bounds.getX().getMax().intValue() - bounds.getX().getMin().intValue() + 1)
      * (bounds.getZ().getMax().intValue() - bounds.getZ().getMin().intValue() + 1);
    int misses = 0;
    findPos:
    while (pollutedCount < count && misses < columns) {
      int x = bounds.getX().randomBetween();
      int z = bounds.getZ().randomBetween();
      BiomeId biome = BiomeId.from(world, new BlockPos(x, 0, z));
      int y = pollutant.getConcentrationAltitudeIn(biome);
      // Positions are tried outward from the concentration altitude, below then above at each
      // distance, down to level 0 and up to twice the altitude.
      for (int y0 = 0; y0 <= y; y0++) {
        for (int sign : new int[]{-1, 1}) {
          BlockPos blockPos = new BlockPos(x, y + (sign * y0), z);
          if (bounds.encloses(blockPos)) {
            int pumped = pollutant.pump(world, blockPos, count - pollutedCount);
            pollutedCount += pumped;
            // After any success a new random column is chosen. The method returns once count
            // is reached or as many columns as the chunk holds have pumped nothing.
            if (pumped > 0) continue findPos;
          }
        }
      }
      misses++;
    }
    return pollutedCount;
  }

  public static int randomAfterSpiral(Level world, ChunkBounds bounds, Pollutant<?> pollutant, int count) {
    int pollutedCount = 0;
    // The spiral places all but 64, and random fills the rest. For example, a count of 200 spirals
    // 136, and random gets 200 minus whatever the spiral placed.
    int randomReserve = 64;
    if (count > randomReserve)
      pollutedCount = spiral(world, bounds, pollutant, count - randomReserve);

    int left = count - pollutedCount;
    pollutedCount += random(world, bounds, pollutant, left);
    return pollutedCount;
  }

  public static int randomAndSpots(Level world, ChunkBounds bounds, Pollutant<?> pollutant, int count) {
    int randomCount = 256;
    // Random placement handles at most 256, and spots scatters the remainder across the same chunk
    // bounds.
    int pollutedCount = random(world, bounds, pollutant, Math.min(count, randomCount));
    int left = count - pollutedCount;
    pollutedCount += spots(world, bounds, pollutant, left);
    return pollutedCount;
  }

}
