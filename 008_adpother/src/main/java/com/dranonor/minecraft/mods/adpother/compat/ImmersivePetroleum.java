/*
 * Reports fuel burned by Immersive Petroleum motorboats on the client to the server through a
 * network message. On the client, onFuelBurned packs the boat's entity id, the fluid's registry
 * name and the consumed amount into FuelConsumedMsg and sends it. On the server, handle repeats
 * each check before passing the burn to WorldEvents, aligned behind the boat.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public class ImmersivePetroleum
{
    public static class Motorboat
    {
        public static final void onFuelBurned(Entity boat, FluidStack fuelNow, int consumed)
        {
            if (consumed <= 0) return;
            // Calls on the server side send nothing; only the client reports.
            if (boat.level().isClientSide())
            {
                new FuelConsumedMsg(boat, fuelNow, consumed).sendToServer();
            }
        }
    }


    public static class FuelConsumedMsg extends AbstractNetMsg<FuelConsumedMsg>
    {
        @Override
        public IConnection connection()
        {
            return AdPother.getInstance().getConnection();
        }

        /**
         * These defaults belong to the blank message that create returns.
         */
        public int entityId = 0;
        public String fuelName = "";
        public int consumed = 0;


        public FuelConsumedMsg() {}
        public FuelConsumedMsg(Entity entity, FluidStack fuel, int consumed)
        {
            entityId = entity.getId();
            // The fluid travels as its registry name string and is resolved again on the server.
            fuelName = ForgeBlock.getRegistryName(fuel.getFluid()).toString();
            this.consumed = consumed;
        }

        @Override
        public FuelConsumedMsg create() { return new FuelConsumedMsg(); }

        public void handle(Level level, Player player)
        {
            // Rejects handling on the client, any non-positive amount and a message with no
            // sending player.
            if (level.isClientSide() || consumed <= 0 || player == null)
                return;

            Entity entity = level.getEntity(entityId);
            // The sender must be carried by the boat, directly or through another passenger,
            // before a burn is accepted for that entity.
            if (entity == null || !entity.hasIndirectPassenger(player))
                return;

            // tryParse gives null for a malformed name, and the message is then dropped.
            ResourceLocation fuelId = ResourceLocation.tryParse(fuelName);
            if (fuelId == null)
                return;

            // A name that parses but matches no registered fluid is also dropped.
            Fluid fuel = BuiltInRegistries.FLUID.getOptional(fuelId).orElse(null);
            if (fuel == null)
                return;

            WorldEvents.onFuelBurned(fuel, consumed, entity, WorldEvents.Alignment.BACK);
        }
    }


}
