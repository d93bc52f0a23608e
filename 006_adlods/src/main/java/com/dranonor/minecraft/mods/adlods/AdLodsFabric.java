/*
 * Fabric entry point: on initialization it runs the shared mod setup, routes server level and
 * chunk lifecycle events to the WorldEvents handlers, applies the biome modifiers, and registers a
 * configuration screen on the client. The modifiers are created with the instance, so they already
 * exist when onInitialize applies them.
 */
package com.dranonor.minecraft.mods.adlods;

import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.forge.core.IFabricMod;
import com.dranonor.minecraft.forge.events.ChunkDataLoadedCallback;
import com.dranonor.minecraft.mods.adlods.init.BiomeModifiers;
import com.dranonor.minecraft.mods.adlods.world.WorldEvents;

import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

@SuppressWarnings("UnstableApiUsage")
public class AdLodsFabric extends AdLods implements IFabricMod {


    /**
     * Built from this mod's feature holders when the instance is constructed.
     */
    public final BiomeModifiers modifiers = new BiomeModifiers(this);


    @Override
    public void onInitialize() {
        IFabricMod.super.onInitialize();

        ServerLevelEvents.LOAD.register( (server, level) -> WorldEvents.onLevelLoaded(level) );
        ServerLevelEvents.UNLOAD.register( (server, level) -> WorldEvents.onLevelUnloaded(level) );

        ServerChunkEvents.CHUNK_LOAD.register( WorldEvents::onChunkLoading );
        ServerChunkEvents.CHUNK_UNLOAD.register( WorldEvents::onChunkUnloading );
        ChunkDataLoadedCallback.EVENT.register( WorldEvents::onChunkDataLoading );

        // Runs after the event handlers are registered, calling modify on every unit that
        // streamAll yields.
        modifiers.streamAll().forEach(IBiomeModifier::modify);

        // The configuration screen is registered only on the client side, under this mod's id.
        if (isClientSide())
            ConfigScreenFactoryRegistry.INSTANCE.register(this.getId(), ConfigurationScreen::new);
    }


}
