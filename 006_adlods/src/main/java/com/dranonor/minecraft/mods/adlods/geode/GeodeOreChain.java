/*
 * Grows one geode as an ore chain. The inherited walk visits positions, and each valid one is
 * classified by a noisy ellipsoid test into crack, filling or a shell layer, then replaced with
 * that part's placements. Replaced inner-wall blocks are collected, and build() grows crystals on
 * them only after the whole walk finishes. Positions in chunks that cannot be written now are
 * counted as deferred, and one entry point per chunk is saved. A chain smaller than its geode is a
 * deferred part and skips the origin's region, except for its own start position.
 */
package com.dranonor.minecraft.mods.adlods.geode;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOrePlacements;
import com.dranonor.minecraft.mods.adlods.ore.Miscellaneous;
import com.dranonor.minecraft.mods.adlods.ore.WeightedOre;
import com.dranonor.minecraft.mods.adlods.target.AbstractTargetOreChain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class GeodeOreChain extends AbstractTargetOreChain<Geode>
{
  protected final Geode.State geode;
  /**
   * Lets onValidFound save at most one deferred entry point per chunk.
   */
  protected final Set<ChunkPos> entryPointChunks = new HashSet<>();
  /**
   * Filled by replaceWithOre during the walk, read by placeCrystals, and cleared at the start of
   * build.
   */
  protected final List<BlockPos> crystalGrounds = new ArrayList<>();
  protected final boolean deferredPart;
  protected final NormalNoise normalNoise;

  protected GeodeOreChain(Geode.State geode, BlockPos startPos, int size, Miscellaneous miscellaneous, boolean testing, Random random) {
    super(geode.level(), geode.target(), geode.originPos(), startPos, size, miscellaneous, testing, random);
    this.geode = geode;
    this.deferredPart = size < geode.size();
    // The noise is seeded from the origin position, so every chain of the same geode sees the same
    // wavy boundary. That keeps deferred parts lining up with the first part.
    this.normalNoise = NormalNoise.create(RandomSource.create(geode.originPos().asLong()), -4, 1d);
  }

  @Override protected boolean replaceWithOre(BlockPos pos)
  {
    var placements = getPlacements(pos).orElse(null);
    if (placements != null) {
      boolean replaced = target.replaceWithOre(worldGenLevel, pos, placements, testing, random);
      // The reference comparison against the inner wall's placements means only blocks actually
      // replaced by the inner wall become crystal grounds.
      if (replaced && placements == target.layers.get(GeodeLayer.Type.INNER_WALL).placements()) {
        crystalGrounds.add(pos);
      }
      return replaced;
    }
    return false;
  }

  /**
   * Checks run from the centre outward, and the first match wins. With filling radius 8 and
   * thicknesses 2, 2, 1, a point at distance 9 gets the inner wall, 11 the middle wall, 12.5 the
   * outer wall, and 14 nothing. Layer order is the enum's declaration order.
   */
  protected Optional<AbstractOrePlacements> getPlacements(BlockPos pos)
  {
    // crack takes precedence over everything else
    if (geode.hasCrack() && withinRadius(geode.crackPos(), pos, geode.crackRadius()))
        return Optional.of(target.crack.placements());

    // inner filling for empty space
    var radius = geode.fillingRadius();
    if (withinRadius(originPos, pos, radius))
        return Optional.of(target.filling.placements());

    // layers for geode's "shell"
    for (var type : GeodeLayer.Type.values()) {
      radius += geode.layerThickness(type);
      if (withinRadius(originPos, pos, radius))
          return Optional.of(target.layers.get(type).placements());
    }

    return Optional.empty();
  }

  protected void placeCrystals()
  {
    var placements = target.crystals.placements();
    for (var groundPos : crystalGrounds)
    {
      var groundState = level.getBlockState(groundPos);
      // The picked ore's weight is read as a percent chance; an empty pick means no crystal.
      var crystalOre = placements.pickOreFor(groundState, random);
      boolean crystalExists = crystalOre.map(WeightedOre::getWeight)
                                        .map(Percentage::value).map(Percentage::takeChance)
                                        .orElse(false);
      // Directions are tried in shuffled order, and the first successful placement ends the loop,
      // so each ground block gets at most one crystal.
      if (crystalExists) for (final Direction direction : GameWorld.Directions.of().all().shuffle().toArray())
      {
        var pos = groundPos.relative(direction);
        // The filling radius is the limit, so crystals only grow into the hollow interior and
        // never into the shell.
        if (!withinRadius(originPos, pos, geode.fillingRadius())) continue; // skip non-geode positions
        if (!inFullWorld() && !inGenRegion(new ChunkPos(pos))) continue; // skip positions outside generating region (chunk)
        var crystal = crystalOre.get().getBlockState();
        // Facing is set to the growth direction, so the crystal points away from its ground block.
        if (crystal.hasProperty(BlockStateProperties.FACING)) {
          crystal = crystal.setValue(BlockStateProperties.FACING, direction);
        }
        crystal = IWaterLoggable.getStateForPlacementAt(level, pos, crystal);
        if (target.placeAndUpdate(level, pos, crystal)) break;
      }
    }
  }

  @Override protected boolean isOutsideBounds(BlockPos pos) {
    // The noisy outer shell bounds the walk, in addition to the base chain's own limits.
    return !withinRadius(originPos, pos, geode.outerRadius()) || super.isOutsideBounds(pos);
  }

  /**
   * The radius is shifted by noise scaled by the filling radius and the target's multiplier. It is
   * then split into horizontal and vertical radii by the proportions, giving an ellipsoid test.
   * For example, with horizontal 4 and vertical 2, an offset of (2,1,2) gives 4/16+1/4+4/16 =
   * 0.75, which is inside. An offset of (3,1,3) gives 1.375, which is outside.
   */
  protected boolean withinRadius(BlockPos centerPos, BlockPos pos, float radius)
  {
    final float noiseMultiplier = geode.fillingRadius() * target.noiseMultiplier;

    // try to make geodes wavier
    var noiseOffset = (float) normalNoise.getValue(pos.getX(), pos.getY(), pos.getZ()) * noiseMultiplier;

    // apply noise to the given radius
    radius += noiseOffset;

    float proportions = target.getMiscellaneous().proportions;
    float horizRadiusSqr = Mth.square(Geode.horizRadius(radius, proportions));
    float vertRadiusSqr = Mth.square(Geode.vertRadius(radius, proportions));
    // A near-zero radius would make the divisions below blow up, so it counts as outside.
    if (CommonMath.isAlmostZero(horizRadiusSqr) || CommonMath.isAlmostZero(vertRadiusSqr)) return false;

    // Per-axis checks reject far points before the combined sum is computed.
    float distX = Mth.square(pos.getX() - centerPos.getX());
    if (distX > horizRadiusSqr) return false;

    float distY = Mth.square(pos.getY() - centerPos.getY());
    if (distY > vertRadiusSqr) return false;

    float distZ = Mth.square(pos.getZ() - centerPos.getZ());
    if (distZ > horizRadiusSqr) return false;

    return (distX / horizRadiusSqr + distY / vertRadiusSqr + distZ / horizRadiusSqr) <= 1f;
  }

  @Override protected boolean isValidPath(BlockPos pos)
  {
    // A deferred part leaves the origin's generating region alone. Its start position is exempt so
    // the walk can begin.
    if ( deferredPart && !getStartPos().equals(pos) && inOriginGenRegion(new ChunkPos(pos))) {
      return false; // skip blocks of the origin generating region
    }
    return super.isValidPath(pos);
  }

  @Override protected boolean isValidBlock(BlockPos pos)
  {
    if ( deferredPart && !getStartPos().equals(pos) && inOriginGenRegion(new ChunkPos(pos))){
      return false; // skip blocks of the origin generating region
    }

    return super.isValidBlock(pos);
  }

  /**
   * Only successful replacements raise count. Positions in the deferred region raise deferred
   * whether or not an entry point is found.
   */
  @Override protected boolean onValidFound(BlockPos pos)
  {
    var chunk = new ChunkPos(pos);
    if ( inFullWorld() || inGenRegion(chunk) )
      { if (replaceWithOre(pos)) count++; }
    else if ( inDeferredRegion(chunk) )
      {
        deferred++; getEntryPoint(pos).ifPresent(entryPoint ->
        {
          if (entryPointChunks.add(new ChunkPos(entryPoint)))
              saveDeferredEntryPoint(entryPoint);
        });
      }
    return true;
  }


  @Override public void build()
  {
    // Clearing first stops a reused chain from growing crystals on earlier grounds. Crystals come
    // after super.build() because their grounds are recorded during the walk.
    crystalGrounds.clear();
    super.build();
    placeCrystals();
  }
}
