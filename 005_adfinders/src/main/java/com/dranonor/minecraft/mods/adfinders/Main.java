/*
 * Registers the mod with Forge and runs it through the load stages. Pre-init sets the config and
 * then forces the Finders enum to build its three finder items. Init fills each finder's Targets
 * with ore names and colours for the vanilla, Biomes O' Plenty and Underground Biomes mod ids,
 * then hands every finder its list. The order matters: the enum constructors read
 * Main.instance.getConfig(), so the config must exist first, and the targets must all be
 * registered before addTargetsToFinders passes them on.
 */
package com.dranonor.minecraft.mods.adfinders;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.mods.adfinders.init.Finders;
import com.dranonor.minecraft.mods.adfinders.init.Targets;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod(
        modid = Main.ID,
        name = Main.NAME,
        version = "1.11.2-1.0.2.0",
        acceptedMinecraftVersions = "[1.11.2]",
        dependencies = "required-after:forgeendertech@[2.0.4.1,)")
public class Main extends ForgeMod {

    /**
     * Serves as the modid, the config name and the key for the injected instance.
     */
    public static final String ID = "adfinders";
    public static final String NAME = "Advanced Finders";

    /**
     * Forge fills this with the mod object, and the Finders constructors read their config through
     * it.
     */
    @Mod.Instance(ID)
    public static Main instance;

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ForgeMod getInstance() {
        return Main.instance;
    }

    @Override
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        printInitMsg(event);
        // Must come before Finders.values(), because each enum constructor asks this config for
        // its directory.
        setConfig(new ModConfig(ID, event));
        // Touch the enum so the finder items are created during pre-init
        Finders.values();
        super.preInit(event);
    }

    @Override
    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        printInitMsg(event);
        initVanillaTargets("minecraft");
        initBiomesOplentyTargets("biomesoplenty");
        initUndergroundBiomesTargets("undergroundbiomes");
        // Runs after the three init calls, so each finder receives everything they registered.
        addTargetsToFinders();
        super.init(event);
    }

    @Override
    @Mod.EventHandler
    @SideOnly(Side.CLIENT)
    public void initClient(FMLInitializationEvent event) {
        super.initClient(event);
    }

    @Override
    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        printInitMsg(event);
        super.postInit(event);
    }

    /**
     * For each of the three finders, passes the names collected in its Targets to its Finder item.
     */
    private static void addTargetsToFinders() {
        for (Finders finder : Finders.values()) {
            finder.instance.addTargets(finder.targets.getList());
        }
    }

    /**
     * Registers one colour per ore name under the given mod id. The same ore keeps the same colour
     * in every method; for example, diamond is 0xff4aedd1 here and again in the Underground Biomes
     * targets.
     */
    private static void initVanillaTargets(String modId) {
        Finders.CHEMICALS.targets.forMod(modId)
                .add("coal",    0xff000000)
                .add("redstone",0xffff0000)
                .add("lapis",   0xff0000ff)
                .add("sulfur",  0xffffff00)
                .add("uranium", 0xff00ff00);

        Finders.METALS.targets.forMod(modId)
                .add("iron",      0xffdeb887)
                .add("silver",    0xffe6e6fa)
                .add("gold",      0xffffd700)
                .add("osmium",    0xff6495ed)
                .add("titanium",  0xff9370db)
                .add("adamantium",0xffba55d3);

        Finders.GEMS.targets.forMod(modId)
                .add("diamond",   0xff4aedd1)
                .add("emerald",   0xff00b038)
                .add("ruby",      0xffF00000)
                .add("sapphire",  0xff3d3d9b)
                .add("topaz",     0xffffa308);
    }

    private static void initBiomesOplentyTargets(String modId) {
        // Biomes O' Plenty gems share the single name "gem" and differ by metadata 0 to 7, each
        // with its own colour.
        final String oregem = "gem";

        Finders.GEMS.targets.forMod(modId)
                .add(oregem, 0, 0xffb62cc8)
                .add(oregem, 1, 0xffbd4b4d)
                .add(oregem, 2, 0xff68852e)
                .add(oregem, 3, 0xffb2611a)
                .add(oregem, 4, 0xff4e3897)
                .add(oregem, 5, 0xff157f65)
                .add(oregem, 6, 0xff316d9d)
                .add(oregem, 7, 0xffbd9823)
        ;
    }

    private static void initUndergroundBiomesTargets(String modId) {
        final String type = "stone",
            igneous = "igneous",
            metamorphic = "metamorphic",
            sedimentary = "sedimentary";
        // Wildcard metadata: matches every variant
        final int meta = 32767;

        // Built from the three pairs of rock class and "stone", then handed to withPrefixes in
        // each chain below.
        final String[] matNamePrefixes = new Targets.PrefixBuilder()
                .add(igneous, type)
                .add(metamorphic, type)
                .add(sedimentary, type)
                .build();

        Finders.GEMS.targets.forMod(modId)
                .withPrefixes(matNamePrefixes)
                .add("diamond", meta,       0xff4aedd1)
                .add("emerald", meta,       0xff00b038);

        Finders.CHEMICALS.targets.forMod(modId)
                .withPrefixes(matNamePrefixes)
                .add("coal",    meta,       0xff000000)
                .add("redstone",meta,       0xffff0000)
                .add("lapis",   meta,       0xff0000ff);

        Finders.METALS.targets.forMod(modId)
                .withPrefixes(matNamePrefixes)
                .add("gold",    meta,       0xffffd700)
                .add("iron",    meta,       0xffdeb887);
    }
}
