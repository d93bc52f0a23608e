/*
 * Starts a mod on Forge. initialize registers the config specs with the loading context and opens
 * the connection. It then adds the mod-bus listeners for registry, config, setup, load-complete
 * and data events, and the game-bus listeners for commands, tags, level ticks and chunk loads.
 * Client-only listeners are added only on a client. Each listener only hands its event's values to
 * the matching AbstractMod step, so a class that does not extend AbstractMod fails with a
 * ClassCastException.
 */
package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.events.ChunkDataLoadedEvent;
import com.dranonor.minecraft.forge.events.ChunkFullyLoadedEvent;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A mod's entry on Forge: its constructor gets the loading context and calls initialize. The mod
 * class must extend AbstractMod.
 */
public interface IForgeMod extends IGameMod
{
    /**
     * Registers the mod's configs and messages, then its listeners on its bus group and the game's buses.
     */
    default void initialize(final FMLJavaModLoadingContext context)
    {
        AbstractMod base = (AbstractMod) this;
        for (ModConfig.Type type : new ModConfig.Type[] { ModConfig.Type.COMMON, ModConfig.Type.CLIENT })
        {
            // A dedicated server gets no client config file.
            if (type == ModConfig.Type.CLIENT && !isClientSide()) continue;
            ModConfigSpec spec = base.buildConfigSpec(type);
            // Null when the mod defines no value for this type, or, in AbstractForgeMod, when it
            // never called registerCommonConfig or registerClientConfig; nothing is registered
            // then.
            if (spec != null) context.registerConfig(type, spec);
        }
        base.openConnection();
        registerCommonEvents(context.getModBusGroup());
        if (isClientSide()) registerClientEvents(context.getModBusGroup());
    }

    default void registerCommonEvents(final BusGroup modBusGroup)
    {
        AbstractMod base = (AbstractMod) this;
        // RegisterEvent fires once for each registry; AbstractMod.registerObjects passes on only
        // the objects whose init's key equals that registry's key.
        RegisterEvent.getBus(modBusGroup).addListener(event -> registerObjects(base, event));
        // Loading and reloading both go to onConfigLoaded, so commonConfigUpdated runs on each.
        ModConfigEvent.Loading.getBus(modBusGroup).addListener(event -> base.onConfigLoaded(event.getConfig()));
        ModConfigEvent.Reloading.getBus(modBusGroup).addListener(event -> base.onConfigLoaded(event.getConfig()));
        FMLCommonSetupEvent.getBus(modBusGroup).addListener(event -> base.onCommonSetup());
        FMLLoadCompleteEvent.getBus(modBusGroup).addListener(event -> base.onLoadComplete());
        // Only a data run fires this event; the mod's generators write into its pack output.
        GatherDataEvent.getBus(modBusGroup).addListener(event -> base.onGatherData(event.getPackOutput(), event.getLookupProvider()));
        // Commands, tags, ticks and chunks come on the game's buses, not the mod's bus group.
        RegisterCommandsEvent.BUS.addListener(event -> base.onRegisterCommands(event.getDispatcher(), event.getBuildContext()));
        // isClient is true only when the client received the tags from a server; loading tags from
        // data gives false.
        TagsUpdatedEvent.BUS.addListener(event -> base.onTagsUpdated(event.getRegistryAccess(),
            event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        // Runs after each level's tick, with the Post event.
        net.minecraftforge.event.TickEvent.LevelTickEvent.Post.BUS.addListener(event -> base.onLevelTick(event.level()));
        if (ChunkFullyLoadedEvent.bridgeOnce()) ChunkEvent.Load.BUS.addListener(event ->
        {
            // Only full chunks of server levels are passed on; other levels and chunk kinds are
            // skipped.
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk)
                ChunkFullyLoadedEvent.onChunkFullyLoaded(level, chunk);
        });
        // The saved chunk's structure data goes on with its position, for server levels only.
        if (ChunkDataLoadedEvent.bridgeOnce()) ChunkDataEvent.Load.BUS.addListener(event ->
        {
            if (event.getLevel() instanceof ServerLevel level)
                ChunkDataLoadedEvent.onChunkDataLoaded(level, event.getChunk().getPos(), event.getData().structureData());
        });
    }

    default void registerClientEvents(final BusGroup modBusGroup)
    {
        AbstractMod base = (AbstractMod) this;
        FMLClientSetupEvent.getBus(modBusGroup).addListener(event -> base.onClientSetup());
        // onModelsBaked changes the event's model maps in place, so the replaced models are the
        // ones the game uses.
        ModelEvent.ModifyBakingResult.getBus(modBusGroup).addListener(event -> base.onModelsBaked(event.getModels(), event.getItemModels()));
        // The gen-N hook takes NeoForge's form of the event.
        if (base instanceof AbstractForgeMod mod) RegisterParticleProvidersEvent.getBus(modBusGroup).addListener(event ->
            mod.clientRegisterParticleProviders(new net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent()));
    }

    @Override
    default boolean isClientSide()
    {
        return FMLEnvironment.dist == Dist.CLIENT;
    }

    @Override
    default boolean isModLoaded(final String modId)
    {
        return ModList.get().isLoaded(modId);
    }

    @Override
    default Path getGameDir()
    {
        return FMLPaths.GAMEDIR.get();
    }

    @SuppressWarnings("unchecked")
    private static void registerObjects(final AbstractMod mod, final RegisterEvent event)
    {
        // An unchecked cast, since RegisterEvent's key has a wildcard type.
        // AbstractMod.registerObjects matches by key equality, so only objects of this registry
        // get here.
        ResourceKey<? extends Registry<Object>> key = (ResourceKey<? extends Registry<Object>>) event.getRegistryKey();
        // The supplier returns the object that already exists, so Forge gets that instance and
        // does not build a new one.
        mod.registerObjects(key, (objectKey, value) -> event.register(key, objectKey.location(), () -> value));
    }
}
