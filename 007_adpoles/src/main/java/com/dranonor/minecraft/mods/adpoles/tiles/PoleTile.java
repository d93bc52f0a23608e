/*
 * Pole block entity that keeps repaint data naming a target block and turns it into model data for
 * rendering. The repaint data travels as shared data, and updateModelData asks the engine to
 * request the model data again.
 */
package com.dranonor.minecraft.mods.adpoles.tiles;

import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.tiles.IRepaintableBlockTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.client.model.data.ModelData;

public class PoleTile extends AbstractPoleTile implements IRepaintableBlockTile<PoleTile, ModelData> {
  private final RepaintData<PoleTile> repaintData = new RepaintData<>(this);

  public PoleTile(BlockPos pos, BlockState state) {
    super(pos, state);
  }

  public void readSharedData(ValueInput input) {
    repaintData.readFrom(input);
  }

  public void writeSharedData(ValueOutput output) {
    repaintData.writeTo(output);
  }

  public RepaintData<PoleTile> repaintData() {return repaintData;}

  public void updateModelData() {requestModelDataUpdate();}

  public ModelData getModelData() {
    // Each call builds fresh model data from the current repaint target, so nothing here is cached
    // between calls.
    return RepaintableBlockModel.buildModelData(repaintData.getTargetBlock());
  }
}
