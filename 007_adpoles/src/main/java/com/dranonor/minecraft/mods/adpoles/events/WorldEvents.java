/*
 * Keeps stored tele patterns current. When a block notifies its neighbours on a server world, each
 * notified position holding the built-in TELE pole has its surrounding pattern recomputed and
 * saved.
 */
package com.dranonor.minecraft.mods.adpoles.events;

import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.blocks.Pole;
import com.dranonor.minecraft.mods.adpoles.data.TelePattern;
import com.dranonor.minecraft.mods.adpoles.init.Poles;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class WorldEvents
{
    @Deprecated
    @SubscribeEvent
    public static void onNeighborNotify( final BlockEvent.NeighborNotifyEvent event) {
        final IWorld world = event.getWorld();
        // Client worlds are skipped, since the saved data is reached only through a ServerWorld.
        if (world instanceof ServerWorld) {
            for (Direction side : event.getNotifiedSides()) {
                // The position checked is the neighbour on that side, not the block that changed.
                final BlockPos pos = event.getPos().func_177972_a(side);
                final Pole pole = AdPoles.getInstance().poles.findBy(world, pos);
                if (pole == Poles.BuildIn.TELE.getPole()) {
                    TelePattern.updateAt((ServerWorld) world, pos);
                }
            }
        }
    }
}
