/*
 * Defines the three finder kinds, each with default scan settings and a name color, and binds them
 * to configuration. defineCommonConfigs and defineClientConfigs create the config values under a
 * group named after the type, using the constant's properties as defaults; those fields stay null
 * until the matching method runs. Items fills in the finder field, and onPlayerLoggedIn sends each
 * type's settings to a joining player.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.mods.adfinders.AdFinders;
import com.dranonor.minecraft.mods.adfinders.finder.Definitions;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.dranonor.minecraft.mods.adfinders.items.SyncClientMsg;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;

public enum FinderType implements IForgeEnum {
    /**
     * The radius, depth and sizes given here seed the config defaults in defineCommonConfigs; for
     * example, GEM starts with scanRadius 6 and veinMinSize 2.
     */
    GEM(Finder.Properties.of("gem_finder").scanRadius(6).pingDepth(32)
              .veinMinSize(2).depositMinSize(16)
              .nameColor(ChatFormatting.DARK_AQUA)),
    METAL(Finder.Properties.of("metal_finder").scanRadius(8).pingDepth(48)
                .veinMinSize(3).depositMinSize(24)
                .nameColor(ChatFormatting.GOLD)),
    MINERAL(Finder.Properties.of("mineral_finder").scanRadius(7).pingDepth(40)
                  .veinMinSize(4).depositMinSize(32)
                  .nameColor(ChatFormatting.DARK_PURPLE)),
    ;
    
    /** Durability of a new finder, until the config says otherwise. */
    public static final int DEFAULT_DURABILITY = 128;

    public final Finder.Properties<?> props;
    /** Set by init.Items, which registers the finder item of each type. */
    public IRegistryObject<Finder> finder;
    public final Supplier<Definitions> definitions;

    // Common config (synced to the clients by SyncClientMsg)
    public ConfigValue<Integer> scanRadius, pingDepth, veinMinSize, depositMinSize, durability;
    public ConfigValue<List<? extends String>> allowedTargets, forbiddenTargets;
    // Client config: null on a dedicated server
    public ConfigValue<Double> arrowSize, needleLength, needleWidth;
    public ConfigValue<Boolean> drawOutline;
    public ConfigValue<ChatFormatting> nameColor;

    /**
     * Runs once per constant when the enum class first loads.
     */
    FinderType(Finder.Properties<?> props) {
        // Every type starts with the same durability of 128, and the durability config entry later
        // reads it from props as its default.
        this.props = props.durability(DEFAULT_DURABILITY);
        // Each type's built-in targets go to the category named after its finder in the Targets files.
        final Definitions defs = new Definitions(props.name);
        // The Definitions object is built once per constant, so every get() returns that same
        // instance.
        definitions = () -> defs;
    }

    public void defineCommonConfigs(final IConfigValueBuilder value) {
        // Everything defined before the matching pop() is grouped under this type's name, so each
        // type gets its own set of keys.
        value.push(getName());
        scanRadius = value.comment("Horizontal radius of the blocks scanned around the carrier")
            .defineInRange("scanRadius", props.scanRadius, Finder.SEARCH_BOUNDS);
        pingDepth = value.comment("How deep (and high) the finder looks for a vein straight under (over) its carrier")
            .defineInRange("pingDepth", props.pingDepth, Finder.SEARCH_BOUNDS);
        veinMinSize = value.comment("Number of blocks a vein must have to be pinged")
            .defineInRange("veinMinSize", props.veinMinSize, Finder.SEARCH_BOUNDS);
        // Unlike the three values above, depositMinSize is bounded by the durability bounds rather
        // than by Finder.SEARCH_BOUNDS.
        depositMinSize = value.comment("Number of blocks a deposit must have to light up the finder")
            .defineInRange("depositMinSize", props.depositMinSize, GameBounds.DURABILITY.getIntBounds());
        durability = value.comment("Durability of the finder")
            .defineInRange("durability", props.durability, GameBounds.DURABILITY.getIntBounds());
        // Both target lists default to empty, and the validator rejects blank entries.
        allowedTargets = value.comment("If not empty, only these blocks are looked for (the forbidden list is then ignored)")
            .defineList("allowedTargets", new String[0], id -> !id.isBlank());
        forbiddenTargets = value.comment("Blocks never looked for")
            .defineList("forbiddenTargets", new String[0], id -> !id.isBlank());
        value.pop();
    }

    public void defineClientConfigs(final IConfigValueBuilder value) {
        value.push(getName());
        // Each default must lie inside its bounds; for example, 0.1 falls within 0.01 to 0.5.
        arrowSize = value.defineInRange("arrowSize", 0.1, FloatBounds.between(0.01F, 0.5F));
        needleLength = value.defineInRange("needleLength", 0.4, FloatBounds.between(0.01F, 0.5F));
        needleWidth = value.defineInRange("needleWidth", 0.04, FloatBounds.between(0.001F, 0.5F));
        drawOutline = value.define("drawOutline", true);
        // The default color comes from the constant's properties, for example GOLD for METAL.
        nameColor = value.defineEnum("nameColor", props.nameColor);
        value.pop();
    }

    /** Sends each finder type's settings to a player joining the server. */
    public static void onPlayerLoggedIn(ServerPlayer player) {
        // One SyncClientMsg is built per constant, so a joining player receives three messages,
        // one for each type.
        for (FinderType finder : values()) {
            SyncClientMsg message = new SyncClientMsg(finder);
            AdFinders.getInstance().getConnection().sendToPlayer(message, player);
        }
    }
}
