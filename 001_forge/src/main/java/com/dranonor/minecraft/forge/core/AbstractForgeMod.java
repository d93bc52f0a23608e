package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ConfigSpecBuilder;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.Wind;

import java.lang.reflect.Constructor;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.RegistryAccess;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.fml.ModList;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The Forge-era base of a mod: AbstractMod with the names its Forge-era parts use (the ConfigValueBuilder
 * type, the mod's namespace, optional compat singletons).
 */
public abstract class AbstractForgeMod extends AbstractMod
{
    //==================================================================================================================
    // Config builder.

    /**
     * The config builder under its Forge-era name; its chained calls keep this type, so define* results are
     * Forge config values too.
     */
    public static class ConfigValueBuilder extends ConfigSpecBuilder
    {
        @Override
        public ConfigValueBuilder push(final String section)
        {
            super.push(section);
            return this;
        }

        @Override
        public ConfigValueBuilder pop()
        {
            super.pop();
            return this;
        }

        @Override
        public ConfigValueBuilder comment(final String comment)
        {
            super.comment(comment);
            return this;
        }

        /**
         * A colour, kept in the file as its ARGB number.
         */
        public ConfigValue.Spec<Integer> define(final String path, final ColorARGB defaultValue)
        {
            return super.define(path, Integer.valueOf(defaultValue.getARGB()));
        }
    }

    @Override
    protected ConfigSpecBuilder newConfigBuilder()
    {
        return new ConfigValueBuilder();
    }

    //==================================================================================================================
    // Gen-N hooks: the start steps of AbstractMod handed on in the forms the mod overrides.

    private final Set<ModConfig.Type> configTypes = EnumSet.noneOf(ModConfig.Type.class);
    private final List<Runnable> postInitRunnables = new CopyOnWriteArrayList<>();

    public void commonConfigInit(final ConfigValueBuilder builder)
    {
    }

    public void clientConfigInit(final ConfigValueBuilder builder)
    {
    }

    @Override
    public void commonConfigInit(final IConfigValueBuilder builder)
    {
        commonConfigInit((ConfigValueBuilder) builder);
    }

    @Override
    public void clientConfigInit(final IConfigValueBuilder builder)
    {
        clientConfigInit((ConfigValueBuilder) builder);
    }

    /**
     * The mod has a common config file (defined by commonConfigInit); without this call it has none.
     */
    protected void registerCommonConfig()
    {
        configTypes.add(ModConfig.Type.COMMON);
    }

    /**
     * The mod has a client config file (defined by clientConfigInit); without this call it has none.
     */
    protected void registerClientConfig()
    {
        configTypes.add(ModConfig.Type.CLIENT);
    }

    @Override
    protected ModConfigSpec buildConfigSpec(final ModConfig.Type type)
    {
        return configTypes.contains(type) ? super.buildConfigSpec(type) : null;
    }

    /**
     * After a config file of the mod was loaded or read again.
     */
    public void configUpdated(final ModConfig config)
    {
    }

    @Override
    protected void onConfigLoaded(final ModConfig config)
    {
        super.onConfigLoaded(config);
        configUpdated(config);
    }

    /**
     * After tags were loaded or received.
     */
    public void tagsUpdated()
    {
    }

    @Override
    public void tagsUpdated(final RegistryAccess registries, final boolean isClient)
    {
        tagsUpdated();
    }

    /**
     * Work that needs the loaded tags (units resolving their blocks); run by the mod on runPostInitRunnables.
     */
    public void addPostInitRunnable(final Runnable runnable)
    {
        postInitRunnables.add(runnable);
    }

    protected void runPostInitRunnables()
    {
        postInitRunnables.forEach(Runnable::run);
    }

    /**
     * Says which of the mod's block entities offer which capability (on NeoForge from its event, elsewhere at
     * common setup).
     */
    public void registerCapabilities(final RegisterCapabilitiesEvent event)
    {
    }

    @Override
    protected void onCommonSetup()
    {
        if (!(this instanceof INeoForgeMod)) registerCapabilities(new RegisterCapabilitiesEvent());
        super.onCommonSetup();
        // The library's wind: started by the first mod set up, moved by the last one (once a tick).
        if (Wind.defaultWind == Wind.NONE) Wind.initDefaultWind(this);
        windMod = this;
    }

    private static AbstractForgeMod windMod;

    @Override
    protected void onLevelTick(final net.minecraft.world.level.Level level)
    {
        super.onLevelTick(level);
        if (windMod != this) return;
        Wind.defaultWind.update(level);
        GameWorld.getData(level).biomeWindMap.values().forEach(wind -> wind.update(level));
    }

    //==================================================================================================================
    // Client hooks and helpers.

    public void clientRegisterParticleProviders(final RegisterParticleProvidersEvent event)
    {
    }

    public void clientReplaceModels(final ItemModel.RegistryWrapper registry)
    {
    }

    @Override
    public void clientReplaceModels(final ItemModel.Replacer replacer)
    {
        clientReplaceModels(new ItemModel.RegistryWrapper(replacer));
    }

    protected void setRenderLayer(final Block block, final RenderType type)
    {
        ItemBlockRenderTypes.setRenderLayer(block, type);
    }

    protected void setRenderLayer(final net.minecraft.world.level.material.Fluid fluid, final RenderType type)
    {
        ItemBlockRenderTypes.setRenderLayer(fluid, type);
    }

    /** The layers the mods add over the player's model (client); the stand-in keeps them. */
    public static final List<java.util.function.Function<net.minecraft.client.renderer.entity.RenderLayerParent<net.minecraft.world.entity.player.Player,
            net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.player.Player>>, ?>> PLAYER_LAYERS = new CopyOnWriteArrayList<>();

    protected void addPlayerRenderLayer(final java.util.function.Function<net.minecraft.client.renderer.entity.RenderLayerParent<net.minecraft.world.entity.player.Player,
            net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.player.Player>>,
            ? extends net.minecraft.client.renderer.entity.layers.RenderLayer<net.minecraft.world.entity.player.Player,
            net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.player.Player>>> factory)
    {
        PLAYER_LAYERS.add(factory);
    }

    public void clientRegisterMenuScreens(final RegisterMenuScreensEvent event)
    {
    }

    public void clientAddRenderLayers()
    {
    }

    @Override
    protected void onClientSetup()
    {
        super.onClientSetup();
        clientRegisterMenuScreens(new RegisterMenuScreensEvent());
        clientAddRenderLayers();
    }

    protected <T extends BlockEntity> void registerTileRenderer(final BlockEntityType<? extends T> type,
                                                                final BlockEntityRendererProvider<T> provider)
    {
        BlockEntityRenderers.register(type, provider);
    }

    //==================================================================================================================
    // Start on NeoForge.

    /**
     * The NeoForge start of a mod class whose entry (an INeoForgeMod) calls super.initialize.
     */
    public void initialize(final IEventBus modEventBus, final ModContainer modContainer)
    {
        INeoForgeMod.initialize((INeoForgeMod) this, modEventBus, modContainer);
        if (isClientSide()) modEventBus.addListener(RegisterParticleProvidersEvent.class, this::clientRegisterParticleProviders);
    }

    //==================================================================================================================
    // Namespace.

    /**
     * The mod's resource namespace (its id).
     */
    public record Namespace(String id)
    {
        public ResourceLocation location(final String path)
        {
            return new ResourceLocation(id, path);
        }
    }

    public Namespace getNamespace()
    {
        return new Namespace(getId());
    }

    //==================================================================================================================
    // Other mods.

    public static boolean isLoaded(final String modId)
    {
        return ModList.get().isLoaded(modId);
    }

    /**
     * The one instance of a compat class for another mod, made by its no-argument constructor on the first
     * get(); empty when that mod is not loaded, so the class is never touched without it.
     */
    public static <T> Lazy<Optional<T>> singletonInstance(final String modId, final Class<T> type)
    {
        return Lazy.of(() ->
        {
            if (!isLoaded(modId)) return Optional.empty();
            try
            {
                final Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return Optional.of(constructor.newInstance());
            }
            catch (final ReflectiveOperationException e)
            {
                throw new IllegalStateException("Cannot create " + type.getName() + " for mod " + modId, e);
            }
        });
    }
}
