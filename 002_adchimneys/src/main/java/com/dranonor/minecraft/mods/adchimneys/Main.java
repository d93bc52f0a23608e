/*
 * Serves as the mod entry point: the loader calls preInit, init, initClient and postInit through
 * the EventHandler annotations. preInit loads the configuration, initialises the block groups,
 * builds the chimney containers, emitters and the Smoker block, and registers the pump tile entity
 * and two network messages. The static getters expose the objects built in preInit to blocks and
 * tile entities. The creative tab rotates its icon among the chimney blocks.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.ForgeCreativeTab;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.IForgeUnit;
import com.dranonor.minecraft.mods.adchimneys.blocks.Smoker;
import com.dranonor.minecraft.mods.adchimneys.blocks.TileEntityPump;
import com.dranonor.minecraft.mods.adchimneys.init.Containers;
import com.dranonor.minecraft.mods.adchimneys.init.Emitters;
import com.dranonor.minecraft.mods.adchimneys.init.Groups;
import com.dranonor.minecraft.mods.adchimneys.network.EmitterPosMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePosMsg;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The guiFactory attribute takes a class name string rather than a class literal. The dependency
 * string makes this mod load after forgeendertech and after all other mods.
 */
@Mod(
        modid                 = Main.ID,
        name                  = Main.NAME,
        version               = "1.12.2-3.5.15.0",
        guiFactory            = Main.GUI_FACTORY,
        acceptedMinecraftVersions = "[1.12.2]",
        dependencies          = "required-after:forgeendertech@[1.12.2-4.5.4.0,);after:*")
public class Main extends ForgeMod
{

    public static final String ID = "adchimneys";
    public static final String NAME = "Advanced Chimneys";
    /**
     * Must match the binary name of Config.Factory, including the $ separator, because the loader
     * resolves it by name.
     */
    public static final String GUI_FACTORY = "com.dranonor.minecraft.mods.adchimneys.Config$Factory";
    /**
     * The tab icon is chosen at random from the chimney containers, so the tab depends on
     * containers having been built in preInit.
     */
    public static final ForgeCreativeTab CREATIVE_TAB = new ForgeCreativeTab(ID)
    {
        @SideOnly(Side.CLIENT)
        @Override
        public ItemStack func_78016_d()
        {
            // Picks a new random chimney icon at most once every two seconds, then returns
            // whatever icon the base tab now holds.
            if (isTimeToChangeIcon(CommonTime.Interval.seconds(2.0)))
                setRandomIconFrom(Main.getChimneys().getAll());
            return super.func_78016_d();
        }
    };


    @Mod.Instance(ID)
    public static Main instance;
    /**
     * These three fields stay null until preInit runs, so the static getters below return null
     * when called earlier.
     */
    private static Containers containers;
    private static Emitters emitters;
    private static Smoker smoker;

    @Mod.EventHandler
    @Override
    public void preInit(FMLPreInitializationEvent event)
    {
        printInitMsg(event);
        setConfig(new Config(getId(), event));
        Groups.init(this);

        containers = new Containers(this);
        emitters = new Emitters(this);
        // Smoker reads its own unit config from a file in the mod's config directory, named after
        // the class registration name.
        smoker = new Smoker(this, new UnitConfig(getConfig().getConfigDir(), IForgeUnit.getClassRegName(Smoker.class)));
        // The pump tile entity is registered under the id "emitter". Changing this string would
        // change the id that saved pumps are stored under.
        getRegistrator().registerTileEntity(TileEntityPump.class, "emitter");
        // SmokePosMsg is handled on the client and EmitterPosMsg on the server, matching the
        // direction each message travels.
        getRegistrator().registerNetMessageHandledOnClient(SmokePosMsg.class, SmokePosMsg.Handler.class);
        getRegistrator().registerNetMessageHandledOnServer(EmitterPosMsg.class, EmitterPosMsg.Handler.class);

        super.preInit(event);
    }

    @Mod.EventHandler
    @Override
    public void init(FMLInitializationEvent event)
    {
        printInitMsg(event);
        super.init(event);
    }

    @Mod.EventHandler
    @SideOnly(Side.CLIENT)
    @Override
    public void initClient(FMLInitializationEvent event)
    {
        // Sets an initial random icon so the tab has one before the two-second rotation first
        // fires.
        CREATIVE_TAB.setRandomIconFrom(getChimneys().getAll());
        super.initClient(event);
    }

    @Mod.EventHandler
    @Override
    public void postInit(FMLPostInitializationEvent event)
    {
        printInitMsg(event);
        super.postInit(event);
    }

    public String getId()
    {
        return Main.ID;
    }

    public String getName()
    {
        return Main.NAME;
    }

    public ForgeMod getInstance()
    {
        return instance;
    }

    public static Smoker getSmoker()
    {
        return smoker;
    }

    /**
     * Returns the Containers built in preInit, which the creative tab also draws its icons from.
     */
    public static Containers getChimneys()
    {
        return containers;
    }

    public static Emitters getEmitters()
    {
        return emitters;
    }

}
