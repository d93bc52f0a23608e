/*
 * The concrete pump block entity adds repaint data and an actual energy storage to the shared pump
 * logic. Shared data carries the parent's active flag and energy first and then the repaint data,
 * and reading follows the same order. Render data is built only on a client, from the current
 * repaint data.
 */
package com.dranonor.minecraft.mods.adchimneys.tiles;

import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.data.EnergyStorage;
import com.dranonor.minecraft.forge.tiles.IRepaintableBlockTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class PumpTile extends AbstractPumpTile implements IRepaintableBlockTile<PumpTile, RepaintableBlockModel.RenderData> {

  private final RepaintData<PumpTile> repaintData = new RepaintData<>(this);
  /**
   * Properties are read from the pump config when this tile is constructed.
   */
  private final EnergyStorage energyStorage = EnergyStorage.with(createEnergyProps());
  private @Nullable Object renderData;

  public PumpTile(BlockPos pos, BlockState state) {
    super(pos, state);
  }

  @Override
  public EnergyStorage energyStorage() {
    return energyStorage;
  }

  @Override
  public RepaintData<PumpTile> repaintData() {
    return repaintData;
  }

  @Override
  public void updateModelData() {
    if (getLevel() != null && getLevel().isClientSide()) {
      renderData = RepaintableBlockModel.buildRenderData(repaintData);
    }
  }

  @Override
  public @Nullable Object getRenderData() {
    return renderData;
  }

  @Override
  public void readSharedData(ValueInput input) {
    // Calling the parent keeps the active flag and energy in the payload alongside the repaint
    // data.
    super.readSharedData(input);
    repaintData.readFrom(input);
  }

  @Override
  public void writeSharedData(ValueOutput output) {
    super.writeSharedData(output);
    repaintData.writeTo(output);
  }

}
