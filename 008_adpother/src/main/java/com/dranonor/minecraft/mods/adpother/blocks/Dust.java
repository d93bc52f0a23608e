/*
 * Defines dust as a heavy gas that concentrates low (altitude -65) and is kept out of chunk
 * pollution totals. A per-biome DustLayer setting is read from config under the block's registry
 * path. A tick action lets dust settle: it first tries to add a layer to a matching layered block
 * directly below and spend the dust. Failing that, it replaces itself with a new layered block
 * sized from how much pollution it carries.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.mods.adpother.pollution.DustLayer;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class Dust extends AbstractGas {

    private final DustLayer.Property<BiomeId> dustLayer;

    public Dust(UnitConfig mainConfig, ResourceKey<Block> registryKey) {
        super(
                mainConfig,
                Properties
                        .of(registryKey, MapColor.COLOR_LIGHT_GRAY)
                        .criticalAmount(512)
                        .concentrationAltitude(-65)
                        .motionVelocity(0.1F)
                        .absorbtionChance(80)
                        .lowerExplosiveLimit(20)
                        .textColor(TextColor.WHITE)
                        .neverAffectChunkPollution()
        );

        this.filterMaterials.addDefaultValues("paper, 8, gray_dye");

        // The registry path becomes the config category, so each dust block keeps its own
        // layeredBlock setting.
        final String category = registryKey.identifier().getPath();

        dustLayer = DustLayer.Property.create(
                mainConfig,
                category,
                "layeredBlock",
                DustLayer.DEFAULT,
                "Defines whether dust can settle and turn into a layered block.\n"
                        + "Syntax: blockId, layersRange\n"
        );

        this.addBiomeIdProperties(dustLayer);
        // Registered under this name in the gas's tick action map, pointing back to the method
        // below.
        this.tickActions.put("trySettleAsLayer", this::trySettleAsLayer);
    }

    //region Accessors
    //############################################################
    //#
    //#  Accessors
    //#
    //############################################################

    public DustLayer getDustLayer(BiomeId biomeId) {
        return dustLayer.get(biomeId);
    }

    //endregion
    //region Tick Actions
    //############################################################
    //#
    //#  Tick Actions
    //#
    //############################################################

    public boolean trySettleAsLayer(
            BlockState state,
            ServerLevel level,
            BlockPos pos,
            BiomeId biomeId
    ) {
        final DustLayer dustLayer = getDustLayer(biomeId);
        final BlockState blockBelow = level.getBlockState(pos.below());

        // withAddedLayer is compared by identity: getting the same instance back means no layer
        // was added, and the code falls through to placing a new layered block at the dust's own
        // position.
        if (dustLayer.isSameBlock(blockBelow)) {
            final BlockState newBlockState = dustLayer.withAddedLayer(blockBelow);

            if (newBlockState != blockBelow) {
                // Short-circuit order matters: spend runs only if the block below was actually
                // updated, so dust is not consumed after a failed placement.
                return level.setBlockAndUpdate(pos.below(), newBlockState) && spend(level, pos);
            }
        }

        // Worked example: with a minimum of 1 and 3 carried units the start is 1 + 2 = 3. With 0
        // or 1 carried, max clamps the extra to 0, so the start is the minimum.
        int initLayer = dustLayer.layerBounds.getMin() + Math.max(0, this.getCarriedPollutionAmount(state) - 1);
        Optional<BlockState> layeredBlock = dustLayer.asLayeredBlock(initLayer);

        // Each step runs only if the one before succeeded. No layered block, one that cannot
        // survive at pos, or a failed removal returns false and leaves the dust in place.
        return layeredBlock.isPresent()
                && layeredBlock.get().canSurvive(level, pos)
                && level.removeBlock(pos, false)
                && level.setBlockAndUpdate(pos, layeredBlock.get());
    }

    //endregion
}
