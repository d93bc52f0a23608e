/*
 * Connects a mod to NeoForge's two event buses and forwards loader events to the hooks of its
 * AbstractMod base. The static initialize registers the mod's COMMON and, on a client, CLIENT
 * config specs, opens the mod's connection, then adds the common listeners and, on a client, the
 * client listeners. Every default method casts this to AbstractMod, so an implementing class that
 * does not extend AbstractMod fails with a ClassCastException as soon as initialize runs.
 * Listeners only forward: registries, configs, setup, data generation, commands, tags, level ticks
 * and chunk loads all end in AbstractMod or in the chunk event classes.
 */
package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.client.renderer.ClientItemExtensions;
import com.dranonor.minecraft.forge.events.ChunkDataLoadedEvent;
import com.dranonor.minecraft.forge.events.ChunkFullyLoadedEvent;
import com.dranonor.minecraft.forge.items.GlassMeter;

import java.nio.file.Path;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.level.ChunkDataEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * A mod's entry on NeoForge: its constructor gets the mod bus and container and calls initialize.
 * The mod class must extend AbstractMod.
 */
public interface INeoForgeMod extends IGameMod
{
    /**
     * Registers the mod's configs and messages, then its listeners on the mod bus and the game bus.
     */
    default void initialize(final IEventBus modEventBus, final ModContainer modContainer)
    {
        // Delegates to the static form, so a class that overrides this method can still reach the
        // same startup sequence by calling the static form with itself.
        initialize(this, modEventBus, modContainer);
    }

    /**
     * The start of a NeoForge mod, also for a mod class whose own initialize calls it.
     */
    static void initialize(final INeoForgeMod mod, final IEventBus modEventBus, final ModContainer modContainer)
    {
        // The cast is unchecked at compile time; a mod class outside the AbstractMod hierarchy
        // throws here, before any config or listener is registered.
        AbstractMod base = (AbstractMod) mod;
        // Only COMMON and CLIENT are considered, in that order; no spec of any other config type
        // is built or registered here.
        for (ModConfig.Type type : new ModConfig.Type[] { ModConfig.Type.COMMON, ModConfig.Type.CLIENT })
        {
            // On a dedicated server the CLIENT spec is never built, so client-only options have no
            // file or values there.
            if (type == ModConfig.Type.CLIENT && !mod.isClientSide()) continue;
            ModConfigSpec spec = base.buildConfigSpec(type);
            // A null spec means the mod declares no config of this type, and nothing is registered
            // for it.
            if (spec != null) modContainer.registerConfig(type, spec);
        }
        base.openConnection();
        mod.registerCommonEvents(modEventBus, mod.getGameEventBus());
        // Client listeners touch rendering classes, so they are added only when the physical side
        // is a client.
        if (mod.isClientSide()) mod.registerClientEvents(modEventBus, mod.getGameEventBus());
    }

    /**
     * Overriding this redirects every game-bus listener that initialize adds, common and client
     * alike.
     */
    default IEventBus getGameEventBus()
    {
        return NeoForge.EVENT_BUS;
    }

    default void registerCommonEvents(final IEventBus modEventBus, final IEventBus gameEventBus)
    {
        AbstractMod base = (AbstractMod) this;
        // RegisterEvent is posted once per registry; registerObjects passes the event's registry
        // key on, so the mod supplies only the entries for that registry.
        modEventBus.addListener(RegisterEvent.class, event -> registerObjects(base, event));
        // Loading and Reloading both end in onConfigLoaded, so the mod reads its values the same
        // way at first load and after a change on disk.
        modEventBus.addListener(ModConfigEvent.Loading.class, event -> base.onConfigLoaded(event.getConfig()));
        modEventBus.addListener(ModConfigEvent.Reloading.class, event -> base.onConfigLoaded(event.getConfig()));
        modEventBus.addListener(FMLCommonSetupEvent.class, event -> base.onCommonSetup());
        modEventBus.addListener(FMLLoadCompleteEvent.class, event -> base.onLoadComplete());
        modEventBus.addListener(RegisterCapabilitiesEvent.class, this::registerCapabilities);
        modEventBus.addListener(GatherDataEvent.class, event -> base.onGatherData(event.getPackOutput(), event.getLookupProvider()));
        gameEventBus.addListener(RegisterCommandsEvent.class, event -> base.onRegisterCommands(event.getDispatcher(), event.getBuildContext()));
        // The flag is true only when the tags arrived in a packet from the server; a reload of the
        // server's own data gives false.
        gameEventBus.addListener(TagsUpdatedEvent.class, event -> base.onTagsUpdated(event.getRegistryAccess(),
            event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        // The Post phase fires after each level's tick, for client and server levels alike, since
        // the level is not filtered here.
        gameEventBus.addListener(net.neoforged.neoforge.event.tick.LevelTickEvent.Post.class, event -> base.onLevelTick(event.getLevel()));
        // Only server levels with a full LevelChunk are forwarded; other chunk access types and
        // client levels are dropped. The listener is added only when bridgeOnce returns true.
        if (ChunkFullyLoadedEvent.bridgeOnce()) gameEventBus.addListener(ChunkEvent.Load.class, event ->
        {
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk)
                ChunkFullyLoadedEvent.onChunkFullyLoaded(level, chunk);
        });
        if (ChunkDataLoadedEvent.bridgeOnce()) gameEventBus.addListener(ChunkDataEvent.Load.class, event ->
        {
            // Forwards just the chunk position and the structure data from the saved tag, and only
            // for server levels.
            if (event.getLevel() instanceof ServerLevel level)
                ChunkDataLoadedEvent.onChunkDataLoaded(level, event.getChunk().getPos(), event.getData().structureData());
        });
    }

    /**
     * Says which of the mod's block entities offer which capability.
     */
    default void registerCapabilities(final RegisterCapabilitiesEvent event)
    {
    }

    default void registerClientEvents(final IEventBus modEventBus, final IEventBus gameEventBus)
    {
        AbstractMod base = (AbstractMod) this;
        modEventBus.addListener(FMLClientSetupEvent.class, event -> base.onClientSetup());
        // Passes the baked models and item models to onModelsBaked, where the mod can replace or
        // wrap entries.
        modEventBus.addListener(ModelEvent.ModifyBakingResult.class, event -> base.onModelsBaked(event.getModels(), event.getItemModels()));
        // Posted before the setup: each of the mod's meters is drawn by the renderer the mod registers for it there
        // (registerItemRenderer), looked up when the game first draws it.
        modEventBus.addListener(RegisterClientExtensionsEvent.class, event -> base.registerObjects(Registries.ITEM, (key, item) ->
        {
            // Items that are not a GlassMeter get no client extension and keep the game's default
            // rendering.
            if (item instanceof GlassMeter meter) event.registerItem(new IClientItemExtensions()
            {
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer()
                {
                    // The renderer is looked up each time the game asks; when no renderer was
                    // registered for this meter, null is returned.
                    return ClientItemExtensions.of(meter).map(ClientItemExtensions::getCustomRenderer).orElse(null);
                }
            }, meter);
        }));
    }

    @Override
    default boolean isClientSide()
    {
        // This is the physical side, so it is also true while a client runs its integrated server.
        return FMLEnvironment.dist.isClient();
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
        // The unchecked cast lets the mod's registerObjects take any registry key; the mod picks
        // the entries that belong to it.
        ResourceKey<? extends Registry<Object>> key = (ResourceKey<? extends Registry<Object>>) event.getRegistryKey();
        // Each entry is registered under its key's location, and the supplier returns the object
        // that has already been created.
        mod.registerObjects(key, (objectKey, value) -> event.register(key, objectKey.location(), () -> value));
    }
}
