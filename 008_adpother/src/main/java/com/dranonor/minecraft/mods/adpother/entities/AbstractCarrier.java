/*
 * Entity that carries a block state and treats it as pollution when the carried block is a
 * Pollutant, reading amount and capacity through that pollutant. pump and spend each replace the
 * carried state by one pollutant-defined step, but only on the server and only while the carrier
 * is alive. spreadTo compares two carriers' amounts before pumping the target. Every state change
 * goes through setCarriedBlockState, which removes the carrier on the server once the new state is
 * air.
 */
package com.dranonor.minecraft.mods.adpother.entities;

import com.dranonor.minecraft.forge.entities.BlockStateCarrier;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractCarrier extends BlockStateCarrier {

  public enum SpawnTime {
    NOW,
    LATER,
    NEVER
  }

  public AbstractCarrier(EntityType<?> entityType, Level level, BlockPos sourceBlockPos, BlockState carriedBlockState) {
    super((EntityType) entityType, level, sourceBlockPos, carriedBlockState);
    if (level instanceof ServerLevel serverLevel) {
      // keep the level ticking entities
      serverLevel.resetEmptyTime();
    }
  }

  public AbstractCarrier(EntityType<?> entityType, Level level) {
    super((EntityType) entityType, level);
  }

  /**
   * Empty when nothing is carried or when the carried block is not a Pollutant.
   */
  public Optional<Pollutant<?>> getPollutant() {
    return getCarriedBlockState().map(BlockState::getBlock).filter(b -> b instanceof Pollutant).map(b -> (Pollutant<?>) b);
  }

  /**
   * Reports no collision with any entity, including a null argument.
   */
  @Override public boolean canBeCollidedWith(@Nullable Entity entity) {
    return false;
  }

  /**
   * Asks the pollutant how much this carrier's own state holds; 0 when either the state or the
   * pollutant is absent.
   */
  public int getPollutionAmount() {
    return getCarriedBlockState().flatMap(s -> getPollutant().map(p -> p.getCarriedPollutionAmount(s))).orElse(0);
  }

  public int getPollutionCapacity() {
    return getPollutant().map(Pollutant::getPollutionCapacity).orElse(0);
  }

  /**
   * Returns true only when the state was replaced; spreadTo relies on this to report whether a
   * target accepted a unit.
   */
  public boolean pump() {
    if (isServerSide() && isAlive()) {
      var state = getCarriedBlockState().orElse(null);
      if (state != null) {
        var pollutant = getPollutant().orElse(null);
        if (pollutant != null && pollutant.canStateBePumped(state)) {
          setCarriedBlockState(Optional.of(pollutant.getPumpedState(state)));
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Mirror of pump using the pollutant's spread step; callers loop on it and stop as soon as it
   * returns false.
   */
  public boolean spend() {
    if (isServerSide() && isAlive()) {
      var state = getCarriedBlockState().orElse(null);
      if (state != null) {
        var pollutant = getPollutant().orElse(null);
        if (pollutant != null && pollutant.canStateBeSpreaded(state)) {
          setCarriedBlockState(Optional.of(pollutant.getSpreadedState(state)));
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The delta is the target's amount less this carrier's, so only a target holding at least as
   * much is pumped: the smaller carrier merges into the larger, and a full target refuses. With a
   * minimum of 0, any same-block target as full as this one qualifies. This carrier is not reduced
   * here; the caller spends separately.
   */
  protected boolean spreadTo(AbstractCarrier targetEntity, int minPollutionDelta) {
    if (targetEntity.isAlive() && targetEntity.carriesSameBlock(getPollutant())) {
      int pollutionDelta = targetEntity.getPollutionAmount() - getPollutionAmount();
      return pollutionDelta >= minPollutionDelta && targetEntity.pump();
    }
    return false;
  }

  /**
   * An empty Optional never discards; only a present air state does, and only on the server.
   */
  @Override protected void setCarriedBlockState(Optional<BlockState> newState) {
    super.setCarriedBlockState(newState);
    if (newState.isPresent() && newState.get().isAir() && isServerSide()) {
      discard();
    }
  }

}
