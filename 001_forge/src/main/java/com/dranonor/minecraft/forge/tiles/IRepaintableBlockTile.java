package com.dranonor.minecraft.forge.tiles;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A tile drawn with the look of another block: its target block. R is the model data the loader's
 * renderer reads.
 */
public interface IRepaintableBlockTile<T extends AbstractTile, R>
{
    RepaintData<T> repaintData();

    /**
     * Called when the target block changes, so the model can be rebuilt.
     */
    void updateModelData();

    /**
     * A brush in the hand and a block in the other paint the tile with that block, by RepaintableBlockTile's rules
     * (water bucket, dye), applied to this tile's target block.
     */
    default InteractionResult tryRepaint(final Player player, final InteractionHand hand)
    {
        final BlockEntity tile = (BlockEntity) this;
        final RepaintableBlockTile rules = new RepaintableBlockTile(tile.getType(), tile.getBlockPos(), tile.getBlockState())
        {
            @Override
            public BlockState getTargetBlock() { return repaintData().getTargetBlock(); }

            @Override
            public void setTargetBlock(final BlockState newState) { repaintData().setTargetBlock(newState); }
        };
        rules.setLevel(tile.getLevel());
        return rules.tryRepaint(player, hand);
    }

    /**
     * What the tile's model is drawn with (R), built on the client; null until then (and for tiles whose
     * model reads the tile's model data instead).
     */
    @Nullable
    default Object getRenderData()
    {
        return null;
    }

    //==================================================================================================================

    /**
     * The target block of one tile, as part of its shared data.
     */
    class RepaintData<T extends AbstractTile>
    {
        private static final String TARGET_BLOCK = "target_block";

        private final T tile;
        /**
         * While this is air, nothing is written and the tile looks like itself.
         */
        private BlockState targetBlock = Blocks.AIR.defaultBlockState();

        public RepaintData(final T tile)
        {
            this.tile = tile;
        }

        public BlockState getTargetBlock()
        {
            return targetBlock;
        }

        /**
         * Only a real change is sent to the clients.
         */
        public void setTargetBlock(final BlockState newState)
        {
            if (targetBlock != newState)
            {
                targetBlock = newState;
                tile.syncWithClients();
                updateModel();
            }
        }

        public void readFrom(final ValueInput input)
        {
            targetBlock = input.read(TARGET_BLOCK, CompoundTag.CODEC)
                    .map(tag -> NbtUtils.readBlockState(BuiltInRegistries.BLOCK, tag))
                    .orElse(Blocks.AIR.defaultBlockState());
            updateModel();
        }

        public void writeTo(final ValueOutput output)
        {
            if (!targetBlock.isAir())
                output.store(TARGET_BLOCK, CompoundTag.CODEC, NbtUtils.writeBlockState(targetBlock));
        }

        private void updateModel()
        {
            if (tile instanceof IRepaintableBlockTile<?, ?> repaintable)
                repaintable.updateModelData();
        }
    }
}
