/*
 * Static entry points that route world events into the pollution system. Level load, unload and
 * tick manage per-level WorldData. Entity and block changes register or remove emitters and
 * dropped torches. Random ticks make torches and randomly ticking emitters emit and run fluid
 * impacts. Breaking, exploding, burning, feeding and fuel use each add pollution. The onFuelBurned
 * overloads narrow a FluidStack, Fluid or ItemStack down to a Fuel through the mod's fuels
 * registry and log the use when logging is on. They then raise the chunk pollution at the exhaust
 * position of the emitter registered for the block entity or entity. The static config values are
 * read without null checks, so they must be assigned before their handlers run.
 */
package com.dranonor.minecraft.mods.adpother.events;

import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.forge.tiles.ForgeTile;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.pollution.ChunkPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.sources.Fuel;
import com.dranonor.minecraft.mods.adpother.sources.Torch;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.fluids.FluidStack;

public class WorldEvents
{
    /**
     * When true, each fuel use and each lookup that finds no emitter is written to the mod logger
     * at info level.
     */
    public static boolean loggingFuelConsumption = false;

    /**
     * When true, each food item fed to an animal is logged.
     */
    public static boolean loggingFoodConsumption = false;

    public static void onLevelLoaded(LevelAccessor world) {
        if (world instanceof ServerLevel level)
        {
            // Biome configs are initialised globally each time any server level loads; the level
            // itself is not passed on.
            WorldData.initBiomeConfigs();
        }
    }

    public static void onLevelUnloaded(LevelAccessor level) {
        // Runs for every level, on either side, so the per-level data is dropped whenever a level
        // unloads.
        WorldData.removeDataFor(level);
    }

    public static void onLevelTick(Level world) {
        if (world instanceof ServerLevel level)
        {
            // Each server level ticks its own WorldData once per level tick.
            WorldData data = WorldData.getData(level);
            data.tick();
        }
    }

    public static void onEntityJoin(Entity entity, Level world)
    {
        if (world instanceof ServerLevel level)
        {
            WorldData data = WorldData.getData(level);
            // Every entity that joins a server level is checked both as a dropped torch and as an
            // emitter.
            data.addIfDroppedTorch(level, entity);
            data.addIfEmitter(level, entity);
        }
    }

    public static void onEntityLeave(Entity entity, Level level)
    {
        // Pollution info is removed on both sides. Periodic emissions and dropped-torch tracking
        // exist only on the server, so they are cleared only there.
        var data = WorldData.getData(level);
        data.removePollutionInfoFor(entity);
        if (GameWorld.isServerSide(level))
        {
            data.removePeriodicEmissionFor(entity);
            data.removeIfDroppedTorch(entity);
        }
    }

    public static void onBlockChange(LevelAccessor world, BlockPos pos, BlockState state)
    {
        if (world instanceof ServerLevel level)
        {
            // Only positions holding a block entity can become emitters. The new state and the
            // tile are both handed to the registration.
            var tile = level.getBlockEntity(pos);
            if (tile != null)
                WorldData.getData(level).addIfEmitter(level, pos, state, tile);
        }
    }

    public static void onBlockStateChange(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        // The old state's contribution is removed (-1) before the new state's is added (+1), so a
        // state that did not change nets to zero.
        WorldData.tryChangePollutionLevelBy(level, pos, oldState, -1);
        WorldData.tryChangePollutionLevelBy(level, pos, newState, +1);
    }

    // Scales per-tick emissions relative to the default random tick speed
    public static float getRandomTickFactor(ServerLevel level) {
        int baseSpeed = 3;
        int tickSpeed = level.getServer().getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        // Examples: at the default random tick speed of 3 the factor is 1.0, and at 6 it is 0.5. A
        // speed of 0 or less gives 0, which avoids dividing by zero and stops these emissions.
        return tickSpeed > 0 ? (float) baseSpeed / tickSpeed : 0f;
    }

    public static void onBlockRandomTick(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        AdPother mod = AdPother.getInstance();
        // Torches emit only while the torch rate is positive. Their amount is the tick factor
        // times the rate, e.g. speed 3 and rate 0.5 give 0.5.
        if (Torch.rate.get() > 0d) {
            mod.torches.get(state).filter(
                    emitter -> emitter.isActive(level, pos)
            ).ifPresent(
                    torch -> torch.emitAt(level, pos, getRandomTickFactor(level) * Torch.rate.get().floatValue())
            );
        }
        // A randomly ticking emitter emits only if it reports itself active at this position,
        // scaled by the tick factor alone.
        mod.emitters.getRandomlyTicking(state).filter(
                emitter -> emitter.isActive(level, pos)
        ).ifPresent(
                emitter -> emitter.emitAt(level, pos, getRandomTickFactor(level))
        );
    }

    public static void onFluidRandomTick(ServerLevel level, BlockPos pos, FluidState fluid, RandomSource random) {
        // Every random fluid tick runs the configured fluid impacts at that position.
        AdPother.getInstance().impacts.fluidImpacts.get().doImpacts(fluid, level, pos);
    }

    public static final void onBlockBroken(Level world, BlockPos pos, BlockState state) {
        // Only block states registered as breakables emit; the rest are ignored.
        AdPother.getInstance().breakables.get(state).ifPresent(
            breakable -> breakable.emitAt(world, pos)
        );
    }

    public static final void onFoodConsumed(ItemLike food, int amount, Entity entity) {
        // Wraps the item in a one-item stack; the eaten amount is passed separately and is not the
        // stack count.
        onFoodConsumed(new ItemStack(food, 1), amount, entity);
    }

    public static final void onFoodConsumed(ItemStack food, int amount, Entity entity) {
        // Only animals on the server side count. The food is logged first, then the feeding
        // emission is made with the food and amount.
        if (entity instanceof Animal animal && !entity.level().isClientSide()) {
            logConsumedFood(ForgeItem.getRegistryName(food.getItem()).toString(), amount, ForgeEntity.getRegistryName(entity).toString());
            AdPother.getInstance().sources.animalFeeding.get().emitFrom(animal, food, amount);
        }
    }

    public static final void onFuelBurned(@Nullable FluidStack stack, BlockEntity tile) {
        // Uses the stack's own amount. A null stack is ignored here and in the other overloads.
        if (stack != null)
            onFuelBurned(stack, stack.getAmount(), tile);
    }

    public static final void onFuelBurned(@Nullable FluidStack stack, int amount, BlockEntity tile) {
        if (stack != null)
            onFuelBurned(stack.getFluid(), amount, tile);
    }

    public static final void onFuelBurned(@Nullable Fluid fluid, int amount, BlockEntity tile) {
        // A fluid with no fuel entry is still logged as "no fuel" but emits nothing. The call only
        // reaches the Fuel overload when a fuel is found.
        if (fluid != null) {
            var fuel = asFuel(fluid);
            logConsumedFuel(ForgeBlock.getRegistryName(fluid), fuel, amount, tile);
            if (fuel.isPresent())
                onFuelBurned(fuel.get(), amount, tile);
        }
    }

    private static Optional<Fuel> asFuel(@Nullable Fluid fluid) {
        return fluid != null ? AdPother.getInstance().fuels.get(fluid) : Optional.empty();
    }

    public static final void onFuelBurned(@Nullable FluidStack stack, Entity entity, WorldEvents.Alignment alignment) {
        if (stack != null)
            onFuelBurned(stack, stack.getAmount(), entity, alignment);
    }

    public static final void onFuelBurned(@Nullable FluidStack stack, int amount, Entity entity, WorldEvents.Alignment alignment) {
        if (stack != null)
            onFuelBurned(stack.getFluid(), amount, entity, alignment);
    }

    /**
     * Entity version of the fluid path. The consumer in the log is the entity's registry name, and
     * the alignment is passed through to place the exhaust.
     */
    public static final void onFuelBurned(@Nullable Fluid fluid, int amount, Entity entity, WorldEvents.Alignment alignment) {
        if (fluid != null) {
            var fuel = asFuel(fluid);
            logConsumedFuel(
                ForgeBlock.getRegistryName(fluid), fuel, amount, ForgeEntity.getRegistryName(entity)
            );
            if (fuel.isPresent())
                onFuelBurned(fuel.get(), amount, entity, alignment);
        }
    }

    private static Optional<Fuel> asFuel(ItemStack stack) {
        return AdPother.getInstance().fuels.get(stack);
    }

    /**
     * Item fuels follow the same pattern: resolve, always log, emit only if a fuel is registered
     * for the stack.
     */
    public static final void onFuelBurned(ItemStack stack, int amount, BlockEntity tile) {
        var fuel = asFuel(stack);
        logConsumedFuel(ForgeItem.getRegistryName(stack.getItem()), fuel, amount, tile);
        if (fuel.isPresent())
            onFuelBurned(fuel.get(), amount, tile);
    }

    private static void logConsumedFuel(ResourceLocation consumable, Optional<Fuel> fuel, int amount, BlockEntity tile) {
        // A block entity with no registry name is logged under a fixed fallback id in the default
        // namespace.
        logConsumedFuel(consumable,	fuel, amount, ForgeTile.getRegistryName(tile).orElse(ResourceLocation.withDefaultNamespace("unregistered_shit")));
	}

    private static void logConsumedFuel(
        ResourceLocation consumable,
        Optional<Fuel> fuel,
        int amount,
        ResourceLocation consumer) {
        // Produces lines such as "consumer consumed 3x fluid (fuel id)", or "(no fuel)" when no
        // fuel is found.
        if (loggingFuelConsumption)
            AdPother.getInstance().getLogger().info(
                consumer + " consumed " + amount + "x " + consumable +
                " (" + fuel.map(f -> f.getRelatedId().toString()).orElse("no fuel") + ")");
    }

    private static void logConsumedFood(String consumable, int amount, String consumer) {
        if (loggingFoodConsumption)
            AdPother.getInstance().getLogger().info(
                consumer + " consumed " + amount + "x " + consumable);
    }

    /**
     * Shares the fuel-logging switch, so missing emitters are reported only while fuel logging is
     * on.
     */
    private static void logNoEmitter(String consumer) {
        if (loggingFuelConsumption)
            AdPother.getInstance().getLogger().info(
                    "Emitter not found for " + consumer + " (no config or incorrect ID)"
            );
    }

    /**
     * Picks the point on an entity's bounding box from which its exhaust is taken. TOP and BOTTOM
     * shift the box centre by half the height. For a box from y 64 with height 1.8, the centre is
     * 64.9, TOP is 65.8 and BOTTOM is 64.0. FRONT and BACK shift along the unit look vector by
     * half the width, e.g. 0.3 blocks for width 0.6.
     */
    public enum Alignment {
        TOP {
            @Override
            public Vec3 getPositionVec(Entity entity) {
                return entity.getBoundingBox().getCenter().add(0, entity.getBbHeight() / 2F, 0);
            }
        },
        CENTER {
            @Override
            public Vec3 getPositionVec(Entity entity) {
                return entity.getBoundingBox().getCenter();
            }
        },
        BOTTOM {
            @Override
            public Vec3 getPositionVec(Entity entity) {
                return entity.getBoundingBox().getCenter().subtract(0, entity.getBbHeight() / 2F, 0);
            }
        },
        FRONT {
            @Override
            public Vec3 getPositionVec(Entity entity) {
                return entity.getBoundingBox().getCenter().add(
                    entity.getLookAngle().scale(entity.getBbWidth() / 2F)
                );
            }
        },
        BACK {
            @Override
            public Vec3 getPositionVec(Entity entity) {
                return entity.getBoundingBox().getCenter().subtract(
                    entity.getLookAngle().scale(entity.getBbWidth() / 2F)
                );
            }
        };

        public abstract Vec3 getPositionVec(Entity entity);
    }

    public static final void onFuelBurned(ItemStack stack, int amount, Entity entity, WorldEvents.Alignment alignment) {
        var fuel = asFuel(stack);
        logConsumedFuel(ForgeItem.getRegistryName(stack.getItem()), fuel, amount, ForgeEntity.getRegistryName(entity));
        if (fuel.isPresent())
            onFuelBurned(fuel.get(), amount, entity, alignment);
    }

    /**
     * Does nothing unless the tile sits in a server level. The emitter is looked up by the tile's
     * position. The chunk pollution is taken from the tile's own position, while the increase is
     * applied at the exhaust position the emitter derives from the tile's NBT.
     */
    public static final void onFuelBurned(Fuel fuel, int amount, BlockEntity tile)
	{
		if (tile.getLevel() instanceof ServerLevel level) {
            BlockPos tilePos = tile.getBlockPos();
            var emitter = AdPother.getInstance().emitters.get(level, tilePos).orElse(null);
            if (emitter == null)
			    logNoEmitter(ForgeTile.getRegistryName(tile).map(ResourceLocation::toString).orElse("null"));
		    else {
                ChunkPollution pollution = WorldData.getChunkPollution(level, tilePos);
                BlockPos exhaustPos = emitter.getExhaustPosition(level, INBTSource.of(tile), tilePos);
                pollution.increaseBy(emitter, level, exhaustPos, fuel, amount);
            }
		}
	}

    /**
     * The emitter is looked up by entity. The aligned point is rounded to its containing block
     * before the emitter turns it into an exhaust position, and the chunk is taken from that
     * exhaust position.
     */
    public static final void onFuelBurned(Fuel fuel, int amount, Entity entity, WorldEvents.Alignment alignment)
    {
        if (entity.level() instanceof ServerLevel level) {
            var emitter = AdPother.getInstance().emitters.get(entity).orElse(null);
            if (emitter == null)
                logNoEmitter(ForgeEntity.getRegistryName(entity).toString());
            else {
                var pos = emitter.getExhaustPosition(level, INBTSource.of(entity), BlockPos.containing(alignment.getPositionVec(entity)));
                var pollution = WorldData.getChunkPollution(level, pos);
                pollution.increaseByEntity(emitter, level, pos, fuel, amount);
            }
        }
    }

    public static void onFluidPlacedBlock(LevelAccessor world, BlockPos pos, BlockPos liquidPos)
    {
        if (world instanceof ServerLevel level) {
            // Acts only when the placed block is the liquid's own position and the fluid there is
            // lava or water; that triggers the lava-touching-water source.
            if (pos.equals(liquidPos)) {
                var fluid = level.getFluidState(pos);
                if (fluid.is(FluidTags.LAVA) || fluid.is(FluidTags.WATER))
                    AdPother.getInstance().sources.lavaTouchingWater.get().emitAt(level, pos);
            }
        }
    }

    public static final void onBlockExploded(Level level, BlockPos pos, BlockState state, Explosion explosion) {
        // On the server, each exploded block emits the explosion source and then counts as broken.
        // If it is flammable on its upward face it also counts as burned, which has its own config
        // check.
        if (!GameWorld.isServerSide(level))
            return;
        AdPother.getInstance().sources.explosion.get().emitAt(level, pos);
        onBlockBroken(level, pos, state);
        if (state.isFlammable(level, pos, Direction.UP))
            onBlockBurned(state, level, pos);
    }

    public static ModConfigSpec.ConfigValue<Boolean> furnaceEmissions;
    public static final void onFurnaceFuelBurned(ItemStack stack, int amount, BlockEntity tile)
    {
        // With furnace emissions off, nothing is logged or emitted. A bucket burns its fluid at
        // 1000 units per bucket, so 1 lava bucket becomes 1000 units of lava. Any other item goes
        // through the item fuel path.
        if (!furnaceEmissions.get())
            return;
        if (stack.getItem() instanceof BucketItem bucket)
            onFuelBurned(bucket.getContent(), 1000 * amount, tile);
        else
            onFuelBurned(stack, amount, tile);
    }

    public static ModConfigSpec.ConfigValue<Boolean> burntBlockEmissions;
    public static final void onBlockBurned(BlockState state, Level level, BlockPos pos)
    {
        // Needs the config switch and the server side. The block state's fuel entry, if any, emits
        // at the burned position.
        if (burntBlockEmissions.get() && GameWorld.isServerSide(level))
            AdPother.getInstance().fuels.get(state).ifPresent(fuel -> fuel.emitAt(level, pos));
    }

    public static ModConfigSpec.ConfigValue<Double> burntItemEmissionRate;
    public static final void onItemBurned(ItemStack stack, Level level, BlockPos pos)
    {
        // The emission scales with the stack size, e.g. 16 items at rate 0.25 emit 4. A rate of 0
        // or less disables it.
        if (burntItemEmissionRate.get() > 0 && GameWorld.isServerSide(level))
        {
            var fuel = asFuel(stack);
            if (fuel.isPresent())
                fuel.get().emitAt(level, pos, stack.getCount() * burntItemEmissionRate.get().floatValue());
        }
    }


    public static final void onLavaFuelBurned(BlockEntity tile, int amount)
    {
        // Wraps lava in a FluidStack of the given amount so it follows the fluid path, which takes
        // its amount from the stack.
        onFuelBurned(new FluidStack(Fluids.LAVA, amount), tile);
    }
}
