/*
 * Makes tank entities fuel-burning pollution emitters whose output follows the fuel they burn. On
 * the client, onFuelBurned sends a FuelConsumedMsg to the server. The server's handle checks that
 * the sender rides the entity, looks up the entity's emitter and emits behind the entity, scaled
 * by the amount consumed. Every Tank takes its rate from the shared emissionRate value, and a tank
 * counts as active only while it has passengers.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.OverridableRateEmitter;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TrajansTanks {

    /**
     * Read by every Tank in getRate. It must be assigned before any rate is queried, because get()
     * is called on it directly.
     */
    public static ConfigValue<Double> emissionRate;

    public static class Tank extends OverridableRateEmitter {

        public static Emitter.Properties<?> properties(String name) {
            float coalPerSecond = 1/6f; // 1 per 6 seconds
            // For example, at Minecraft's 20 ticks per second, 1/6 coal per second gives about
            // 0.00833 per tick.
            float perTick = coalPerSecond / GameTime.TICKS_PER_SECOND;
            // The id is built from the name, so name "tank" gives "trajanstanks:tank_entity_type".
            // The Tank constructor is given as the custom factory for these properties.
            return Emitter.Properties.with(IEmitter.Type.FUEL).factor(perTick)
                .activeTag("fuel")
                .id("trajanstanks:" + name + "_entity_type")
                .carbon(1.0f).sulfur(0.1f).dust(4.0f)
                .customFactory((BiFunction<UnitConfig, Emitter.Properties<?>, Emitter>) Tank::new);
        }

        public static final void onFuelBurned(Entity entity, int amount) {
            // Only the client side sends. Zero or negative amounts are dropped here, and the
            // server handler rejects them again.
            if (amount > 0 && entity.level().isClientSide())
                new FuelConsumedMsg(entity, amount).sendToServer();
        }

        public Tank(UnitConfig config, Emitter.Properties<?> props) {
            super(config, props);
        }

        @Override
        public float getRate() {
            // Ignores any per-unit rate and returns the global config value, so changing that one
            // value affects all tanks.
            return TrajansTanks.emissionRate.get().floatValue();
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource) {
            // The source must be an Entity that has passengers. An empty source or a non-entity
            // source counts as not a vehicle.
            boolean isVehicle = nbtSource.source()
                    .filter(Entity.class::isInstance)
                    .map(Entity.class::cast)
                    .map(Entity::isVehicle)
                    .orElse(false);
            // Because of short-circuiting, the parent's activity check runs only for ridden
            // entities.
            return isVehicle && super.isActive(nbtSource);
        }
    }

    public static class FuelConsumedMsg extends AbstractNetMsg<FuelConsumedMsg> {

        /**
         * Both fields start at zero, and create() returns an instance with these defaults.
         */
        public int entityId = 0;
        public int consumed = 0;

        public FuelConsumedMsg() {
        }

        @Override
        public IConnection connection() {
            return AdPother.getInstance().getConnection();
        }

        public FuelConsumedMsg(Entity entity, int consumed) {
            this.entityId = entity.getId();
            this.consumed = consumed;
        }

        @Override
        public FuelConsumedMsg create() {
            return new FuelConsumedMsg();
        }

        @Override
        public void handle(Level level, Player player) {
            // Runs only on the server, only for a positive amount and only when the sending player
            // is known.
            if (level.isClientSide() || consumed <= 0 || player == null) return;
            Entity entity = level.getEntity(entityId);
            // The sender must ride the entity, either directly or through another passenger. This
            // stops a client from triggering emissions for vehicles it is not in.
            if (entity == null || !entity.hasIndirectPassenger(player)) return;
            AdPother.getInstance().emitters.get(entity).ifPresent(emitter -> {
                // Emission goes to the block containing the point that Alignment.BACK gives for
                // the entity.
                BlockPos pos = BlockPos.containing(WorldEvents.Alignment.BACK.getPositionVec(entity));
                emitter.emitAt(entity.level(), pos, consumed);
            });
        }
    }

}
