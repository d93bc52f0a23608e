/*
 * NeoForge entry point for the "adpoles" mod. The constructor runs the shared initialize step,
 * then registers game-bus listeners: block-break events go to PoleBlock.onPlayerBreaking, which
 * receives a callback that cancels the event. On the client only, post-tick player events go to
 * PlayerEvents.onPlayerTick.
 */
package com.dranonor.minecraft.mods.adpoles;

import com.dranonor.minecraft.forge.core.INeoForgeMod;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.events.PlayerEvents;
import com.dranonor.minecraft.mods.adpoles.tiles.AbstractPoleTile;
import com.dranonor.minecraft.mods.adpoles.tiles.PoleTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@Mod("adpoles")
public class AdPolesNeo extends AdPoles implements INeoForgeMod {
	public AdPolesNeo(IEventBus modEventBus, ModContainer modContainer) {
		initialize(modEventBus, modContainer);
		// game bus events
		getGameEventBus().addListener((BreakBlockEvent event) -> PoleBlock.onPlayerBreaking(
				event.getLevel(),
				event.getPos(),
				event.getState(),
				event.getPlayer(),
				() -> event.setCanceled(true)
		));
		// The tick listener is registered only when running client side.
		if (isClientSide()) {
			getGameEventBus().addListener((PlayerTickEvent.Post event) -> PlayerEvents.onPlayerTick(event.getEntity()));
		}
	}

	@Override
	public AbstractPoleTile createPoleTile(BlockPos pos, BlockState state) {
		// Pole tiles are created as the PoleTile subclass.
		return new PoleTile(pos, state);
	}
}
