/*
 * Mod entry point for the pollution mod: the constructor builds every registry unit, queues the
 * units that depend on loaded tags or other mods, and registers the common and client configs. The
 * override hooks then run at separate loading stages: data generation, common and client init,
 * config reloads, tag reloads, capability and network registration, and commands. A static
 * singleton gives other code access to the registries, and the config methods write static spec
 * handles into gameplay classes, which read their settings through them. Subclasses supply the
 * filter frame tile and menu and decide crop growth.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.forge.client.renderer.CuriosRenderer;
import com.dranonor.minecraft.forge.compat.CuriosAPI;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.DataCollector;
import com.dranonor.minecraft.forge.data.ServerCommand;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.blocks.PollutedWater;
import com.dranonor.minecraft.mods.adpother.compat.Create;
import com.dranonor.minecraft.mods.adpother.compat.ImmersivePetroleum;
import com.dranonor.minecraft.mods.adpother.compat.ImmersiveVehicles;
import com.dranonor.minecraft.mods.adpother.compat.Minecraft;
import com.dranonor.minecraft.mods.adpother.compat.TrajansTanks;
import com.dranonor.minecraft.mods.adpother.config.ConfigColorInt;
import com.dranonor.minecraft.mods.adpother.data.ModBlockTags;
import com.dranonor.minecraft.mods.adpother.data.ModItemTags;
import com.dranonor.minecraft.mods.adpother.data.ModRecipes;
import com.dranonor.minecraft.mods.adpother.emissions.Emission;
import com.dranonor.minecraft.mods.adpother.emissions.PeriodicEntityEmission;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.events.AnvilEvents;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.impacts.EnvironmentalImpacts;
import com.dranonor.minecraft.mods.adpother.init.BiomeModifierCodecs;
import com.dranonor.minecraft.mods.adpother.init.Blocks;
import com.dranonor.minecraft.mods.adpother.init.Breakables;
import com.dranonor.minecraft.mods.adpother.init.Containers;
import com.dranonor.minecraft.mods.adpother.init.Effects;
import com.dranonor.minecraft.mods.adpother.init.Emitters;
import com.dranonor.minecraft.mods.adpother.init.Entities;
import com.dranonor.minecraft.mods.adpother.init.Features;
import com.dranonor.minecraft.mods.adpother.init.FluidTypes;
import com.dranonor.minecraft.mods.adpother.init.Fluids;
import com.dranonor.minecraft.mods.adpother.init.Fuels;
import com.dranonor.minecraft.mods.adpother.init.Impacts;
import com.dranonor.minecraft.mods.adpother.init.Items;
import com.dranonor.minecraft.mods.adpother.init.Materials;
import com.dranonor.minecraft.mods.adpother.init.Particles;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;
import com.dranonor.minecraft.mods.adpother.init.RecipeSerializers;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.init.Sounds;
import com.dranonor.minecraft.mods.adpother.init.Sources;
import com.dranonor.minecraft.mods.adpother.init.Storages;
import com.dranonor.minecraft.mods.adpother.init.Tiles;
import com.dranonor.minecraft.mods.adpother.init.Torches;
import com.dranonor.minecraft.mods.adpother.inventory.AbstractFilterFrameMenu;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.items.GasBlockItem;
import com.dranonor.minecraft.mods.adpother.items.VacuumTube;
import com.dranonor.minecraft.mods.adpother.pollution.ClientSideEntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.GasExplosion;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionParticle;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.renderers.AerometerRenderer;
import com.dranonor.minecraft.mods.adpother.renderers.FilterFrameRenderer;
import com.dranonor.minecraft.mods.adpother.renderers.FilterFrameScreen;
import com.dranonor.minecraft.mods.adpother.renderers.GasRenderer;
import com.dranonor.minecraft.mods.adpother.renderers.PurifiedAirRenderer;
import com.dranonor.minecraft.mods.adpother.renderers.Smog;
import com.dranonor.minecraft.mods.adpother.renderers.VacuumBagLayer;
import com.dranonor.minecraft.mods.adpother.sources.BreakableBlock;
import com.dranonor.minecraft.mods.adpother.sources.DroppedTorch;
import com.dranonor.minecraft.mods.adpother.sources.Torch;
import com.dranonor.minecraft.mods.adpother.tiles.AbstractFilterFrameTile;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public abstract class AdPother extends AbstractForgeMod {
    public final static String ID = "adpother";
    /**
     * Set as the first step of the constructor, so getInstance returns null before any AdPother is
     * constructed, and afterwards returns the most recently constructed one.
     */
    private static AdPother instance;

    /**
     * Registry units, each built in the constructor with a reference to this mod; they are final
     * and assigned exactly once there.
     */
    public final Blocks blocks;
    public final Containers containers;
    public final Effects effects;
    public final Emitters emitters;
    public final Entities entities;
    public final Features features;
    public final FluidTypes fluidTypes;
    public final Fluids fluids;
    public final Fuels fuels;
    public final Impacts impacts;
    public final Items items;
    public final Particles particles;
    public final Pollutants pollutants;
    public final Respirators respirators;
    public final RecipeSerializers recipeSerializers;
    public final Sounds sounds;
    public final Sources sources;
    public final Tiles tiles;
    public final Torches torches;
    public final Breakables breakables;
    public final Storages storages;
    /**
     * Not a separate registry: the constructor assigns it the same object as containers, so both
     * names reach one set of menu registrations.
     */
    public final Containers menus;

    public AdPother() {
        // Assigned before anything else, so any code reached from the unit constructors below can
        // already get this object through getInstance.
        instance = this;
        // Runs before the registries, so WorldData.altitudeBounds is already set when the units
        // are built.
        initBounds();
        // Registries
        pollutants = new Pollutants(this);
        blocks = new Blocks(this);
        containers = new Containers(this);
        items = new Items(this);
        effects = new Effects(this);
        emitters = new Emitters(this);
        entities = new Entities(this);
        features = new Features(this);
        fuels = new Fuels(this);
        fluidTypes = new FluidTypes(this);
        fluids = new Fluids(this);
        impacts = new Impacts(this);
        particles = new Particles(this);
        respirators = new Respirators(this);
        recipeSerializers = new RecipeSerializers(this);
        sounds = new Sounds(this);
        sources = new Sources(this);
        tiles = new Tiles(this);
        torches = new Torches(this);
        breakables = new Breakables(this);
        storages = new Storages(this);
        // Only an alias; no second Containers object is created.
        menus = containers;
        // The units that wait for the loaded game (tags, other mods) get their post-init once tags are loaded.
        for (var init : List.of(pollutants, fuels, breakables, respirators, storages, impacts)) addPostInitRunnable(init::onPostInit);
        // Configs
        registerCommonConfig();
        registerClientConfig();
    }

    /**
     * Returns the singleton without creating it; callers that run before the constructor get null.
     */
    public static AdPother getInstance() {
        return instance;
    }

    public abstract AbstractFilterFrameTile createFilterFrameTile(BlockPos pos, BlockState state);

    /**
     * The tile may be null, and the implementation has to build a menu without one.
     */
    public abstract AbstractFilterFrameMenu<?> createFilterFrameMenu(int windowId, Inventory playerInventory, @Nullable AbstractFilterFrameTile tile);

    /**
     * def is the default answer passed in by the caller; the implementation returns it or replaces
     * it for the given block.
     */
    public abstract boolean canCropGrow(Level level, BlockPos pos, BlockState state, boolean def);

    public abstract void onCropGrowPost(Level level, BlockPos pos, BlockState state);

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void gatherData(DataCollector collector) {
        // Data generation registers block and item tag providers together, then the recipe
        // provider, by constructor reference.
        collector.addBlockAndItemTags(ModBlockTags::new, ModItemTags::new)
                .addRecipes(ModRecipes::new);
    }

    @Override
    public void commonInit() {
        // Curios registration happens only when the Curios API is present; each Materials constant
        // contributes its respirator and its vacuum bag, so every material's pair becomes wearable
        // in a curio slot.
        CuriosAPI.getInstance().ifPresent(curios -> {
            for (var value : Materials.values()) {
                curios.registerCurio(value.respirator.get());
                curios.registerCurio(value.vacuumBag.get());
            }
        });
    }

    @Override
    public void commonPostInit() {
        // Fluid interactions are added at common post-init, after the fluid types have been
        // registered.
        fluidTypes.addFluidInteractions();
    }

    @Override
    public void configUpdated(ModConfig config) {
        // Only a change to the COMMON config reruns the sources' post-init, which picks up the
        // per-source switches defined in commonConfigInit; client config changes do nothing here.
        if (config.getType() == ModConfig.Type.COMMON) {
            sources.onPostInit();
        }
    }

    @Override
    public void tagsUpdated() {
        // Runs the post-init runnables queued in the constructor (pollutants, fuels, breakables,
        // respirators, storages, impacts) each time this hook fires.
        runPostInitRunnables();
    }

    private void initBounds() {
        // Altitude bounds live in their own UnitConfig file named "Bounds" in the configs
        // directory, apart from the common and client specs.
        var config = UnitConfig.in(getConfigsDir(), "Bounds");
        // The default range runs from 0 to the game height maximum, and IntBounds.INTEGER is the
        // range the stored values may take; a world with a height of 384, for example, gets 0..384
        // by default.
        WorldData.altitudeBounds = config.getIntBounds(
                "",
                "Altitude",
                IntBounds.between(0, GameBounds.HEIGHT.getIntBounds().getMax()),
                IntBounds.INTEGER,
                """
                        The altitude bounds pollution can affect blocks and entities within.
                        Outside the bounds, pollution will decrease with distance by 10% per block."""
        );
        // Saved immediately, so the file is written to disk with the current or default values.
        config.save();
    }

    @Override
    public void commonConfigInit(ConfigValueBuilder value) {
        // Each value is a spec handle stored in a static field of the class that uses it;
        // defineInRange also takes a range, so globalEmissionRate defaults to 1.0 and is limited
        // to 0..10.
        Emission.globalRate = value
                .comment("Global rate of emissions for all pollutants and sources on the server")
                .defineInRange("globalEmissionRate", 1.0F, FloatBounds.between(0F, 10F));

        EnvironmentalImpacts.environmentDegradationRate = value
                .comment("How fast the surface of a polluted chunk degrades under the influence of pollutants")
                .defineInRange("environmentDegradationRate", 0.1F, FloatBounds.between(0F, 10F));

        AnvilEvents.filterReplacingExpGain = value
                .comment("Experience gain after replacing the filter material in a respirator or a vacuum bag")
                .defineInRange("filterReplacingExpGain", 0, IntBounds.between(-10, 10));

        GasEntity.maxGasEntitiesInChunk = value
                .comment("Maximum number of gas entities present at the same time in a chunk")
                .defineInRange("maxGasEntitiesInChunk", 10, IntBounds.between(0, 256));

        // push opens a nested section and must be matched by pop; without the pop, every key
        // defined afterwards would land inside GasExplosions.
        value.push("GasExplosions");
        {
            GasExplosion.ignitionSources = value
                    .comment("Enables/disables gas explosions caused by ignition sources")
                    .define("ignitionSources", true);

            GasExplosion.enclosedEmitters = value
                    .comment("Enables/disables gas explosions caused by emitters (machines) when they produce pollution and it has no way to go")
                    .define("enclosedEmitters", true);

            GasExplosion.setOnFire = value
                    .comment("Whether gas explosions set surrounding blocks on fire")
                    .define("setOnFire", true);

            GasExplosion.explosionInteraction = value
                    .comment("The way gas explosions affect surroundings")
                    .defineEnum("explosionInteraction", Level.ExplosionInteraction.TNT);

            // Limits how many gas blocks one chain reaction may involve: 512 by default, at most
            // 2048, and it can be set to 0.
            GasExplosion.maxChainLength = value
                    .comment("Maximum gas blocks that can be involved in an explosive chain reaction")
                    .defineInRange("maxChainLength", 512, IntBounds.between(0, 2048));

            GasExplosion.alwaysDestroyEmitter = value
                    .comment("Whether the enclosed emitter that caused an explosion should always be destroyed, regardless of the explosion power")
                    .define("alwaysDestroyEmitter", true);
        }
        value.pop();

        value.push("EmissionSources");
        {
            // Every rate is defined through defineRate, so all of them share the same comment and
            // the 0..10 range.
            BreakableBlock.rate = defineRate(value, "Breakables", 1.0F);
            PeriodicEntityEmission.emissionRate = defineRate(value, "Entities", 1.0F);

            // Wall torches, dropped torches and campfires default to a rate of 0.0, while the
            // other rates default to 1.0.
            Torch.rate = defineRate(value, "WallTorches", 0.0F);
            DroppedTorch.rate = defineRate(value, "DroppedTorches", 0.0F);
            Minecraft.campfiresEmissionRate = defineRate(value, "Campfires", 0.0F);

            WorldEvents.burntItemEmissionRate = defineRate(value, "BurntItems", 1.0F);
            WorldEvents.furnaceEmissions = defineSwitch(value, "Furnaces", true);
            WorldEvents.burntBlockEmissions = defineSwitch(value, "BurntBlocks", true);

            // Adds one boolean switch for each registered source, true by default. The key is made
            // by splitting the registry name with UnitId.splitRegName and joining the parts with
            // no separator, and the handle is stored in sources.enabled under the original name.
            sources.mapAll().forEach((name, source) -> sources.enabled.put(name, defineSwitch(value, String.join("", UnitId.splitRegName(name, true, false)), true)));

            // Nested inside EmissionSources, so these keys sit under EmissionSources.Mods; the two
            // pops below close Mods first, then EmissionSources.
            value.push("Mods");
            {
                ImmersiveVehicles.rate = defineRate(value, "ImmersiveVehicles", 1.0F);
                TrajansTanks.emissionRate = defineRate(value, "TrajansTanks", 1.0F);
                Create.fanProcessingEmissions = defineSwitch(value, "CreateFanProcessing", true);
            }
            value.pop();
        }
        value.pop();
    }

    /**
     * Returns a Double spec even though the default is passed as a float, so readers get the value
     * back as a double.
     */
    private ConfigValue.Spec<Double> defineRate(ConfigValueBuilder builder, String path, float defaultValue) {
        return builder
                .comment("Rate of emissions from this source")
                .defineInRange(path, defaultValue, FloatBounds.between(0F, 10F));
    }

    private ConfigValue.Spec<Boolean> defineSwitch(ConfigValueBuilder builder, String path, boolean defaultValue) {
        // Switches that only turn a source on or off, used where a scaling rate is not needed.
        return builder
                .comment("Enables / disables emissions from this source")
                .define(path, defaultValue);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientConfigInit(ConfigValueBuilder value) {
        // Client-only settings, registered in the client config spec, so each player sets them
        // separately.
        value.push("Smog");
        {
            Smog.enabled = value
                    .comment("Enables/disables smog from pollution")
                    .define("enabled", true);

            Smog.colored = value
                    .comment("Whether smog changes color depending on pollution")
                    .define("colored", true);

            Smog.particles = value
                    .comment("Enables/disables particle effects of polluted air")
                    .define("particles", true);

            // Density is limited to 0..1 and defaults to full density, 1.
            Smog.density = value
                    .comment("Smog density")
                    .defineInRange("density", 1F, FloatBounds.between(0F, 1F));
        }
        value.pop();

        value.push("Aerometer");
        {
            // Limited to 0..300 seconds and 8 by default.
            Aerometer.beepInterval = value
                    .comment("Time interval (in seconds) between gas detection sound alarms. " +
                            "Set to 0 to disable beeps")
                    .defineInRange("beepInterval", 8, IntBounds.between(0, 300));

            Aerometer.beepVolume = value
                    .comment("The volume the beep sounds will be played at")
                    .defineInRange("beepVolume", 0.5F, FloatBounds.between(0F, 64F));

            Aerometer.beepPitch = value
                    .comment("The pitch value the beep sounds will be played at")
                    .defineInRange("beepPitch", 1F, FloatBounds.between(0F, 2F));
        }
        value.pop();

        value.push("PollutedWater");
        {
            // The color is read through ConfigColorInt.opaque, starting from the default written
            // here.
            PollutedWater.color = ConfigColorInt.opaque("color", value, 0xFFE5E533);
        }
        value.pop();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientInit() {
        // Only pollutants that are AbstractGas blocks get the translucent layer; other pollutants
        // keep their default render layer.
        pollutants.streamAll()
                .filter(pollutant -> pollutant instanceof AbstractGas)
                .forEach(pollutant -> setRenderLayer(pollutant, RenderType.translucent()));

        for (var value : Materials.values()) {
            setRenderLayer(value.filterFrame.get(), RenderType.translucent());
            // The Curios renderer is looked up for each material inside the loop: respirators are
            // drawn on the head and vacuum bags on the back, and nothing is registered when Curios
            // is absent.
            CuriosRenderer.getInstance().ifPresent(curios -> {
                curios.registerCurioRenderer(value.respirator.get(), CuriosRenderer::renderItemOnHead);
                curios.registerCurioRenderer(value.vacuumBag.get(), CuriosRenderer::renderItemOnBack);
            });
        }

        // The polluted water block and both its still and flowing fluids are made translucent, so
        // the water renders the same in every state.
        setRenderLayer(blocks.pollutedWater.get(), RenderType.translucent());
        setRenderLayer(fluids.pollutedWaterFlowing.get(), RenderType.translucent());
        setRenderLayer(fluids.pollutedWaterStill.get(), RenderType.translucent());
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Binds the filter frame menu type to the screen that opens for it on the client.
        event.register(containers.filterFrame.get(), (menu, inventory, title) -> new FilterFrameScreen(menu, inventory, title));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientAddRenderLayers() {
        // Adds a player render layer so worn vacuum bags are drawn on the player.
        addPlayerRenderLayer(VacuumBagLayer::new);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientBuildCreativeModeTab(ResourceKey<CreativeModeTab> tab, Consumer<ItemLike> add) {
        // Called once per tab, and the three checks are independent: every GasBlockItem goes to
        // natural blocks, and the items added for other tabs follow the order of the calls below,
        // material by material.
        if (tab == CreativeModeTabs.NATURAL_BLOCKS) {
            items.streamAll()
                    .filter(item -> item instanceof GasBlockItem)
                    .forEach(add::accept);
        }
        if (tab == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            add.accept(items.aerometer.get());
            add.accept(items.pollutedWaterBucket.get());
            for (var value : Materials.values()) {
                add.accept(value.respirator.get());
                add.accept(value.vacuumBag.get());
                add.accept(value.vacuumTube.get());
            }
        }
        if (tab == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            for (var value : Materials.values()) {
                add.accept(value.filterFrameItem.get());
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientRegisterRenderers() {
        registerEntityRender(entities.gas.get(), GasRenderer::new);
        registerEntityRender(entities.purifiedAir.get(), PurifiedAirRenderer::new);
        registerTileRenderer(tiles.filterFrame.get(), FilterFrameRenderer::new);
        registerItemRenderer(items.aerometer.get(), AerometerRenderer::new);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientRegisterItemModelProperties(ItemModel.Properties<?> props) {
        // @formatter:off
        props.register(items.aerometer.get(), "state", (stack, world, entity) ->
                ForgeItem.isBroken(stack) ? -1.0F :
                Aerometer.getCarrierFor(stack)
                        .map(WorldData::getEntityPollution)
                        .filter(ClientSideEntityPollution.class::isInstance)
                        .map(ClientSideEntityPollution.class::cast)
                        .map(pollution -> Math.max(
                                pollution.getDominantPollutant(pollutant -> true)
                                        .map(pollution::getInfluenceOf)
                                        .map(influence -> influence.getGrade().ordinal() + 1F)
                                        .orElse(0F),
                                pollution.getGasDetection()
                                        .getAlarmLevel()
                                        .ordinal()))
                        .orElse(0F));
        // @formatter:on
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientReplaceModels(ItemModel.RegistryWrapper registry) {
        // The aerometer's model is replaced with ItemModel.BuiltIn, alongside the item renderer
        // registered for it in clientRegisterRenderers.
        registry.replaceModelOf(items.aerometer.get(), ItemModel.BuiltIn::new);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // The pollution particle type gets a provider built from its sprite set.
        event.registerSpriteSet(particles.pollution.get(), PollutionParticle.Provider::new);
    }

    @Override
    public void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The filter frame block entity exposes two capabilities, an item handler for its
        // inventory and an energy storage, each read from the tile through its getter.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                tiles.filterFrame.get(),
                FilterFrame.BlockTile::getInventory
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                tiles.filterFrame.get(),
                FilterFrame.BlockTile::getEnergy
        );
    }

    @Override
    public void registerNetMessages(Consumer<Supplier<AbstractNetMsg<?>>> consumer) {
        // Message types are passed as constructor suppliers, so the consumer can create objects of
        // each type itself.
        consumer.accept(VacuumTube.BlockSuckInMsg::new);
        consumer.accept(VacuumTube.EntitySuckInMsg::new);
        consumer.accept(VacuumTube.StartUsingMsg::new);
        consumer.accept(EntityPollution.NetMsg::new);
        consumer.accept(ImmersivePetroleum.FuelConsumedMsg::new);
        consumer.accept(FilterFrame.PollutantFilteredMsg::new);
    }

    @Override
    public void registerCommands(ServerCommand command, CommandBuildContext buildContext) {
        // The moderator op-level requirement is set on the command before any task is added.
        command.requires(ServerCommand.OpLevel.MODERATORS);
        // @formatter:off
        command.task("list").executes(Commands::listBreakables, "breakables").executes(Commands::listEmitters, "emitters").executes(Commands::listFluids, "fluids").executes(Commands::listFuels, "fuels").executes(Commands::listTorches, "torches");
        command.task("locate").executes(Commands::locateConfigs, "configs");
        // gen and cloud take a pollutant argument and an integer amount limited by
        // GameBounds.POLLUTION, while emit below limits its quantity to 0..16.
        command.task("gen").executes(Commands::generateSpots, Commands.pollutantArg(), ServerCommand.Arg.integer("amount", GameBounds.POLLUTION.getIntBounds()));
        command.task("cloud").executes(Commands::generateCloud, Commands.pollutantArg(), ServerCommand.Arg.integer("amount", GameBounds.POLLUTION.getIntBounds()));
        command.task("identify").executes(Commands::identifyFuel, "fuel").executes(Commands::identifyEmitter, "emitter").executes(Commands::identifyBlock, "block").executes(Commands::identifyFluid, "fluid").executes(Commands::identifyItem, "item").executes(Commands::identifyEntity, "entity").executes(Commands::identifyTile, "tile");
        command.task("clean").executes(Commands::cleanChunk, "chunk").executes(Commands::cleanChunksAround, "around");
        command.task("emit").executes(Commands::emitAt, Commands.pollutantArg(), ServerCommand.Arg.integer("quantity", IntBounds.between(0, 16)));
        command.task("impact").executes(Commands::testImpact, Commands.pollutantArg(), Commands.impactTypeArg());
        command.task("logging").executes(Commands::loggingFuelConsumption, "fuel").executes(Commands::loggingFoodConsumption, "food");
        command.task("recalc").executes(Commands::recalcPollutionAtChunk, "chunk").executes(Commands::recalcPollutionAround, "around");
        command.task("reload").executes(Commands::reloadBiomes, "biomes").executes(Commands::reloadBreakables, "breakables").executes(Commands::reloadEmitters, "emitters").executes(Commands::reloadFuels, "fuels").executes(Commands::reloadImpacts, "impacts").executes(Commands::reloadRespirators, "respirators").executes(Commands::reloadSources, "sources").executes(Commands::reloadTorches, "torches");
        command.task("stats").executes(Commands::chunkStats, "chunk").executes(Commands::worldStats, "world");
        // The tag argument is a greedy string, so it takes the rest of the input, spaces included.
        command.task("tag").executes(Commands::testTag, ServerCommand.Arg.of("tag", StringArgumentType.greedyString()));
        command.task("tick").executes(Commands::tickBlock, "block").executes(Commands::tickFluid, "fluid");
        // @formatter:on
        command.register();
    }
}
