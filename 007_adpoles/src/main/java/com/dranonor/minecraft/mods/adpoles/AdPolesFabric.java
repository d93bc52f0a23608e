/*
 * Connects the mod to Fabric. Initialization runs the shared setup and hooks block breaking so
 * pole code can cancel a break. When isClientSide() is true, it also registers a per-tick player
 * handler and a config screen. Pole positions get a PoleTile.
 */
package com.dranonor.minecraft.mods.adpoles;

import com.dranonor.common.ValueHolder;
import com.dranonor.minecraft.forge.client.ClientHelpers;
import com.dranonor.minecraft.forge.core.IFabricMod;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.events.PlayerEvents;
import com.dranonor.minecraft.mods.adpoles.tiles.AbstractPoleTile;
import com.dranonor.minecraft.mods.adpoles.tiles.PoleTile;

import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public class AdPolesFabric extends AdPoles implements IFabricMod
{
    @Override
    public void onInitialize()
    {
        IFabricMod.super.onInitialize();

        // Fabric cancels the break when this returns false. onPlayerBreaking cancels by running
        // the supplied action, which stores false. If it never runs, the holder stays empty and
        // the break goes ahead.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) ->
        {
            var result = ValueHolder.<Boolean>empty(); //Default is value is true
            PoleBlock.onPlayerBreaking(level, pos, state, player, () -> result.set(false));
            return result.value().orElse(true);
        });

        if (isClientSide())
        {
            // Fires after each client tick, but calls onPlayerTick only while a local player is
            // present.
            ClientTickEvents.END_CLIENT_TICK.register(mc ->
                ClientHelpers.getLocalPlayer().ifPresent(PlayerEvents::onPlayerTick));

            ConfigScreenFactoryRegistry.INSTANCE.register(getId(), ConfigurationScreen::new);
        }
    }

    @Override
    public AbstractPoleTile createPoleTile(BlockPos pos, BlockState state) { return new PoleTile(pos, state); }
}
