package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.client.renderer.ClientItemExtensions;
import com.dranonor.minecraft.forge.configs.ConfigSpecBuilder;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.data.DataCollector;
import com.dranonor.minecraft.forge.data.ServerCommand;
import com.dranonor.minecraft.forge.init.RegistryObjectsInit;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.network.NetChannel;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The loader-neutral base of a mod: the hooks a mod overrides, and the steps of its start. Each
 * loader interface (INeoForgeMod, IForgeMod, IFabricMod) calls these steps from the loader's own
 * events.
 */
public abstract class AbstractMod implements IGameMod
{
    @Nullable
    private Logger logger;
    @Nullable
    private IConnection connection;

    protected AbstractMod()
    {
    }

    //==================================================================================================================
    // IGameMod

    @Override
    public Logger getLogger()
    {
        if (logger == null) logger = LoggerFactory.getLogger(getId());
        return logger;
    }

    @Override
    public Path getConfigsDir()
    {
        return getGameDir().resolve("config").resolve(getId());
    }

    @Override
    public synchronized IConnection getConnection()
    {
        if (connection == null) connection = new NetChannel(getId());
        return connection;
    }

    //==================================================================================================================
    // Hooks, overridden by the mod

    /**
     * Adds the mod's data generators (tags, recipes, loot tables...).
     */
    public void gatherData(final DataCollector collector)
    {
    }

    public void commonConfigInit(final IConfigValueBuilder builder)
    {
    }

    public void clientConfigInit(final IConfigValueBuilder builder)
    {
    }

    /**
     * After the common config was loaded or read again.
     */
    public void commonConfigUpdated()
    {
    }

    /**
     * After the registries are filled and the configs loaded.
     */
    public void commonInit()
    {
    }

    /**
     * After every mod has run its commonInit.
     */
    public void commonPostInit()
    {
    }

    public void clientInit()
    {
    }

    public void clientRegisterRenderers()
    {
    }

    public void clientBuildCreativeModeTab(final ResourceKey<CreativeModeTab> tab, final Consumer<ItemLike> add)
    {
    }

    public void clientReplaceModels(final ItemModel.Replacer replacer)
    {
    }

    public void clientRegisterItemModelProperties(final ItemModel.Properties<?> properties)
    {
    }

    /**
     * After tags were loaded or received: isClient is true when the client received them from a server.
     */
    public void tagsUpdated(final RegistryAccess registries, final boolean isClient)
    {
    }

    public void registerNetMessages(final Consumer<Supplier<AbstractNetMsg<?>>> consumer)
    {
    }

    /**
     * Adds the mod's tasks to its server command (named after the mod id).
     */
    public void registerCommands(final ServerCommand command, final CommandBuildContext buildContext)
    {
    }

    //==================================================================================================================
    // Helpers for the hooks

    protected void registerItemRenderer(final Item item, final ClientItemExtensions.ItemRendererProvider provider)
    {
        ClientItemExtensions.register(item, provider);
    }

    protected <E extends Entity> void registerEntityRender(final EntityType<? extends E> type, final EntityRendererProvider<E> provider)
    {
        EntityRenderers.register(type, provider);
    }

    //==================================================================================================================
    // The start: each loader interface calls these from its loader's events

    /**
     * The spec of the common or the client config file, or null when the mod defines no value in it.
     */
    @Nullable
    protected ModConfigSpec buildConfigSpec(final ModConfig.Type type)
    {
        ConfigSpecBuilder builder = newConfigBuilder();
        if (type == ModConfig.Type.COMMON) commonConfigInit(builder);
        else if (type == ModConfig.Type.CLIENT) clientConfigInit(builder);
        ModConfigSpec spec = builder.build();
        return spec.isEmpty() ? null : spec;
    }

    /**
     * The builder the config hooks get.
     */
    protected ConfigSpecBuilder newConfigBuilder()
    {
        return new ConfigSpecBuilder();
    }

    /**
     * Hands the objects the mod declared for the registry (RegistryObjectsInit) to the registrar.
     */
    protected void registerObjects(final ResourceKey<? extends Registry<?>> registryKey, final BiConsumer<ResourceKey<?>, Object> registrar)
    {
        for (RegistryObjectsInit<?> init : RegistryObjectsInit.getAll(this))
        {
            if (init.getRegistryKey().equals(registryKey)) init.forEachEntry(registrar::accept);
        }
    }

    /**
     * Makes the mod's messages known to its connection.
     */
    protected void openConnection()
    {
        registerNetMessages(getConnection()::registerMessage);
    }

    protected void onConfigLoaded(final ModConfig config)
    {
        if (config.getType() == ModConfig.Type.COMMON) commonConfigUpdated();
    }

    protected void onCommonSetup()
    {
        commonInit();
    }

    protected void onLoadComplete()
    {
        commonPostInit();
    }

    protected void onClientSetup()
    {
        clientInit();
        clientRegisterRenderers();
        clientRegisterItemModelProperties(new ItemModel.Properties<>());
    }

    /**
     * The client baked its models: every state of the blocks the mod names in clientReplaceModels gets the
     * repaintable model around its own, and each item it names there the model its factory makes from its own.
     */
    protected void onModelsBaked(final Map<BlockState, BakedModel> models, final Map<Item, BakedModel> itemModels)
    {
        ItemModel.Replacer replacer = new ItemModel.Replacer();
        clientReplaceModels(replacer);
        for (Block block : replacer.getRepaintableBlocks())
            for (BlockState state : block.getStateDefinition().getPossibleStates()) models.put(state, new RepaintableBlockModel(models.get(state)));
        replacer.getItemFactories().forEach((item, factory) -> itemModels.put(item, factory.apply(itemModels.get(item))));
    }

    /**
     * The loader's data run: the mod's data generators (gatherData) write into the output.
     */
    protected void onGatherData(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider)
    {
        DataCollector collector = new DataCollector(getId(), output, lookupProvider);
        gatherData(collector);
        try
        {
            collector.run();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    protected void onRegisterCommands(final CommandDispatcher<CommandSourceStack> dispatcher, final CommandBuildContext buildContext)
    {
        registerCommands(new ServerCommand(getId(), dispatcher), buildContext);
    }

    protected void onTagsUpdated(final RegistryAccess registries, final boolean isClient)
    {
        tagsUpdated(registries, isClient);
    }

    /**
     * After a server level's tick.
     */
    protected void onLevelTick(final net.minecraft.world.level.Level level)
    {
    }
}
