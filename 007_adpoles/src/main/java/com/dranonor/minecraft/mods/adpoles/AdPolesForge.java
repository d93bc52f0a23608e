/*
 * Serves as the Forge entry point for the mod and supplies PoleTile as the pole block entity. The
 * constructor first initializes through the loading context, then routes block-break events to
 * PoleBlock.onPlayerBreaking. Only on the client does it also forward post player ticks to
 * PlayerEvents.
 */
package com.dranonor.minecraft.mods.adpoles;

import com.dranonor.minecraft.forge.core.IForgeMod;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.events.PlayerEvents;
import com.dranonor.minecraft.mods.adpoles.tiles.AbstractPoleTile;
import com.dranonor.minecraft.mods.adpoles.tiles.PoleTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AdPoles.ID)
public class AdPolesForge extends AdPoles implements IForgeMod {

    public AdPolesForge(FMLJavaModLoadingContext context) {
        initialize(context);

        // Subscribe to server-side Forge events
        BlockEvent.BreakEvent.BUS.addListener(event -> {
            // A one-element array lets the lambda record that the canceler ran; the listener
            // returns true only when PoleBlock handled the break and denied the event.
            boolean[] denied = {false};
            PoleBlock.onPlayerBreaking(event.getLevel(), event.getPos(), event.getState(), event.getPlayer(),
                () -> { event.setResult(Result.DENY); denied[0] = true; });
            return denied[0];
        });

        // Subscribe to client-side Forge events
        if (isClientSide()) {
            TickEvent.PlayerTickEvent.Post.BUS.addListener(event ->
                PlayerEvents.onPlayerTick(event.player()));
        }
    }

    @Override
    public AbstractPoleTile createPoleTile(BlockPos pos, BlockState state) {
        return new PoleTile(pos, state);
    }
}
