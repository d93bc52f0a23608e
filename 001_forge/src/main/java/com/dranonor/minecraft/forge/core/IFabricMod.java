/*
 * Starts a mod on Fabric. onInitialize first writes each RegistryObjectsInit entry of the mod
 * straight into its built-in registry, then ties config loading to AbstractMod, registers the
 * config specs and network messages, and adds the Fabric event listeners. It ends by running the
 * common setup, and the client setup on a client. Every default method casts this to AbstractMod,
 * since the start steps live there.
 */
package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.client.renderer.ClientItemExtensions;
import com.dranonor.minecraft.forge.events.ChunkFullyLoadedEvent;
import com.dranonor.minecraft.forge.init.RegistryObjectsInit;
import com.dranonor.minecraft.forge.items.GlassMeter;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A mod's entry on Fabric (the "main" entrypoint of fabric.mod.json). The mod class must extend
 * AbstractMod. Fabric has no registry or setup events: objects are registered and the configs
 * loaded in onInitialize.
 */
public interface IFabricMod extends IGameMod, ModInitializer
{
    @Override
    default void onInitialize()
    {
        AbstractMod base = (AbstractMod) this;
        // Registration comes first, so the objects are in their registries before any config,
        // listener or setup step runs.
        RegistryObjectsInit.getAll(this).forEach(IFabricMod::register);
        // Loading and reloading both go to onConfigLoaded, so commonConfigUpdated (and
        // configUpdated in AbstractForgeMod) runs on each.
        ModConfigEvents.loading(getId()).register(base::onConfigLoaded);
        ModConfigEvents.reloading(getId()).register(base::onConfigLoaded);
        for (ModConfig.Type type : new ModConfig.Type[] { ModConfig.Type.COMMON, ModConfig.Type.CLIENT })
        {
            // A dedicated server gets no client config file.
            if (type == ModConfig.Type.CLIENT && !isClientSide()) continue;
            // Null when the mod defines no value for this type, or, in AbstractForgeMod, when it
            // never called registerCommonConfig or registerClientConfig; nothing is registered
            // then.
            ModConfigSpec spec = base.buildConfigSpec(type);
            if (spec != null) ConfigRegistry.INSTANCE.register(getId(), type, spec);
        }
        base.openConnection();
        registerCommonEvents();
        if (isClientSide()) registerClientEvents();
        // Fabric has no setup events, so setup runs here, after the listeners are in place: the
        // common step first, then the client step.
        base.onCommonSetup();
        if (isClientSide()) base.onClientSetup();
    }

    default void registerCommonEvents()
    {
        AbstractMod base = (AbstractMod) this;
        // commonPostInit runs each time a server starts, not once when loading ends.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> base.onLoadComplete());
        // The environment selection is ignored, so commands are added for every kind of server.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> base.onRegisterCommands(dispatcher, buildContext));
        CommonLifecycleEvents.TAGS_LOADED.register(base::onTagsUpdated);
        // After each server level's tick; in AbstractForgeMod only the mod that was set up last
        // moves the wind.
        ServerTickEvents.END_LEVEL_TICK.register(base::onLevelTick);
        // The chunk bridge is added only when bridgeOnce returns true.
        if (ChunkFullyLoadedEvent.bridgeOnce()) ServerChunkEvents.CHUNK_LOAD.register((level, chunk, generated) -> ChunkFullyLoadedEvent.onChunkFullyLoaded(level, chunk));
        // The library's meters wear as a player left-clicks a block with one (its Forge listener, handed on).
        AttackBlockCallback.EVENT.register((player, level, hand, pos, face) ->
        {
            GlassMeter.onLeftClickBlock(new PlayerInteractEvent.LeftClickBlock(player, pos));
            // PASS lets the game go on with its own handling of the click.
            return InteractionResult.PASS;
        });
    }

    default void registerClientEvents()
    {
        // Each of the mod's meters is drawn by the renderer the mod registers for it at its client setup
        // (registerItemRenderer), looked up when the game first draws it.
        ((AbstractMod) this).registerObjects(Registries.ITEM, (key, item) ->
        {
            // Only GlassMeter items get a built-in renderer. The ClientItemExtensions lookup
            // happens on each draw, so a meter with no registered renderer draws nothing.
            if (item instanceof GlassMeter meter) BuiltinItemRendererRegistry.INSTANCE.register(meter, (stack, mode, pose, buffers, light, overlay) ->
                ClientItemExtensions.of(meter).ifPresent(extensions -> extensions.getCustomRenderer().renderByItem(stack, mode, pose, buffers, light, overlay)));
        });
    }

    @Override
    default boolean isClientSide()
    {
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    @Override
    default boolean isModLoaded(final String modId)
    {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    default Path getGameDir()
    {
        return FabricLoader.getInstance().getGameDir();
    }

    /**
     * Generic, so the registry and the values share T; each entry's id is the location of its key.
     */
    private static <T> void register(final RegistryObjectsInit<T> init)
    {
        Registry<T> registry = BuiltInRegistries.lookup(init.getRegistryKey());
        init.forEachEntry((key, value) -> Registry.register(registry, key.location(), value));
    }
}
