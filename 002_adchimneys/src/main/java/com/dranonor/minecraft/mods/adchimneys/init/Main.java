/*
 * Mod entry point that drives setup through the loader's stages. preInit loads the configuration,
 * which fills the Smoke settings. It then creates the registrator and defines the chimney blocks
 * before the registrator's pre-init step. init sets the creative tab icon and runs the
 * registrator's init step, while the client-only initClient registers the block renderer. postInit
 * registers the built-in and custom conductors and emitters with WorldData before the
 * registrator's final step.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.ForgeCreativeTab;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.forge.regs.ForgeRegistrator;
import com.dranonor.minecraft.mods.adchimneys.Renderer;
import com.dranonor.minecraft.mods.adchimneys.WorldData;
import com.dranonor.minecraft.mods.adchimneys.smoke.Conductor;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

@Mod(modid = Main.ID, name = Main.NAME, version = Main.VERSION, dependencies = "required-after:ForgeDranonor@[1.7.10-1.7.1.1,)", acceptedMinecraftVersions = "[1.7.10]")
public class Main extends ForgeMod {

    public static final String ID           = "AdChimneys";
    public static final String NAME         = "Advanced Chimneys";
    public static final String VERSION      = "1.7.10-2.15.1.1";

    public static ModConfig config;
    public static ForgeRegistrator registrator;

    /**
     * Fetched once on the client in initClient, and shared by the block handler
     * registered there.
     */
    public static int RENDER_ID;
    /**
     * The tab is keyed by the mod id. Its icon is set in init, once the chimney blocks exist.
     */
    public static final ForgeCreativeTab tabChimneys = new ForgeCreativeTab(ID);

    @Mod.Instance(ID) public static Main instance;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent evt) {
        printInitMsg(NAME, evt);
        instance = this;
        // Config is created first because its constructor writes the Smoke statics, so everything
        // built afterwards sees the configured values.
        config = new Config(ID, evt);
        registrator = new ForgeRegistrator(ID);

        // Calling values() forces the Chimneys enum class to initialize and create its constants.
        // This happens before the custom chimneys are added and before the registrator's pre-init
        // step.
        Chimneys.values();
        Chimneys.initCustom();

        registrator.onPreInit(evt);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent evt) {
        printInitMsg(NAME, evt);
        // Uses the cobblestone chimney created during preInit as the tab icon, so this would fail
        // if preInit had not run.
        tabChimneys.setIcon(Chimneys.cobblestone.chimney);
        registrator.onInit(evt);
    }

    @Mod.EventHandler
    @SideOnly(Side.CLIENT)
    public void initClient(FMLInitializationEvent evt) {
        // Handles the same init event as init, but only on the client. The same renderer object is
        // registered both as the block handler for this id and on the FML event bus.
        RENDER_ID = RenderingRegistry.getNextAvailableRenderId();
        Renderer renderer = new Renderer();
        RenderingRegistry.registerBlockHandler(RENDER_ID, renderer);
        FMLCommonHandler.instance().bus().register(renderer);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent evt) {
        printInitMsg(NAME, evt);

        // initCustom runs before the loops so that Conductors.custom is filled when it is
        // iterated. Built-in conductors are registered first, then the custom ones.
        Conductors.initCustom();
        for (Conductors conductors : Conductors.values())
            WorldData.registerConductor(conductors.conductor);
        for (Conductor conductor : Conductors.custom)
            WorldData.registerConductor(conductor);

        // Emitters follow the same order: custom ones are created first, then built-in and custom
        // emitters are registered.
        Emitters.initCustom();
        for (Emitters emitters : Emitters.values())
            WorldData.registerEmitter(emitters.emitter);
        for (Emitter emitter : Emitters.custom)
            WorldData.registerEmitter(emitter);

        // The registrator's post-init step runs only after all conductors and emitters are
        // registered.
        registrator.onPostInit(evt);
    }
}
