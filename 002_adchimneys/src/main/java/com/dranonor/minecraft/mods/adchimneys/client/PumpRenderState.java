/*
 * Carries the per-frame data the pump renderer copies out of the block entity: the cogwheel item
 * model, the hopper block model, the animation progress and whether the fence substitute is shown.
 */
package com.dranonor.minecraft.mods.adchimneys.client;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public class PumpRenderState extends BlockEntityRenderState {

    ///////////////////////////////////////////// RenderState /////////////////////////////////////////////

    ItemStackRenderState cogwheelRenderState = new ItemStackRenderState();
    BlockModelRenderState hopperRenderState = new BlockModelRenderState();

    float animationProgress = 0;
    boolean vanillaCogwheel = true;
}
