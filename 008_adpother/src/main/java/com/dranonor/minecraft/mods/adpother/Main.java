/*
 * Entry point of the mod. FML finds it through its @Mod annotation, injects the instance, and
 * calls the annotated handlers at each load stage. preInit loads the config, registers network
 * messages, the filter tile entity and the pollutant-free air entity, then builds each content
 * holder into a static field before calling the base class; the client-only handler binds the
 * renderers. Later stages initialise the config, register the server command and load the biome
 * configs. The static getters give other classes the holders built in preInit.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.mods.adpother.blocks.Filter;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.entities.PollutantFreeAir;
import com.dranonor.minecraft.mods.adpother.init.Armors;
import com.dranonor.minecraft.mods.adpother.init.Blocks;
import com.dranonor.minecraft.mods.adpother.init.Breakables;
import com.dranonor.minecraft.mods.adpother.init.Emitters;
import com.dranonor.minecraft.mods.adpother.init.Fluids;
import com.dranonor.minecraft.mods.adpother.init.Fuels;
import com.dranonor.minecraft.mods.adpother.init.Items;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.init.Sources;
import com.dranonor.minecraft.mods.adpother.init.Torches;
import com.dranonor.minecraft.mods.adpother.items.VacuumTube;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.renders.FilterRender;
import com.dranonor.minecraft.mods.adpother.renders.PollutantFreeAirRender;

import net.minecraft.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod(
        modid = Main.ID,
        name = Main.NAME,
        version = "1.12.2-1.2.24.0",
        guiFactory = Main.GUI_FACTORY,
        acceptedMinecraftVersions = "[1.12.2]",
        dependencies = "required-after:forgeendertech@[1.12.2-4.5.6.1,)"
)
public class Main extends ForgeMod {
    public static final String ID = "adpother";
    public static final String NAME = "Pollution of the Realms";
    /**
     * The '$' is there because Factory is nested inside Config; FML loads the GUI factory from
     * this string, which must be the binary name.
     */
    public static final String GUI_FACTORY = "com.dranonor.minecraft.mods.adpother.Config$Factory";

    /**
     * FML stores the constructed mod object here, matched by ID. getInstance returns this field,
     * so it is null until FML has constructed the mod.
     */
    @Mod.Instance(ID)
    public static Main instance;

    /**
     * Each holder is assigned once, in preInit, and read through the static getters below; any
     * read before preInit gets null.
     */
    private static Armors armors;
    private static Blocks blocks;
    private static Emitters emitters;
    private static Fluids fluids;
    private static Fuels fuels;
    private static Items items;
    private static Pollutants pollutants;
    private static Respirators respirators;
    private static Sources sources;
    private static Torches torches;
    private static Breakables breakables;

    static {
        // Runs when the class is initialised, ahead of every event handler, so the universal
        // bucket is already enabled when fluids are created in preInit.
        FluidRegistry.enableUniversalBucket();
    }

    public String getId() {
        return ID;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public ForgeMod getInstance() {
        return instance;
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        printInitMsg(event);
        // The config is created from the pre-init event and stored before anything else; init
        // later calls getConfig().init() and depends on this object existing.
        setConfig(new Config(ID, event));
        MinecraftForge.TERRAIN_GEN_BUS.register(this);

        // ExhaustMsg is registered as handled on the server and EntityPollution.NetMsg as handled
        // on the client, which fixes the direction each message travels.
        getRegistrator().registerNetMessageHandledOnServer(VacuumTube.ExhaustMsg.class, VacuumTube.ExhaustMsg.Handler.class);
        getRegistrator().registerNetMessageHandledOnClient(EntityPollution.NetMsg.class, EntityPollution.NetMsg.Handler.class);

        getRegistrator().registerTileEntity(Filter.BlockTile.class, "filter");
        getRegistrator().registerEntity(PollutantFreeAir.class, 64, 20, false);
        new Filter.GuiHandler(this);

        // The holders are built in this order, each given this mod, and super.preInit runs only
        // after all of them exist.
        armors = new Armors(this);
        blocks = new Blocks(this);
        items = new Items(this);
        pollutants = new Pollutants(this);
        emitters = new Emitters(this);
        fuels = new Fuels(this);
        fluids = new Fluids(this);
        sources = new Sources(this);
        respirators = new Respirators(this);
        torches = new Torches(this);
        breakables = new Breakables(this);

        super.preInit(event);
    }

    @Mod.EventHandler
    @SideOnly(Side.CLIENT)
    public void preInitClient(FMLPreInitializationEvent event) {
        ClientRegistry.bindTileEntitySpecialRenderer(Filter.BlockTile.class, new FilterRender());
        getRegistrator().registerRenderingHandler(PollutantFreeAir.class, PollutantFreeAirRender::new);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        printInitMsg(event);
        // The config is initialised in the init stage, after every holder has been built in
        // preInit.
        getConfig().init();
        super.init(event);
    }

    @Mod.EventHandler
    @SideOnly(Side.CLIENT)
    public void initClient(FMLInitializationEvent event) {
        super.initClient(event);
    }

    @Mod.EventHandler
    public void serverLoad(FMLServerStartingEvent event) {
        // Runs at every server start, including each world opened on a client's integrated server,
        // so the command is registered and the immune-entity data is loaded again for each new
        // server.
        event.registerServerCommand(new Command());
        Pollutant.globalImmuneEntities.loadData();
    }

    @Mod.EventHandler
    public void serverStop(FMLServerStoppedEvent event) {
    }

    public void onMissingMappings(RegistryEvent.MissingMappings<Item> event) {
    }

    @Override
    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        printInitMsg(event);
        // The biome configs are set up in post-init, once the preInit and init stages have
        // finished.
        WorldData.initBiomeConfigs();
        super.postInit(event);
    }

    /**
     * These getters return the holders built in preInit and return null if called earlier.
     */
    public static Armors getArmors() {
        return armors;
    }

    public static Blocks getBlocks() {
        return blocks;
    }

    public static Pollutants getPollutants() {
        return pollutants;
    }

    public static Items getItems() {
        return items;
    }

    public static Emitters getEmitters() {
        return emitters;
    }

    public static Fluids getFluids() {
        return fluids;
    }

    public static Fuels getFuels() {
        return fuels;
    }

    public static Sources getSources() {
        return sources;
    }

    public static Respirators getRespirators() {
        return respirators;
    }

    public static Torches getTorches() {
        return torches;
    }

    public static Breakables getBreakables() {
        return breakables;
    }
}
