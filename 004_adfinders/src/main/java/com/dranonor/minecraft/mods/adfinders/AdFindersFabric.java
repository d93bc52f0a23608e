/*
 * Fabric entry point: initialization subscribes to player joins and, on the client, registers a
 * config screen, while pebbles tiles get a concrete type.
 */
package com.dranonor.minecraft.mods.adfinders;

import com.dranonor.minecraft.forge.core.IFabricMod;
import com.dranonor.minecraft.mods.adfinders.pebbles.AbstractPebblesTile;
import com.dranonor.minecraft.mods.adfinders.tiles.PebblesTile;

import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public class AdFindersFabric extends AdFinders implements IFabricMod {

  @Override
  public void onInitialize() {
    IFabricMod.super.onInitialize();
    // Every player joining the server is routed to onPlayerLoggedIn.
    ServerPlayerEvents.JOIN.register(this::onPlayerLoggedIn);

    // Config screens are client-only, so dedicated servers skip this.
    if (isClientSide()) {
      ConfigScreenFactoryRegistry.INSTANCE.register(
          getId(), ConfigurationScreen::new);
    }
  }

  @Override
  public AbstractPebblesTile createPebblesTile(BlockPos pos, BlockState state) {
    // Shared code obtains its pebbles tile here.
    return new PebblesTile(pos, state);
  }
}
