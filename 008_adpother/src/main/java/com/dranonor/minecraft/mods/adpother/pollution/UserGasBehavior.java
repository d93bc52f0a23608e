/*
 * During common setup, looks up the pollutant registered as "ourPollutantName" and, only when it
 * is a UserGas, adds two handlers under the name "trySomething", one to its tick actions and one
 * to its random tick actions. Because put is used, an existing "trySomething" entry keeps its
 * position and just gets the new handler. Both handlers return false without reading their
 * arguments.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.blocks.UserGas;
import com.google.common.annotations.VisibleForTesting;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber
@VisibleForTesting
public class UserGasBehavior {

    @SubscribeEvent
    public static void onInit(FMLCommonSetupEvent event) {
        Optional<Pollutant<?>> pollutant =
                AdPother.getInstance().pollutants.findByName("ourPollutantName");
        // An unknown name or a pollutant of another type leaves both action lists unchanged.
        if (pollutant.isPresent() && pollutant.get() instanceof UserGas gas) {
            gas.getTickActions().put("trySomething", UserGasBehavior::tryOnUpdate);
            gas.getRandomTickActions().put("trySomething", UserGasBehavior::tryOnRandomTick);
        }
    }

    /**
     * Matches ITickAction, so it can be passed as a method reference.
     */
    static boolean tryOnUpdate(BlockState state, ServerLevel level,
                               BlockPos pos, BiomeId biome) {
        // Reports false regardless of the state, level, position or biome it is given.
        boolean actionSucceeded = false;
        return actionSucceeded;
    }

    static boolean tryOnRandomTick(BlockState state, ServerLevel level,
                                   BlockPos pos, BiomeId biome) {
        // Like tryOnUpdate, returns false without touching the world.
        boolean actionSucceeded = false;
        return actionSucceeded;
    }

}
