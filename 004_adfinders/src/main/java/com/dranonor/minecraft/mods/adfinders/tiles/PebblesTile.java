/*
 * Concrete pebbles block entity that carries repaint data. readSharedData and writeSharedData pass
 * that data to and from storage. getModelData builds the model data from the repaint data's target
 * block through RepaintableBlockModel, and updateModelData requests a fresh model data update.
 */
package com.dranonor.minecraft.mods.adfinders.tiles;

import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.tiles.IRepaintableBlockTile;
import com.dranonor.minecraft.mods.adfinders.pebbles.AbstractPebblesTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.client.model.data.ModelData;

public class PebblesTile extends AbstractPebblesTile
    implements IRepaintableBlockTile<PebblesTile, ModelData>
{
    /**
     * Created once per tile and bound to this instance; all three overrides below read or write
     * this same object.
     */
    private final RepaintData<PebblesTile> repaintData = new RepaintData<>(this);

    public PebblesTile(BlockPos pos, BlockState state) { super(pos, state); }

    @Override
    public void readSharedData(ValueInput input)
        { repaintData.readFrom(input); }

    @Override
    public void writeSharedData(ValueOutput output)
        { repaintData.writeTo(output); }

    @Override
    public RepaintData<PebblesTile> repaintData()
        { return repaintData; }

    @Override
    public void updateModelData()
        { requestModelDataUpdate(); }

    @Override
    public ModelData getModelData()
        { return RepaintableBlockModel.buildModelData(repaintData.getTargetBlock()); }
}
