/*
 * Pollution gas that moves only vertically, driven by its pollutant's motion facing and velocity
 * plus any pumped chimney airflow. When a moving gas meets another it may merge a unit into one of
 * the same block, swap carried states with a slower gas of another block, or stack beside it. A
 * gas that settles on a whole block becomes stuck, a flag synced to clients. On the server, stuck
 * gas updates only every stuckUpdateInterval; it then pushes pollution into exhaust pumps from
 * vent ducts or spreads it into the world. Clients also recompute the horizontal render width,
 * which narrows inside chimneys and ducts.
 */
package com.dranonor.minecraft.mods.adpother.entities;

import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts;
import com.dranonor.minecraft.mods.adpother.pollution.Spread;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;

public class GasEntity extends AbstractCarrier {

  /**
   * Y render scale, and also the width when the gas is not inside a chimney or duct; kept just
   * under a full block.
   */
  public static final float FULL_RENDER_SCALE = 0.99f;
  public static ConfigValue<Integer> maxGasEntitiesInChunk;

  /**
   * Compared with tickCount in baseTick: stuck gas older than this and outside a chimney is
   * dropped as an item.
   */
  static final long maxExistence = GameTime.inServerTicks(CommonTime.Interval.minutes(5));

  /**
   * Per-entity timer; its pastIn check gates the server update of stuck gas.
   */
  protected final GameTime stuckUpdateInterval = GameTime.seconds(3);

  /**
   * Synced so the client can stop simulating stuck gas as well.
   */
  protected static final EntityDataAccessor<Boolean> STUCK = SynchedEntityData.defineId(GasEntity.class, EntityDataSerializers.BOOLEAN);

  /**
   * One search object per gas, queried each time the stuck gas sits in a vent duct.
   */
  protected WorldSearch.ClosestActiveExhaustPumps closestActiveExhaustPumps = new WorldSearch.ClosestActiveExhaustPumps();
  /**
   * Stays 0 until updateRenderSizeXZ runs on the client.
   */
  protected float renderScaleXZ = 0f;

  public GasEntity(EntityType<?> entityType, Level level) {
    super(entityType, level);
  }

  public GasEntity(Level level, BlockPos sourceBlockPos, BlockState carriedBlockState) {
    super(AdPother.getInstance().entities.gas.get(), level, sourceBlockPos, carriedBlockState);
  }

  @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
    super.defineSynchedData(builder);
    builder.define(STUCK, false);
  }

  public boolean isStuck() {
    return getEntityData().get(STUCK);
  }

  public void setStuck(boolean value) {
    getEntityData().set(STUCK, value);
  }

  @Override public boolean ignoreExplosion(Explosion explosion) {
    // gas is not affected by explosions
    return true;
  }

  /**
   * Each gas uses the velocity of its own biome. A missing pollutant counts as 0, and equal
   * velocities give false, so neither gas in a tie swaps.
   */
  public boolean fasterThan(GasEntity otherGas) {
    float thisGasVelocity = getPollutant().map(p -> p.getMotionVelocityIn(BiomeId.from(level(), blockPosition()))).orElse(0f);
    float otherGasVelocity = otherGas.getPollutant().map(p -> p.getMotionVelocityIn(BiomeId.from(otherGas.level(), otherGas.blockPosition()))).orElse(0f);
    return thisGasVelocity > otherGasVelocity;
  }

  @Override public void baseTick() {
    if (!isAlive()) return;
    // stuck gas is only updated from time to time on the server
    if (isServerSide() && isStuck()) {
      if (!stuckUpdateInterval.pastIn(level())) return;
    }

    // Runs before the client returns for stuck gas, so a stuck gas still resizes when the chimney
    // around it changes.
    if (isClientSide()) updateRenderSizeXZ();
    if (isClientSide() && isStuck()) {
      return;
    }
    if (level() instanceof ServerLevel serverLevel) {
      serverLevel.resetEmptyTime();

      // skip positions where entities are not ticking
      if (!serverLevel.isPositionEntityTicking(blockPosition())) return;
    }

    var carriedState = getCarriedBlockState().orElse(null);
    var pollutant = getPollutant().orElse(null);
    // Gas that carries nothing, carries a non-pollutant or air, holds no pollution, or sits
    // outside the build height is discarded on the server by the else branch below.
    if (carriedState != null && pollutant != null && pollutant != Blocks.AIR && pollutant.getCarriedPollutionAmount(carriedState) > 0 &&
        !level().isOutsideBuildHeight(blockPosition())) {

      if (isStuck() && level() instanceof ServerLevel serverLevel) {
        BlockPos pos = blockPosition();
        // drop as item:
        // - after existing long outside a chimney
        // - or after touching a fluid
        if (tickCount > maxExistence && !GameWorld.SmokeContainers.isChimney(serverLevel, pos) || !serverLevel.getFluidState(pos).isEmpty()) {
          // Returns even if the drop fails and the gas survives.
          dropAsItem(serverLevel, 0f);
          return;
        }
      }

      if (level() instanceof ServerLevel serverLevel) {
        BlockPos pos = getCenterPosition(this).toBlockPos();
        // Compared by reference: any returned state other than the carried one means the block was
        // affected, so the gas takes the new state and ends this tick.
        BlockState newState = pollutant.tryAffectBlockAt(serverLevel, pos, Optional.empty(), AbstractPollutionImpacts.ImpactType.CONTACT, carriedState);
        if (newState != carriedState) {
          setCarriedBlockState(Optional.of(newState));
          return;
        }
      }

      Optional<Direction> motionFacing = pollutant.getMotionFacing(level(), blockPosition());
      double motionY = 0;
      BlockPos pos = blockPosition();
      var airflow = GameWorld.SmokeContainers.getPumpedChimneyAirflow(level(), pos);
      if (motionFacing.isPresent() || airflow.isPresent()) {
        float velocity = pollutant.getMotionVelocityIn(BiomeId.from(level(), pos));
        if (motionFacing.filter(Direction.DOWN::equals).isPresent()) velocity = -velocity;
        // Example: velocity 0.1 facing DOWN becomes -0.1; with airflow 0.3 the absolute value of
        // the sum is 0.2, which is then enclosed in the bounds 0.3 to 1. The absolute value makes
        // any airflow-driven velocity non-negative before it is bounded.
        if (airflow.isPresent()) {
          velocity = FloatBounds.between(airflow.get(), 1f).enclose(Math.abs(velocity + airflow.get()));
        }
        motionY = velocity;
      }
      // Horizontal motion is always cleared; with neither facing nor airflow the gas gets no
      // vertical motion and cannot pass through.
      setDeltaMovement(0, motionY, 0);

      boolean canPassThrough = false;
      double motionY1 = getDeltaMovement().y;
      if (motionY1 != 0) {
        var nextBB = getBB(getNextPosition());
        var currentBlock = blockPosition();
        // Samples the leading face of the next bounding box: its bottom when falling, its top when
        // rising.
        var nextBlock = BlockPos.containing(getX(), motionY1 < 0 ? nextBB.minY : nextBB.maxY, getZ());
        // Moving within one block needs no passability check.
        if (currentBlock.equals(nextBlock)) {
          canPassThrough = true;
        }
        else {
          Direction facing = motionY1 < 0 ? Direction.DOWN : Direction.UP;
          // The exit face of this block and the entry face of the next must both let the gas
          // through, and the next block must have no pumped airflow running against the motion.
          if (pollutant.canPassThrough(level(), currentBlock, facing, facing) &&
              pollutant.canPassThrough(level(), nextBlock, facing.getOpposite(), facing.getOpposite()) &&
              // no pumped airflow in the next block, or one going the same way
              GameWorld.SmokeContainers.getPumpedChimneyAirflow(level(), nextBlock).filter(s -> !CommonMath.sameSign(s, getDeltaMovement().y())).isEmpty()) {
            canPassThrough = true;
          }
        }
      }

      boolean entityCollided = false;
      if (canPassThrough) {
        setStuck(false);
        int blockSize = 1;
        double motionSign = Math.signum(getDeltaMovement().y);
        // Only living gases hit by this tick's motion are considered, and the loop ends at the
        // first one that stops or changes this gas.
        for (GasEntity otherGas : getCollidedWithIfMove(GasEntity.class, getMotion(this), Entity::isAlive)) {

          // Merging: of two same-block gases, whichever moves, the smaller hands one unit to the
          // larger (equal ones: this to the other), ending the tick; a full one takes none.
          if (isServerSide() && (spreadTo(otherGas, 0) && spend() || otherGas.spreadTo(this, 1) && otherGas.spend())) return;
          // A full gas moves on past one of its own.
          if (carriesSameBlock(otherGas.getPollutant()) && getPollutionAmount() >= getPollutionCapacity()) continue;

          // the faster gas swaps places with the slower one
          if (isServerSide() && !carriesSameBlock(otherGas.getPollutant()) && fasterThan(otherGas)) {
            var otherState = otherGas.getCarriedBlockState();
            otherGas.setCarriedBlockState(getCarriedBlockState());
            setCarriedBlockState(otherState);
            return;
          }

          // stack next to the collided gas
          double alignedY = otherGas.getY() - motionSign * blockSize;
          // Records the current Y as the previous one before the jump.
          yo = getY();
          setPos(getX(), alignedY, getZ());
          canPassThrough = false;
          entityCollided = true;
          setOnGround(true);
          break;
        }
      }

      if (canPassThrough) {
        setOnGround(false);
        // Moves by the delta set above; the gas was marked not stuck because it can pass.
        move();
      }
      else {
        setOnGround(true);
        // Blocked gas snaps to the nearest whole Y, for example 64.4 to 64, unless it was just
        // stacked against another gas.
        long alignedY = Math.round(getY());
        if (!entityCollided) {
          setPos(getX(), alignedY, getZ());
        }
        // A stacked gas whose neighbour sits at a fractional Y stays unaligned, so it is neither
        // stuck, pumped nor spread this tick.
        boolean alignedToBlock = getY() == alignedY;
        if (alignedToBlock) {
          setStuck(true);
        }

        if (alignedToBlock && level() instanceof ServerLevel serverLevel) {
          if (GameWorld.SmokeContainers.isVentDuct(serverLevel, blockPosition())) {
            List<BlockPos> pumps = closestActiveExhaustPumps.getAndUpdate(serverLevel, blockPosition());
            // count is how many units the pumps took; one spend per unit follows, stopping early
            // if the carried state can no longer be spent.
            int count = GameWorld.SmokeContainers.pumpPollutionThrough(pumps, serverLevel, pollutant, getPollutionAmount());
            if (count > 0) {
              while (count > 0 && spend()) count--;
              return;
            }
          }
          // The spread is built from the carried state captured at the start of the tick. When it
          // applies, the gas takes the spread's source state, and setCarriedBlockState removes the
          // gas if that state is air.
          Spread spread = pollutant.createSpread(serverLevel, blockPosition(), carriedState).overLedge().to(blockPosition(), Integer.MIN_VALUE).around(Integer.MIN_VALUE);
          if (spread.applyTarget()) setCarriedBlockState(Optional.of(spread.getSourceState()));
        }
      }
    }
    else if (isServerSide()) discard();
  }

  /**
   * The stack size equals the pollution amount; the gas is discarded, and true returned, only when
   * spawnAtLocation yields an entity.
   */
  protected boolean dropAsItem(ServerLevel level, float offsetY) {
    var pollutant = getPollutant().orElse(null);
    if (pollutant != null) {
      ItemStack is = new ItemStack((ItemLike) pollutant, getPollutionAmount());
      if (spawnAtLocation(level, is, offsetY) != null) {
        discard();
        return true;
      }
    }
    return false;
  }

  @Override public float getRenderOffset(Direction.Axis axis) {
    // Centres the scaled box in its block: scale 0.99 gives an offset of 0.005, and X and Z are
    // shifted by a further half block.
    float offset = (1f - getRenderScale(axis)) / 2f;
    return switch (axis) {
      case X, Z -> offset - 0.5f;
      case Y -> offset;
    };
  }

  @Override public float getRenderScale(Direction.Axis axis) {
    return switch (axis) {
      case X, Z -> renderScaleXZ;
      case Y -> FULL_RENDER_SCALE;
    };
  }

  // thinnest wall thickness (in 1/16 of a block) leaving a free hole through the block
  protected int getChimneyWallThickness(BlockGetter level, BlockPos pos) {
    final BlockState state = level.getBlockState(pos);
    var chimneyShape = state.getCollisionShape(level, pos);
    // Tries centred holes with walls of 3 to 6 sixteenths and returns the first that meets no
    // collision shape, for example 4 for a chimney with 4/16 walls; returns 7 when even the 6/16
    // hole is blocked.
    for (int thickness = 3; thickness <= 6; thickness++) {
      var holeShape = Block.box(thickness, 0, thickness, 16 - thickness, 16, 16 - thickness);
      if (Shapes.joinUnoptimized(chimneyShape, holeShape, BooleanOp.AND).isEmpty()) return thickness;
    }
    return 7;
  }

  public void updateRenderSizeXZ() {
    float offsetY = getRenderOffset(Direction.Axis.Y);
    float size = FULL_RENDER_SCALE;
    // shrink horizontally inside chimneys and ducts
    for (double y : new double[] { getBoundingBox().minY + offsetY, getBoundingBox().maxY - offsetY }) {
      // Samples the block at the bottom and at the top of the rendered box, each inset by the Y
      // offset, and keeps the narrowest width.
      BlockPos pos = BlockPos.containing(getX(), y, getZ());
      if (GameWorld.SmokeContainers.isChimney(level(), pos) || GameWorld.SmokeContainers.isDuct(level(), pos)) {
        int thickness = getChimneyWallThickness(level(), pos);
        // Example: walls of 4 give 0.99 - 8/16 = 0.49.
        size = Math.min(size, FULL_RENDER_SCALE - 2 * thickness / 16f);
      }
    }
    renderScaleXZ = size;
  }

}
