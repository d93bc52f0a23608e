/*
 * Static handlers for the mod's server command. Each takes the command context and reads world
 * data, the emitter registry, or the block or tile the user is looking at. All handlers answer
 * through chat messages except the list handler, which writes to the log. They reach shared state
 * only through AdChimneys.getInstance(), so the mod must be constructed first.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.data.ServerCommand;
import com.dranonor.minecraft.mods.adchimneys.init.Emitters;
import com.dranonor.minecraft.mods.adchimneys.world.SmokeLocations;
import com.dranonor.minecraft.mods.adchimneys.world.Stats;
import com.dranonor.minecraft.mods.adchimneys.world.WorldData;

import java.util.Collection;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public class Commands {

    public static void reloadEmitters(ServerCommand.Context context) {
        AdChimneys.getInstance().emitters.reloadConfigs();
        context.sendMessage("Configs for emitters reloaded");
    }

    public static void identifyEmitter(ServerCommand.Context context) {
        // The entry's key is the targeted block position and its value is the description. An
        // empty result and a position without an emitter both end in the error below.
        var m = context.getTargetBlockInfo(false);

        if (m.isPresent()) {
            var world = context.getLevel();
            var blockPos = m.get().getKey();

            var e = AdChimneys.getInstance().emitters
                .get(world, blockPos).orElse(null);

            if (e != null) {
                var title = m.get().getValue().toString();
                // The message also says whether the emitter is currently active at that position
                // in this world.
                var msg = ServerCommand.Msg.emitter(title, e, e.isActive(world, blockPos));
                context.sendMessage(msg);
                // Returning here skips the not-found error sent at the end of the method.
                return;
            }
        }

        context.sendMessage(ServerCommand.Msg.error("No emitter found"));
    }

    public static void identifyBlock(ServerCommand.Context context) {
        // When there is no target block nothing is sent, unlike identifyEmitter, which reports an
        // error.
        context.getTargetBlockInfo(true)
            .ifPresent(m -> context.sendMessage(m.getValue()))
        ;
    }

    public static void identifyTile(ServerCommand.Context context) {
        context.getTargetTileInfo(IEmitter.COMMON_ACTIVE_TAG_NAME, true)
            .ifPresent(m -> context.sendMessage(m.getValue()))
        ;
    }

    public static void listEmitters(ServerCommand.Context context) {
        logListOf("Emitters", AdChimneys.getInstance().emitters.streamAll().toList(), context);
    }

    public static void showStats(ServerCommand.Context context) {
        var data = WorldData.getData(context.getLevel());
        var stats = Stats.of(ChatFormatting.DARK_AQUA, ChatFormatting.YELLOW);

        SmokeLocations smoke = data.getSmokeLocations();
        stats.group("Smoke")
            .value("sources", smoke.getSourcesTotal())
            .value("outlets", smoke.getOutletsTotal())
        ;

        Emitters emitters = AdChimneys.getInstance().emitters;
        stats.group("Emitters")
            .value("loaded", emitters.mapAll().size())
            .value("known", emitters.streamAll()
                .filter(e -> e.getRelatedId().getFirstMatchedState() != null)
                .mapToInt(e -> 1).sum())
        ;

        for (String line : stats.toList()) {
            context.sendMessage(line);
        }
        // A trailing empty line separates the stats block from later chat output.
        context.sendMessage("");
    }

    private static <O> void logListOf(String title, Collection<O> list, ServerCommand.Context context) {
        var log = AdChimneys.getInstance().getLogger();
        // The header and closing brace are logged at debug level, and each element's toString at
        // info level.
        log.debug(title + "[" + list.size() + "]: {");
        list.stream().map(Objects::toString).forEach(log::info);
        log.debug("}");

        context.sendMessage("List of all " + title.toLowerCase() + " was written to .minecraft/logs/debug.log");
    }

}
