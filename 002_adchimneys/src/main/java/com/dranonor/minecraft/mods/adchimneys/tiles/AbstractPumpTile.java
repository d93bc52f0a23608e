/*
 * Holds the pump block entity logic for both sides. On each update the server recomputes whether
 * the pump is powered, from the configured source (always, redstone, stored energy or a rotating
 * block below). While active it spends energy and pulls pollution either through a hopper input or
 * directly through vent ducts, and syncs to clients when anything changed. On the client, updates
 * only feed the synced active flag and the reversed state to a hopper animation that also advances
 * every tick. The nested types hold that animation, the hopper input, the rotation check and the
 * suction step.
 */
package com.dranonor.minecraft.mods.adchimneys.tiles;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.IPollutant;
import com.dranonor.minecraft.forge.data.AbstractEnergyStorage;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.forge.units.ITickableUnit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class AbstractPumpTile extends AbstractTile implements ITickableUnit {

  /**
   * Set on the server in updateActiveState and carried to clients under the shared data key
   * "active".
   */
  protected boolean isActive = false;

  /**
   * Holds nearby active exhaust pumps and is refreshed in onUpdate only behind the doubled update
   * interval.
   */
  private final WorldSearch.ClosestActiveExhaustPumps closestActiveExhaustPumps = new WorldSearch.ClosestActiveExhaustPumps();
  /**
   * A one-second cadence given to the unit ticking, and its multiples gate the slower refreshes in
   * onUpdate.
   */
  private final GameTime updateInterval = GameTime.second();

  private final HopperAnimation hopperAnimation = new HopperAnimation();
  private final EmissionsSucker emissionsSucker;

  public AbstractPumpTile(BlockPos pos, BlockState state) {
    super(AdChimneys.getInstance().tiles.pump.get(), pos, state);
    // Built here rather than at the field because it needs worldPosition, which the super
    // constructor has already set.
    emissionsSucker = new EmissionsSucker(worldPosition);
  }

  /**
   * Storage is enabled only when the configured power source is FORGE_ENERGY, and capacity and
   * consumption come from the Pump config.
   */
  public static AbstractEnergyStorage.Properties createEnergyProps() {
    return AbstractEnergyStorage.Properties.create(
      Pump.powerSource.get() == Pump.PowerSource.FORGE_ENERGY,
      Pump.energyStorageCapacity.get(),
      Pump.energyStorageConsumption.get());
  }

  public @Nullable Level getWorldLevel() {
    return getLevel();
  }

  public abstract AbstractEnergyStorage energyStorage();

  public boolean isActive() {
    return isActive;
  }

  public boolean exists() {
    return !isRemoved();
  }

  @Override
  public GameTime getUpdateInterval() {
    return updateInterval;
  }

  public HopperAnimation hopperAnimation() {
    return hopperAnimation;
  }

  public WorldSearch.ClosestActiveExhaustPumps closestActiveExhaustPumps() {
    return closestActiveExhaustPumps;
  }

  public EmissionsSucker emissionsSucker() {
    return emissionsSucker;
  }

  /**
   * Returns true only when the powered flag flipped, so the caller knows to sync. On clients or
   * with no level it returns false and leaves isActive alone. For example, with REDSTONE and a
   * signal just arriving, powered becomes true, isActive goes from false to true, the lit state is
   * pushed and true is returned.
   */
  protected boolean updateActiveState() {
    if (getWorldLevel() instanceof ServerLevel level) {
      final BlockPos pos = getBlockPos();
      boolean powered = switch(Pump.powerSource.get()) {
        case NONE -> true;
        case REDSTONE -> level.hasNeighborSignal(pos);
        case FORGE_ENERGY -> energyStorage().isEnabled() && energyStorage().hasEnoughEnergy();
        case KINETIC_ENERGY -> {
          // Rotation is read from the block directly below the pump. That block must be a listed
          // kinetic block spinning at least the configured minimum speed.
          RotationSource rotationSource = RotationSource.at(level, pos.below());
          yield rotationSource.isKineticBlock() && rotationSource.isFastEnough(Pump.minActivationSpeed.get());
        }
      };
      if (powered != isActive) {
        isActive = powered;
        BlockState state = level.getBlockState(pos);
        // The block may have changed, so the lit state is pushed only to a Pump, but isActive and
        // the sync result still change.
        if (state.getBlock() instanceof Pump pump) {
          pump.updateLitState(level, pos, state, powered);
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void tick() {
    // The animation advances every client tick, so the hopper moves smoothly between updates. The
    // default unit tick then runs on both sides.
    if (Optional.ofNullable(getWorldLevel())
      .filter(Level::isClientSide)
      .isPresent()) {
      hopperAnimation().tick();
    }
    ITickableUnit.super.tick();
  }

  @Override
  public void onUpdate() {
    final Level level = getWorldLevel();
    if (level == null) {
      return;
    }

    if (level.isClientSide()) {
      // The client mirrors the synced active flag and whether the pump is reversed into the
      // animation.
      hopperAnimation().updateState(isActive(), GameWorld.SmokeContainers.isReversedPump(level, getBlockPos()));
    }

    if (level instanceof ServerLevel serverLevel) {
      // The sync flag starts as whether the active flag flipped. Any energy consumed this update
      // also forces a sync, because energy is part of the shared data.
      boolean sync = updateActiveState();
      if (isActive()) {
        if (energyStorage().consumeEnergy() > 0) {
          sync = true;
        }
        if (getUpdateInterval().mult(2).pastIn(serverLevel)) {
          closestActiveExhaustPumps().update(serverLevel, getBlockPos());
        }

        final Optional<HopperInput> hopperInput = emissionsSucker().hopperInput();
        // The hopper input is recomputed when none is known, or when it leads into a vent duct.
        // Otherwise it is recomputed only when the tripled interval gate passes.
        if (hopperInput.isEmpty()
          || (hopperInput.get().connectedToVentDuct())
          || getUpdateInterval().mult(3).pastIn(serverLevel)) {
          emissionsSucker().update(serverLevel);
        }
        // Suction runs on every active update, using whatever input the last refresh left.
        emissionsSucker().suckFoundEmissions(serverLevel);
      }
      if (sync) {
        syncWithClients();
      }
    }
  }

  @Override
  public void readSharedData(ValueInput input) {
    // A missing key reads as inactive, and energy state travels in the same payload.
    isActive = input.getBooleanOr("active", false);
    energyStorage().readFrom(input);
  }

  @Override
  public void writeSharedData(ValueOutput output) {
    output.putBoolean("active", isActive());
    energyStorage().writeTo(output);
  }

  // ========================================= //

  public static class HopperAnimation {

    /**
     * The value sweeps between 0 and 1, and the speed's sign gives direction while its magnitude
     * is one end of speedRange. The pause counts ticks held at an end.
     */
    public final FloatBounds valueRange = FloatBounds.between(0f, 1f);
    public final FloatBounds speedRange = FloatBounds.between(0.01f, 0.3f);
    public final IntBounds pauseRange = IntBounds.between(5, 50);

    protected boolean enabled = false;
    protected boolean reversed = false;
    /**
     * Starts at the top end with the minimum positive speed and the minimum pause.
     */
    protected float value = valueRange.getMax();
    protected float speed = speedRange.getMin();
    protected int pause = pauseRange.getMin();

    public void updateState(boolean enabled, boolean reversed) {
      this.enabled = enabled;
      this.reversed = reversed;
      updateSpeed();
    }

    /**
     * Interpolates between ticks only while moving. During a pause or when disabled it returns the
     * stored value, and enclose keeps the interpolated result within 0..1.
     */
    public float getValue(float partialTicks) {
      return enabled && pause == 0
        ? valueRange.enclose(value + speed * partialTicks)
        : value;
    }

    /**
     * Keeps the direction but picks the magnitude. When not reversed, rising uses 0.3 and falling
     * uses 0.01, and reversed swaps them. A speed of exactly zero is left unchanged.
     */
    protected void updateSpeed() {
      if (speed > 0) {
        speed = reversed
          ? speedRange.getMin()
          : speedRange.getMax();
      }
      if (speed < 0) {
        speed = reversed
          ? -speedRange.getMax()
          : -speedRange.getMin();
      }
    }

    /**
     * Example when not reversed: at value 1.0 with speed 0.3, the next tick gives 1.3, which is
     * out of range. The speed flips, and updateSpeed makes it -0.01. A random pause between 5 and
     * 50 ticks is set and the value is clamped to 1.0. The slow fall later ends with a 5-tick
     * pause and a fast rise.
     */
    public void tick() {
      if (!enabled) {
        return;
      }
      if (pause > 0) {
        pause--;
        return;
      }

      value += speed;
      if (!valueRange.encloses(value)) {
        speed = -speed;
        updateSpeed();

        if (speed > 0) {
          pause = reversed
            ? pauseRange.randomBetween()
            : pauseRange.getMin();
        }
        if (speed < 0) {
          pause = reversed
            ? pauseRange.getMin()
            : pauseRange.randomBetween();
        }

        value = valueRange.enclose(value);
      }
    }

  }

  /**
   * Marks where suction starts, and connectedToVentDuct makes EmissionsSucker use the duct path
   * instead of the cylinder search here.
   */
  public record HopperInput(BlockPos inputPos, boolean connectedToVentDuct) {

    /**
     * Nothing is searched when the input block's downward face is sturdy. The cylinder spans from
     * inputPos's height to two above, with radius 1 over a chimney or else the suction range of
     * the block below.
     */
    public void suck(ServerLevel level, BlockPos pumpPosition) {
      if (level.getBlockState(inputPos).isFaceSturdy(level, inputPos, Direction.DOWN)) {
        return;
      }

      IntBounds height = IntBounds.between(inputPos.getY(), inputPos.getY() + 2);
      final int maxRadius = GameWorld.SmokeContainers.isChimney(level, inputPos.below())
        ? 1
        : GameWorld.SmokeContainers.getHopperSuctionRange(level, inputPos.below());

      final WorldSearch searcher = new WorldSearch.VertCylinder(level, inputPos, height, maxRadius) {
        @Override
        protected boolean isValidPath(BlockPos pos) {
          // A step is allowed into air, from the start point where there is no direction yet, or
          // when neither the face being left nor the face being entered is sturdy.
          if (this.level.isEmptyBlock(pos)) {
            return true;
          }
          if (lastUsedDirection == null) {
            return true;
          }
          final BlockPos last = pos.relative(lastUsedDirection.getOpposite());
          if (!this.level.getBlockState(last).isFaceSturdy(this.level, last, lastUsedDirection)
            && !this.level.getBlockState(pos).isFaceSturdy(this.level, pos, lastUsedDirection.getOpposite())) {
            return true;
          }
          return false;
        }

        @Override
        protected boolean isValidBlock(BlockPos pos) {
          return this.level.getBlockState(pos).getBlock() instanceof IPollutant;
        }

        @Override
        protected boolean onValidFound(BlockPos pos) {
          if (this.level.getBlockState(pos).getBlock() instanceof IPollutant pollutant) {
            // Asks to pump one unit per found pollutant toward this pump, and spends from the
            // source only what was actually pumped.
            int count = GameWorld.SmokeContainers.pumpPollutionThrough(List.of(pumpPosition), this.level, pollutant, 1);
            if (count > 0) {
              pollutant.spend(this.level, pos, count);
            }
          }
          return false;
        }
      };
      searcher.build();
    }

  }

  public static class RotationSource {

    /**
     * Lists accepted block ids with state filters, and isKineticBlock passes if any of them
     * matches the block state below.
     */
    public static final List<UnitId> KINETIC_BLOCKS = Stream.of(
      "create:creative_motor:[facing=up]",
      "create:gearbox:[axis=x]",
      "create:gearbox:[axis=z]",
      "create:shaft:[axis=y]",
      "create:cogwheel:[axis=y]",
      "create:large_cogwheel:[axis=y]"
    ).map(UnitId::from).toList();

    public final LevelAccessor level;
    public final BlockPos pos;

    public static RotationSource at(LevelAccessor level, BlockPos pos) {
      return new RotationSource(level, pos);
    }

    protected RotationSource(LevelAccessor level, BlockPos pos) {
      this.level = level;
      this.pos = pos;
    }

    public float getSpeed() {
      INBTSource<BlockEntity> source = INBTSource.of(level.getBlockEntity(pos));
      // A missing Speed tag yields 0, which fails any positive minimum.
      return source.serialize().getFloatOr("Speed", 0f);
    }

    public boolean isFastEnough(float minSpeed) {
      // Uses the absolute value so negative speeds count too. For example, -64 passes a minimum of
      // 32.
      return Math.abs(getSpeed()) >= minSpeed;
    }

    public boolean isKineticBlock() {
      final BlockState state = level.getBlockState(pos);
      return KINETIC_BLOCKS.stream().anyMatch(id -> id.matches(state));
    }

  }

  /**
   * Tied to one pump position. When hopperInput is null because no hopper is connected, suction
   * goes through vent ducts from the pump itself.
   */
  public class EmissionsSucker {

    public final BlockPos pumpPosition;
    protected @Nullable HopperInput hopperInput;

    public EmissionsSucker(BlockPos pumpPosition) {
      this.pumpPosition = pumpPosition;
    }

    public Optional<HopperInput> hopperInput() {
      return Optional.ofNullable(hopperInput);
    }

    public void update(ServerLevel level) {
      updateHopperInput(level);
    }

    public void suckFoundEmissions(ServerLevel level) {
      if (hopperInput != null) {
        if (hopperInput.connectedToVentDuct()) {
          WorldSearch.VentDuct.suck(level, hopperInput.inputPos, pumpPosition);
        } else {
          hopperInput.suck(level, pumpPosition);
        }
      } else {
        WorldSearch.VentDuct.suck(level, pumpPosition);
      }
    }

    protected void updateHopperInput(ServerLevel level) {
      final Optional<BlockPos> connectedHopper = GameWorld.SmokeContainers.getConnectedHopper(level, pumpPosition);
      if (connectedHopper.isEmpty()) {
        hopperInput = null;
        return;
      }
      BlockPos aboveHopper = connectedHopper.get().above();
      // Above a chimney stack, suction starts just over its topmost chimney. Otherwise it starts
      // directly above the hopper.
      BlockPos input = GameWorld.SmokeContainers.isChimney(level, aboveHopper)
        ? GameWorld.SmokeContainers.getTopmostChimney(level, aboveHopper).above()
        : aboveHopper;

      // Counts as a duct input only when the duct there has its bottom side open.
      boolean connectedToVentDuct = GameWorld.SmokeContainers.isVentDuct(level, input)
        && GameWorld.SmokeContainers.isWithOpenSide(level, input, Direction.DOWN);
      hopperInput = new HopperInput(input, connectedToVentDuct);
    }

  }

}
