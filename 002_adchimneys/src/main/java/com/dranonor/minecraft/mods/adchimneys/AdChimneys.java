/*
 * Abstract base of the mod: one shared instance that owns the block, item, tab, emitter, particle
 * and tile registries and answers the framework's lifecycle hooks. The constructor records the
 * singleton, builds the registries and registers the common and client configs. The config hooks
 * bind typed config values into static fields on Smoke, Chimney, Pipe and Pump, which other code
 * reads while the game runs. Later hooks register data generators, render layers, model
 * replacements, a particle provider, the pump renderer, the pump energy capability, four network
 * messages and a moderator-level server command whose handlers live in Commands. Concrete
 * subclasses supply the container and pump tile entities.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.DataCollector;
import com.dranonor.minecraft.forge.data.ForgeEnergy;
import com.dranonor.minecraft.forge.data.ServerCommand;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.blocks.Container;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pipe;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;
import com.dranonor.minecraft.mods.adchimneys.client.PumpRenderer;
import com.dranonor.minecraft.mods.adchimneys.data.ModBlockStates;
import com.dranonor.minecraft.mods.adchimneys.data.ModBlockTags;
import com.dranonor.minecraft.mods.adchimneys.data.ModItemModels;
import com.dranonor.minecraft.mods.adchimneys.data.ModItemTags;
import com.dranonor.minecraft.mods.adchimneys.data.ModLanguageUS;
import com.dranonor.minecraft.mods.adchimneys.data.ModLootTables;
import com.dranonor.minecraft.mods.adchimneys.data.ModRecipes;
import com.dranonor.minecraft.mods.adchimneys.init.Blocks;
import com.dranonor.minecraft.mods.adchimneys.init.CreativeTabs;
import com.dranonor.minecraft.mods.adchimneys.init.Emitters;
import com.dranonor.minecraft.mods.adchimneys.init.Items;
import com.dranonor.minecraft.mods.adchimneys.init.Particles;
import com.dranonor.minecraft.mods.adchimneys.init.Tiles;
import com.dranonor.minecraft.mods.adchimneys.network.SmokeInhalationMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePoisonEffectMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePosMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokeSourceUpdateMsg;
import com.dranonor.minecraft.mods.adchimneys.particles.ModernSmokeParticle;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractContainerTile;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractPumpTile;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

public abstract class AdChimneys extends AbstractForgeMod {

    public static final String ID = "adchimneys";

    /**
     * Set once by the constructor, so it stays null until a subclass is constructed and
     * getInstance returns null before then.
     */
    private static AdChimneys instance;

    // =============================================================================================

    public final Emitters emitters;
    /**
     * These fields are built in the constructor in the order blocks, items, tabs, emitters,
     * particles, tiles, which is not the declaration order. Any registry whose constructor reads
     * an earlier one depends on that sequence.
     */
    public final Blocks blocks;
    public final Items items;
    public final CreativeTabs tabs;
    public final Particles particles;
    public final Tiles tiles;

    // =============================================================================================

    protected AdChimneys() {

        // Assigned before any registry is constructed, so getInstance already returns this object
        // while those constructors run.
        instance = this;

        blocks = new Blocks(this);
        items = new Items(this);
        tabs = new CreativeTabs(this);
        emitters = new Emitters(this);
        particles = new Particles(this);
        tiles = new Tiles(this);

        // Both config registrations come after every final registry field above has been assigned.
        registerCommonConfig();
        registerClientConfig();
    }

    public static AdChimneys getInstance() {
        return instance;
    }

    /**
     * The concrete subclass decides which container tile type is created for a given position and
     * block state.
     */
    public abstract AbstractContainerTile createContainerTile(BlockPos pos, BlockState state);

    public abstract AbstractPumpTile createPumpTile(BlockPos pos, BlockState state);

    // =============================================================================================

    @Override
    public String getId() {
        return ID;
    }

    // =============================================================================================
    // 1. DATA GATHERING

    @Override
    public void gatherData(DataCollector collector) {
        // Registers generator factories for tags, recipes, loot tables, block states, item models
        // and US English text. Block and item tags are added as a pair through a single call.
        collector
            .addBlockAndItemTags(ModBlockTags::new, ModItemTags::new)
            .addRecipes(ModRecipes::new)
            .addLootTables(ModLootTables::new)
            .addBlockStates(ModBlockStates::new)
            .addItemModels(ModItemModels::new)
            .addLanguageUS(ModLanguageUS::new);
    }

    // =============================================================================================
    // 2. CONFIGS

    @Override
    public void commonConfigInit(ConfigValueBuilder value) {
        // Every push must be matched by a pop, and entries defined between them sit under that
        // section name. The config file uses the key strings passed to define, not the static
        // field names.
        value.push("Smoke");
        // The default is taken from Smoke.getDefaultColor(), so the Smoke class decides the
        // initial ARGB value.
        Smoke.defaultColor = value
            .comment("Default smoke color in ARGB (Alpha, Red, Green, Blue) hex format (0xaarrggbb)")
            .define("defaultColor", Smoke.getDefaultColor());

        Smoke.maxAmount = value
            .comment("Maximum smoke particles amount per chimney")
            .defineInRange("maxAmount", 18, IntBounds.between(1, 100));

        // The stored key is "maxIntencity" while the field is maxIntensity. Renaming the key
        // string changes which config entry the value is read from.
        Smoke.maxIntensity = value
            .comment("Maximum smoke blow out distance")
            .defineInRange("maxIntencity", 4.0F, FloatBounds.between(0.0F, 20.0F));

        Smoke.maxScale = value
            .comment("Maximum smoke particles scale")
            .defineInRange("maxScale", 2.5F, FloatBounds.between(1.0F, 10.0F));

        Smoke.maxRenderDistance = value
            .comment("Maximum smoke particles render distance")
            .defineInRange("maxRenderDistance", 128, IntBounds.between(16, 256));

        Smoke.replaceVanillaCampfireSmoke = value
            .comment("Whether to replace vanilla smoke particles from a campfire or not")
            .define("replaceVanillaCampfireSmoke", true);

        Smoke.emitFromFireBlock = value
            .comment("Whether fire blocks emit smoke")
            .define("emitFromFireBlock", true);

        Smoke.poisonAnimals = value
            .comment("Whether smoke causes poisoning to animals")
            .define("poisonAnimals", true);

        Smoke.poisonHostileMobs = value
            .comment("Whether smoke causes poisoning to hostile mobs")
            .define("poisonHostileMobs", true);

        Smoke.poisonNPCs = value
            .comment("Whether smoke causes poisoning to non-playable characters")
            .define("poisonNPCs", true);

        Smoke.poisonPlayers = value
            .comment("Whether smoke causes poisoning to players")
            .define("poisonPlayers", true);
        value.pop();

        value.shared("Painting");

        value.push("Chimney");
        // Chimney's dampening values are configured through their own set(key, builder, comment)
        // call rather than the builder chain. Their cache is prepared in commonPostInit and
        // refreshed in configUpdated.
        Chimney.narrowChimneyLightDampening.set("narrowChimneyLightDampening", value,
            "Light occlusion strength for narrow chimneys. Higher values darken interiors");

        Chimney.fullSizedChimneyLightDampening.set("fullSizedChimneyLightDampening", value,
            "Light occlusion strength for full-sized chimneys. Higher values darken interiors");
        value.pop();

        value.push("Pipe");
        Pipe.maxPipesAtOnce = value
            .comment("Number of pipes that can be placed(when holding pipe items in both hands) / broken(when crouching) at once")
            .defineInRange("maxPipesAtOnce", 8, IntBounds.between(1, 128));
        value.pop();

        value.shared("Vent");

        // --

        value.push("Pump");

        Pump.powerSource = value
            .comment("Power source required for the pump to operate")
            .defineEnum("powerSource", Pump.PowerSource.REDSTONE);

        // --

        value.push("ForgeEnergy");

        // Bounds come from ForgeEnergy.StorageProps rather than local literals, so capacity and
        // consumption share limits defined by that storage helper.
        Pump.energyStorageCapacity = value
            .comment("Maximum amount of energy that can be held")
            .defineInRange("capacity", 10000, ForgeEnergy.StorageProps.CAPACITY_BOUNDS);

        Pump.energyStorageConsumption = value
            .comment("Amount of energy consumed per operation or second")
            .defineInRange("consumption", 50, ForgeEnergy.StorageProps.CONSUMPTION_BOUNDS);

        value.pop();

        // --

        value.push("KineticEnergy");

        Pump.minActivationSpeed = value
            .comment("Minimal rotation speed in RPM required to activate the pump")
            .defineInRange("minActivationSpeed", 16, IntBounds.between(1, 256));

        value.pop();

        // Closes the Pump section opened before powerSource; the two pops above close only the
        // nested ForgeEnergy and KineticEnergy sections.
        value.pop();
    }

    @Override
    public void clientConfigInit(ConfigValueBuilder value) {
        // The client config has its own Smoke section, separate from the common one, holding
        // rendering-side settings only.
        value.push("Smoke");
        Smoke.coloringFactor = value
            .comment("Affects probability of coloring smoke by chimneys")
            .defineInRange("coloringFactor", 0.10F, GameBounds.FACTOR.getFloatBounds());

        Smoke.maxRenderedParticlesAmount = value
            .comment("Maximum smoke particles that can be rendered at scene.\n" +
                "If exceeded, smoke amount will be reduced proportionally for each rendered chimney")
            .defineInRange("maxRenderedParticlesAmount", 800, IntBounds.between(0, 2000));

        Smoke.canCollide = value
            .comment("If true, smoke particles will collide with obstacles")
            .define("canCollide", true);

        Smoke.emitWithoutChimney = value
            .comment("If true, all emitters will produce smoke even without connected chimneys")
            .define("emitWithoutChimney", true);

        Smoke.useVanillaParticles = value
            .comment("Use vanilla smoke particles for compatibility with some mods.\n" +
                "Limitations: no wind, no coloring, no collisions")
            .define("useVanillaSmokeParticles", false);

        Smoke.colorize = value
            .comment("Whether to colorize smoke particles or not")
            .define("colorize", true);
        value.pop();
    }

    // =============================================================================================
    // 3. INITIALIZATION

    @Override
    public void commonPostInit() {
        // Builds the light-dampening cache once after init; configUpdated refreshes it when the
        // common config changes later.
        Chimney.ConfigLightDampening.onInit();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void clientInit() {
        // this is required for using transparent textures
        setRenderLayer(blocks.cobblestone_chimney.get(), RenderType.cutoutMipped());
        setRenderLayer(blocks.stone_chimney.get(), RenderType.cutoutMipped());
        setRenderLayer(blocks.small_brick_chimney.get(), RenderType.cutoutMipped());
        setRenderLayer(blocks.large_brick_chimney.get(), RenderType.cutoutMipped());
        setRenderLayer(blocks.metal_chimney.get(), RenderType.cutoutMipped());
        // Only the glass chimney uses the translucent layer. The others use cutoutMipped, where
        // each texel is drawn either fully opaque or not at all.
        setRenderLayer(blocks.glass_chimney.get(), RenderType.translucent());

        setRenderLayer(blocks.stone_vent.get(), RenderType.cutoutMipped());
        setRenderLayer(blocks.metal_vent.get(), RenderType.cutoutMipped());

        setRenderLayer(blocks.stone_pump.get(), RenderType.cutoutMipped());
        setRenderLayer(blocks.metal_pump.get(), RenderType.cutoutMipped());
    }

    // =============================================================================================
    // 4. RESOURCES

    @OnlyIn(Dist.CLIENT)
    @Override
    public void clientReplaceModels(ItemModel.RegistryWrapper registry) {
        // Walks every registered block and keeps those that are Container instances. Each kept
        // block is expanded into all its possible block states, and the model of every state is
        // replaced by a RepaintableBlockModel. This covers every property combination, not just
        // the default state.
        blocks.streamAll().filter(Container.class::isInstance)
            .flatMap(block -> block.getStateDefinition().getPossibleStates().stream())
            .forEach(state -> registry.replaceModelOf(state, RepaintableBlockModel::new));
    }

    // =============================================================================================
    // 5. CLIENT-ONLY

    @OnlyIn(Dist.CLIENT)
    @Override
    public void clientRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Ties the modern particle type to ModernSmokeParticle.Provider, which is built from the
        // registered sprite set.
        event.registerSpriteSet(
            particles.modern.get(), ModernSmokeParticle.Provider::new
        );
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void clientRegisterRenderers() {
        // Pump tiles are the only tile type given a renderer here.
        registerTileRenderer(
            tiles.pump.get(), PumpRenderer::new
        );
    }

    // =============================================================================================

    @Override
    public void configUpdated(ModConfig config) {
        // Only common config changes refresh the dampening cache, because both dampening values
        // are defined in commonConfigInit.
        if (config.getType() == ModConfig.Type.COMMON) {
            Chimney.ConfigLightDampening.updateCache();
        }
    }

    @Override
    public void tagsUpdated() {
        // Each tag update runs the post-init runnables held by the base class.
        runPostInitRunnables();
    }

    // =============================================================================================
    // 6. CAPABILITIES

    @Override
    public void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The lambda ignores the direction argument d, so the pump tile p exposes the same energy
        // storage on every side.
        event.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK, tiles.pump.get(), (p, d) -> p.energyStorage()
        );
    }

    // =============================================================================================
    // 7. NETWORKING

    @Override
    public void registerNetMessages(Consumer<Supplier<AbstractNetMsg<?>>> consumer) {
        // Each entry is a constructor reference, so the consumer receives a factory that can
        // create new message objects rather than one shared instance.
        consumer.accept(SmokePosMsg::new);
        consumer.accept(SmokeSourceUpdateMsg::new);
        consumer.accept(SmokePoisonEffectMsg::new);
        consumer.accept(SmokeInhalationMsg::new);
    }

    // =============================================================================================
    // 8. SERVER COMMANDS

    @Override
    public void registerCommands(ServerCommand command, CommandBuildContext buildContext) {
        // The permission requirement is set before any task is declared.
        command.requires(ServerCommand.OpLevel.MODERATORS);

        command.task("list")
            .executes(Commands::listEmitters, "emitters");

        // identify gets three handlers, each keyed by its own word, while stats gets a handler
        // with no word.
        command.task("identify")
            .executes(Commands::identifyEmitter, "emitter")
            .executes(Commands::identifyBlock, "block")
            .executes(Commands::identifyTile, "tile");

        command.task("reload")
            .executes(Commands::reloadEmitters, "emitters");

        command.task("stats")
            .executes(Commands::showStats)
        ;

        // Registration comes last, after every task has been declared.
        command.register();
    }

    // =============================================================================================
}
