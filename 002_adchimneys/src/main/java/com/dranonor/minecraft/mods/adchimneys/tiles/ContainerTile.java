/*
 * A container block entity whose only stored state is its repaint data, written and read as shared
 * data. On a client that data is turned into render data for the repaintable model. Render data
 * stays null on the server and until updateModelData runs.
 */
package com.dranonor.minecraft.mods.adchimneys.tiles;

import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.tiles.IRepaintableBlockTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class ContainerTile extends AbstractContainerTile implements IRepaintableBlockTile<ContainerTile, RepaintableBlockModel.RenderData> {

  private final RepaintData<ContainerTile> repaintData = new RepaintData<>(this);
  private @Nullable Object renderData;

  public ContainerTile(BlockPos pos, BlockState state) {
    super(pos, state);
  }

  @Override
  public void readSharedData(ValueInput input) {
    repaintData.readFrom(input);
  }

  @Override
  public void writeSharedData(ValueOutput output) {
    repaintData.writeTo(output);
  }

  @Override
  public RepaintData<ContainerTile> repaintData() {
    return repaintData;
  }

  @Override
  public void updateModelData() {
    // Client-only because the render data feeds the model, so on the server the field stays null.
    if (getLevel() != null && getLevel().isClientSide()) {
      renderData = RepaintableBlockModel.buildRenderData(repaintData);
    }
  }

  @Override
  public @Nullable Object getRenderData() {
    return renderData;
  }

}
