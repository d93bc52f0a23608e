/*
 * Reads the smoke settings from the mod's configuration and stores each result in a static field
 * of Smoke. The entries are grouped under a category named after the Smoke class. The constructor
 * lets the ModConfig base set up from the pre-init event, fills the Smoke globals and then saves.
 * The current Smoke statics are passed in as defaults, so they must hold their built-in values
 * before this class is constructed.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.common.Console;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

public class Config extends ModConfig {

    /**
     * Constructed from Main.preInit with the mod id. save runs last, so the file is written after
     * every Smoke entry has been requested.
     */
    public Config(String mod_id, FMLPreInitializationEvent evt) {
        super(mod_id, evt);
        initSmokeGlobals();
        save();
    }

    void initSmokeGlobals() {
        // The category is the simple name of the Smoke class, so renaming Smoke would move all of
        // these entries to a new category.
        String category = Smoke.class.getSimpleName();

        // The color is kept as an ARGB hex string and parsed by the ColorARGB constructor. Unlike
        // the numeric entries, its default comes from ColorARGB.DEFAULT rather than from a Smoke
        // field.
        String hex = getStr(
            category, "defaultColor", ColorARGB.DEFAULT.getHexARGB(),
            "Default smoke color in ARGB (Alpha, Red, Green, Blue) hex format (0xaarrggbb)"
        );
        Smoke.defaultColor = new ColorARGB(hex);
        Console.infoMsg("Smoke default color is " + Smoke.defaultColor);

        // Each numeric entry passes the field's current value as its default and a bounds object
        // with the allowed range. For example, maxAmount is given the range 1 to 100, and the
        // returned value replaces the field.
        Smoke.maxAmount   = getFloat(
            category, "maxAmount", Smoke.maxAmount,
            new FloatBounds(1f, 100f), "Maximum smoke particles amount"
        );
        Smoke.maxIntencity = getFloat(
            category, "maxIntencity", Smoke.maxIntencity,
            new FloatBounds(0f, 20f), "Maximum smoke blow out distance"
        );
        Smoke.maxScale = getFloat(
            category, "maxScale", Smoke.maxScale,
            new FloatBounds(1f, 10f), "Maximum smoke particles scale"
        );
        Smoke.maxGapLength = getFloat(
            category, "maxGapLength", Smoke.maxGapLength,
            new FloatBounds(0f, 20f), "If > 0 it allows smoke to blow through gaps in pipelines"
        );
        Smoke.maxRenderDistance = getInt(
            category, "maxRenderDistance", Smoke.maxRenderDistance,
            new IntBounds(16, 256),"Maximum smoke particles render distance"
        );
        // The client interval and wait time are in milliseconds. The server send interval and the
        // client wait time share the range 100 to 10000.
        Smoke.clientUpdateInterval = getInt(
            category, "clientUpdateInterval", Smoke.clientUpdateInterval,
            new IntBounds(1,1000), "Defines how frequently the smoke will be generated on clients (in milliseconds)"
        );
        Smoke.clientWaitForUpdateTime = getInt(
            category, "clientWaitForUpdateTime", Smoke.clientWaitForUpdateTime,
            new IntBounds(100, 10000), "Defines how long client will wait for server update before remove chimney from render list"
        );
        Smoke.serverToClientUpdateInterval = getInt(
            category, "serverToClientUpdateInterval", Smoke.serverToClientUpdateInterval,
            new IntBounds(100, 10000), "Defines how frequently the server will send data of chimneys that need to be updated (in milliseconds)"
        );
        Smoke.serverScheduleTickInterval = getInt(
            category, "serverScheduleTickInterval", Smoke.serverScheduleTickInterval,
            new IntBounds(1, 1000), "Defines delays between scheduled block updates"
        );
    }
}
