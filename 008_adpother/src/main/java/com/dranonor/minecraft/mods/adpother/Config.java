/*
 * Reads the mod's settings through the inherited config lookups and writes each one straight into
 * a static field of another class, so those classes see configured values only after init has run.
 * Client options control smog rendering. Server options set emission rates, the entity immunity
 * list, altitude bounds and the explosion chain limit. A nested Emission Sources category holds
 * one rate or switch per source, plus one switch for each registered SourceBase. getInt and
 * getIntSlider wrap the inherited property lookups, and Factory supplies the config GUI.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.common.CommonMath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeBounds;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.forge.configs.ModConfigGui;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.compat.ImmersiveVehicles;
import com.dranonor.minecraft.mods.adpother.config.ImmuneEntities;
import com.dranonor.minecraft.mods.adpother.emissions.Emission;
import com.dranonor.minecraft.mods.adpother.emissions.EntityEmission;
import com.dranonor.minecraft.mods.adpother.events.AnvilEvents;
import com.dranonor.minecraft.mods.adpother.events.PlayerEvents;
import com.dranonor.minecraft.mods.adpother.init.Sources;
import com.dranonor.minecraft.mods.adpother.pollution.GasExplosion;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.sources.BreakableBlock;
import com.dranonor.minecraft.mods.adpother.sources.SourceBase;
import com.dranonor.minecraft.mods.adpother.sources.Torch;
import com.dranonor.minecraft.mods.adpother.transformers.Galacticraft;
import com.dranonor.minecraft.mods.adpother.transformers.ImmersiveRailroading;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.fml.client.config.GuiConfigEntries;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

public class Config extends ModConfig {

  public Config(String mod_id, FMLPreInitializationEvent event) {
    super(mod_id, event);
  }

  public void init() {
    // The same variable is reused, and the section switches to "Server" below.
    String category = "Client";

    PlayerEvents.Smog.renderSmog = getBool(
      category, "renderSmog", true,
      "Defines whether the smog from pollution should be rendered for the player."
    );
    PlayerEvents.Smog.colorSky = getBool(
      category, "colorSky", true,
      "Defines whether the smog should color the sky."
    );

    category = "Server";

    // Rates are stored as the value of toFraction, not as the raw percentage the user enters.
    Emission.globalRate= getPercentage(
      category, "globalEmissionRate", 100, BOUNDS_PERCENTAGE_SLIDER,
      "Global rate of emissions for all pollutants and sources on the server (in percents)."
    ).toFraction();
    AnvilEvents.filterReplacingExpGain = getIntSlider(
      category, "filterReplacingExpGain", 0, IntBounds.from(-10, 10),
      "Experience gain after replacing the filter material in a respirator or a vacuum bag."
    );
    Pollutant.globalImmuneEntities = new ImmuneEntities(
      this, category, "List of entities immune to all pollutants."
    ).loadEntities();
    // The call receives the world height bounds from ForgeBounds.HEIGHT and IntBounds.INTEGER as
    // its two bounds arguments.
    WorldData.altitudeBounds = getIntBounds(
      category, "Altitude", ForgeBounds.HEIGHT.getIntBounds(), IntBounds.INTEGER,
      "Altitude bounds pollution can act within."
    );
    GasExplosion.maxChainLength = getIntSlider(
      category, "maxExplosionChainLength", 512, IntBounds.from(0, 2048),
      "Maximum gas blocks that can be involved in an explosive chain reaction."
    );

    // A nested category name, built by Names.dotted from "Server" and "Emission Sources", shared
    // by every source entry below.
    String sgn = Names.dotted().join(category, "Emission Sources");
    String sgn_switch = "Enables / disables emissions from this source.";
    String sgn_rate= "Defines the rate of emissions from this source (in percents).";

    BreakableBlock.rate = getPercentage(sgn, "Breakables", 100, BOUNDS_PERCENTAGE_SLIDER, sgn_rate).toFraction();
    EntityEmission.rate = getPercentage(sgn, "Entities", 100, BOUNDS_PERCENTAGE_SLIDER, sgn_rate).toFraction();
    // Unlike the other sources, torches default to 0 percent, so they stay silent unless the
    // config raises the value.
    Torch.rate = getPercentage(sgn, "Torches", 0, BOUNDS_PERCENTAGE_SLIDER, sgn_rate).toFraction();
    WorldData.FurnaceFuelBurned.generateEmissions = getBool(sgn, "VanillaFurnace", true, sgn_switch);
    WorldData.BlockCaughtFire.generateEmissions = getBool(sgn, "Fire", true, sgn_switch);
    Sources registered_sources = Main.getSources();
    // If no sources are registered yet, no per-source switches are read, and each source keeps
    // whatever enabled state it already had.
    if (registered_sources != null) {
      for (SourceBase src : registered_sources.getAll()) {
        // The key is the class's simple name, so two sources whose classes share a simple name in
        // different packages read the same switch.
        boolean enabled = getBool(sgn, ((Object) src).getClass().getSimpleName(), true, sgn_switch);
        src.setEnabled(enabled);
      }
    }
    ImmersiveVehicles.rate = getPercentage(sgn, "ImmersiveVehicles(MTS)", 100, BOUNDS_PERCENTAGE_SLIDER, sgn_rate).toFraction();
    ImmersiveRailroading.LocomotiveDiesel.rate = getPercentage(sgn, "IR Diesel Locomotives", 100, BOUNDS_PERCENTAGE_SLIDER, sgn_rate).toFraction();
    ImmersiveRailroading.LocomotiveSteam.enabled = getBool(sgn, "IR Steam Locomotives", true, sgn_switch);
    Galacticraft.AutoRocket.rate = getPercentage(sgn, "Galacticraft Rockets", 100, BOUNDS_PERCENTAGE_SLIDER, sgn_rate).toFraction();
  }

  /**
   * This overload takes the category before the key and swaps them for the inherited call. If the
   * lookup throws anything, the error is logged and the default is returned, passed through
   * CommonMath.Range.enclose with the limits.
   */
  public int getInt(String category, String key, int def, IntBounds limits, String comment) {
    try {
      return getInt(key, category, def, limits.getMin(), limits.getMax(), comment);
    } catch (Exception e) {
      getLogger().error(e.toString());
      return CommonMath.Range.enclose(def, limits);
    }
  }

  /**
   * The slider entry class is set only on the client side, where the config GUI is shown; on other
   * sides the property keeps its default entry.
   */
  public int getIntSlider(String category, String key, int def, IntBounds limits, String comment) {
    Property prop = get(category, key, def, comment, limits.getMin(), limits.getMax());
    if (FMLCommonHandler.instance().getSide() == Side.CLIENT) {
      prop.setConfigEntryClass(GuiConfigEntries.NumberSliderEntry.class);
    }
    return prop.getInt();
  }

  /**
   * Builds the mod's config screen for Main.instance on top of the given parent screen.
   */
  public static class Factory extends ModConfigGui.Factory {
      @Override
      public GuiScreen createConfigGui(GuiScreen parent_screen) {
        return new ModConfigGui(Main.instance, parent_screen);
      }
    }
}
