/*
 * Runs once during common setup on the mod event bus. It looks up the pollutant named
 * "ourPollutantName" and, if it is a UserGas, stores trySomething in its tick-action map under the
 * key "trySomething".
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.UserGas;
import com.google.common.annotations.VisibleForTesting;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
@VisibleForTesting
public class UserBehavior {

    @SubscribeEvent
    public static void onInit(final FMLCommonSetupEvent event) {
        // If no pollutant has that name, or it is not a UserGas, nothing is registered and no
        // error is raised.
        AdPother.getInstance().pollutants.findByName("ourPollutantName").ifPresent(pollution -> {
            // A put replaces any action already stored under the same key.
            if (pollution instanceof UserGas)
                ((UserGas) pollution).getTickActions()
                    .put("trySomething", UserBehavior::trySomething);
        });
    }

    static boolean trySomething(BlockState state, ServerLevel level, BlockPos pos, BiomeId biome) {
        return false;
    }

}
