/*
 * Reads the mod's settings from the Forge configuration and writes them into static fields that
 * other classes use at runtime: smoke behaviour on Smoke, creative-tab visibility on Container and
 * on each Groups constant, and pump power rules on TileEntityPump. Each getter call takes a
 * category, a key, a default, optional bounds and a description. Values go straight into those
 * static fields, so code that reads them before init has run sees the field initialisers instead.
 * The nested Factory supplies the in-game configuration screen.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.common.CommonString;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.forge.configs.ModConfigGui;
import com.dranonor.minecraft.mods.adchimneys.blocks.Container;
import com.dranonor.minecraft.mods.adchimneys.blocks.TileEntityPump;
import com.dranonor.minecraft.mods.adchimneys.init.Groups;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class Config extends ModConfig
{

    public Config(String modId, FMLPreInitializationEvent event)
    {
        super(modId, event);
    }

    /**
     * Settings are grouped into three categories, and the order inside each group does not matter.
     * The bounds objects limit the accepted range: for example, maxAmount accepts only 1 to 100
     * and defaults to 16.
     */
    public void init()
    {
        // The category name comes from the class's simple name, so it is "Smoke". Renaming Smoke
        // would move these keys to a new section.
        String category = Smoke.class.getSimpleName();
        Smoke.coloringFactor = getFloat(category, "coloringFactor", 0.1f, ForgeBounds.FACTOR.getFloatBounds(), "Affects probability of coloring smoke by chimneys");
        Smoke.defaultColor = getColorARGB(category, "defaultColor", ColorARGB.DEFAULT, "Default smoke color in ARGB (Alpha, Red, Green, Blue) hex format (0xaarrggbb)");
        Smoke.maxAmount = getInt(category, "maxAmount", 16, IntBounds.from(1, 100), "Maximum smoke particles amount per chimney");
        Smoke.maxIntencity = getInt(category, "maxIntencity", 4, IntBounds.from(0, 20), "Maximum smoke blow out distance");
        Smoke.maxScale = getFloat(category, "maxScale", 2.5f, FloatBounds.from(1f, 10f), "Maximum smoke particles scale");
        Smoke.maxRenderDistance = getInt(category, "maxRenderDistance", 128, IntBounds.from(16, 256), "Maximum smoke particles render distance");
        // Zero is allowed here, unlike maxAmount, whose lower bound is 1.
        Smoke.maxRenderedParticlesAmount = getInt(category, "maxRenderedParticlesAmount", 800, IntBounds.from(0, 2000), "Maximum smoke particles that can be rendered at scene.\nIf exceeded, smoke amount will be reduced proportionally for each rendered chimney");
        Smoke.canCollide = getBool(category, "canCollide", true, "If true, smoke particles will collide with obstacles");
        Smoke.emitWithoutChimney = getBool(category, "emitWithoutChimney", true, "If true, all emitters will produce smoke even without connected chimneys");
        Smoke.translucentTexture = getBool(category, "translucentTexture", false, "Set to True, if using translucent smoke textures");

        // Creative-tab visibility settings are stored under "CreativeTabs", the simple name of the
        // vanilla class.
        category = CreativeTabs.class.getSimpleName();
        Container.displayVents = getBool(category, "displayVents", true, "Whether to display vents or not");
        Container.displayPumps = getBool(category, "displayPumps", true, "Whether to display pumps or not");
        // Each Groups constant gets its own boolean, and the constant's current display value is
        // the default. A group whose func_176610_l returns "abc" is stored under the key
        // "displayAbc".
        for (Groups group : Groups.values())
        {
            String key = "display" + CommonString.capitalizeFirstChar(group.func_176610_l());
            group.display = getBool(category, key, group.display, "Whether to display a group of " + group.func_176610_l() + " blocks or not");
        }

        // This category is a literal string and does not come from a class name. Renaming
        // TileEntityPump therefore leaves these keys where they are.
        category = "Pump";
        TileEntityPump.invertedRedstoneSignal = getBool(category, "invertedRedstoneSignal", false, "If set to True, the redstone signal will turn the pump off instead of turning it on");
        TileEntityPump.requiresForgeEnergy = getBool(category, "requiresForgeEnergy", false, "Whether the pump requires Forge Energy to operate or not");
        TileEntityPump.energyCapacity = getInt(category, "energyCapacity", 10000, IntBounds.from(1, 100000), "Maximum amount of energy the pump can hold");
        TileEntityPump.energyUse = getInt(category, "energyUse", 50, IntBounds.from(1, 1000), "Amount of energy the pump will use per second");
    }


    /**
     * Main.GUI_FACTORY names this nested class by its binary name, Config$Factory, so moving or
     * renaming it breaks the config screen.
     */
    public static class Factory extends ModConfigGui.Factory
    {

        public GuiScreen createConfigGui(GuiScreen parent)
        {
            // The screen is built for Main.instance, the mod object the loader injects through the
            // Mod.Instance field.
            return new ModConfigGui(Main.instance, parent);
        }
    }

}
