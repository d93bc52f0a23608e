/*
 * Forge entry point for the finders mod: it reports the mod's id, name and instance to the shared
 * ForgeMod base and runs setup at each load phase. Pre-init loads the config, registers the two
 * finder network messages and then builds every finder. Init then sets up targets. Each phase ends
 * by handing off to the base class.
 */
package com.dranonor.minecraft.mods.adfinders;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.init.Finders;
import com.dranonor.minecraft.mods.adfinders.init.Targets;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod(
    modid = Main.ID,              name = Main.NAME,
    version = "1.12.2-2.3.11.0",  acceptedMinecraftVersions = "[1.12.2]",
    dependencies = "required-after:forgeendertech@[1.12.2-4.4.26.0,);after:*"
)
public class Main extends ForgeMod {

    public static final String ID = "adfinders";
    public static final String NAME = "Advanced Finders";

    @Mod.Instance(ID)
    public static Main instance;
    
    @Override
    public String getId() { return ID; }
    
    @Override
    public String getName() { return NAME; }
    
    @Override
    public ForgeMod getInstance() { return instance; }
    
    @Override @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        printInitMsg(event);
        // The config must be set before Finders.values() below, because each Finders constant
        // reads Main.instance.getConfig() in its constructor.
        setConfig(new ModConfig(ID, event));
        
        // FinderState updates are handled on both sides, while Finder sync messages are only
        // handled on the client.
        getRegistrator().registerNetMessageHandledOnBothSides(FinderState.UpdateMsg.class, FinderState.UpdateMsg.Handler.class);
        getRegistrator().registerNetMessageHandledOnClient(Finder.SyncClientMsg.class, Finder.SyncClientMsg.handler.class);
        // The call is kept only to force the enum to load, which constructs the GEMS, METALS and
        // MINERALS Finder items here in pre-init.
        Finders.values();
        super.preInit(event);
    }
    
    @Override @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        printInitMsg(event);
        // Targets are set up in init, after every finder item already exists from pre-init.
        Targets.init();
        super.init(event);
    }
    
    @Override @Mod.EventHandler @SideOnly(Side.CLIENT)
    public void initClient(FMLInitializationEvent event) {
        super.initClient(event);
    }
    
    @Override @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        printInitMsg(event);
        super.postInit(event);
    }
    
}
