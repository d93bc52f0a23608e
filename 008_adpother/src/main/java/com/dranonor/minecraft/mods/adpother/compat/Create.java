/*
 * Connects the Create mod to the pollution system. A lazily built singleton looks up Create's
 * blasting and smoking fan types by reflection. Static handlers, called from outside, turn fan
 * processing, air currents, lava-water contact and crushed items into emissions or gas movement.
 * Factory methods supply emitter and respirator properties. The nested classes decide when
 * boilers, crushing wheels and millstones are active, and how the back tank reports oxygen.
 * fanProcessingEmissions is read on every fan event, so it must be set before handleFanProcessing
 * is first called.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.init.Respirators;
import com.dranonor.minecraft.mods.adpother.sources.BreakableBlock;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

public class Create {
    public static final String MOD_ID = "create";

    public static ConfigValue<Boolean> fanProcessingEmissions;

    /**
     * Callers use an empty Optional from this holder as meaning Create is not available; every
     * instance-dependent path goes through getInstance.
     */
    private static final Lazy<Optional<Create>> INSTANCE = ForgeDranonor.lazyInstance(MOD_ID, Create.class);

    private final Object blastingType; // instance of AllFanProcessingTypes.BLASTING
    private final Object smokingType; // instance of AllFanProcessingTypes.SMOKING

    /**
     * The fields are static, hence get(null). A missing class or field throws out of the
     * constructor rather than leaving the types unset.
     */
    private Create() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class<?> allFanProcessingTypes = Class.forName("com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes");
        blastingType = allFanProcessingTypes.getField("BLASTING").get(null);
        smokingType = allFanProcessingTypes.getField("SMOKING").get(null);
    }

    public boolean isCombustionFanProcessingType(Object processingType) {
        // Identity comparison works because Create hands out these same constant objects as the
        // processing type.
        return processingType == blastingType || processingType == smokingType;
    }

    public static Optional<Create> getInstance() {
        return INSTANCE.get();
    }

    // debug

    protected static void debugMsg(String msg) {
        ForgeDranonor.debugMsg("Create: " + msg);
    }

    // events

    public static final void handleFanProcessing(ItemEntity itemEntity, Object processingType) {
        if (fanProcessingEmissions.get()) {
            // Only blasting and smoking count as burning the item; other fan types, or an absent
            // Create instance, produce nothing.
            getInstance()
                    .filter(create -> create.isCombustionFanProcessingType(processingType))
                    .ifPresent(create -> WorldEvents.onItemBurned(itemEntity.getItem(), itemEntity.level(), itemEntity.blockPosition()));
        }
    }

    public static final void handleAirCurrent(Level level, BlockPos pos, Direction direction, boolean pushing) {
        // Gas is moved only on the server side; client levels are ignored.
        if (level instanceof ServerLevel serverLevel) {
            BlockState state = serverLevel.getBlockState(pos);
            Block block = state.getBlock();
            if (block instanceof AbstractGas gas) {
                // The gas is forced first along the current: in its direction when pushing,
                // against it when pulling. It is then forced into the remaining four directions in
                // shuffled order.
                gas.createSpread(serverLevel, pos, state)
                        .inDirectionForced(pushing ? direction : direction.getOpposite())
                        .inDirectionsForced(() -> GameWorld.Directions.of().all().remove(direction, direction.getOpposite()).shuffle())
                        .apply();
            }
        }
    }

    public static final void handleFluidCollision(Level level, BlockPos pos, Fluid firstFluid, Fluid secondFluid) {
        if (level instanceof ServerLevel serverLevel) {
            // Either fluid may be the lava, so lava flowing into water and water flowing into lava
            // both match. Water must be still or flowing vanilla water.
            if (firstFluid.is(FluidTags.LAVA) && (secondFluid == Fluids.WATER || secondFluid == Fluids.FLOWING_WATER) ||
                    secondFluid.is(FluidTags.LAVA) && (firstFluid == Fluids.WATER || firstFluid == Fluids.FLOWING_WATER)
            ) {
                // This reuses the mod's existing lava-touching-water source, so the emission
                // matches that of a normal lava-water contact.
                AdPother.getInstance().sources.lavaTouchingWater.get().emitAt(serverLevel, pos);
            }
        }
    }

    // emitters

    public static Emitter.Properties<?> boiler() {
        UnitId boilerID = UnitId.from(MOD_ID, "fluid_tank").withMetaAll();
        UnitId engineID = UnitId.from(MOD_ID, "steam_engine").withMetaAll();
        // The empty tag path is paired with Boiler, whose constructor swaps in its own active tag
        // and decides activity from the Boiler compound. The tank and engine are related blocks of
        // the emitter.
        return Emitter.Properties.tile("")
                .id(boilerID)
                .customFactory(Boiler::new)
                .relatedBlocks(boilerID.toString(), engineID.toString())
                .carbon(1.0f)
                .sulfur(0.1f);
    }

    public static Emitter.Properties<?> blazeBurner() {
        return Emitter.Properties.tile("burnTimeRemaining")
                .enumIdAsRelatedBlocks()
                .carbon(1.0f)
                .sulfur(0.1f);
    }

    public static Emitter.Properties<?> fuelBurner() {
        return Emitter.Properties.fuel("BurnTime");
    }

    public static Emitter.Properties<?> crushingWheel() {
        UnitId wheelID = UnitId.from(MOD_ID, "crushing_wheel").withMetaAll();
        // Activity starts from the processing-time path; CrushingWheel then adds the speed and
        // inventory checks from AbstractCrusher.
        return Emitter.Properties.tile("Inventory/ProcessingTime")
                .customFactory(CrushingWheel::new)
                .relatedBlocks(wheelID.toString())
                .dust(4.0f);
    }

    public static Emitter.Properties<?> millstone() {
        return Emitter.Properties.tile("Timer")
                .customFactory(Millstone::new)
                .dust(1.0f);
    }

    // respirators

    public static Respirators.Respirator.Properties<?> backTank(int capacity) {
        // The capacity becomes the item durability, and BackTank supplies the oxygen logic.
        return Respirators.Respirator.Properties.with().durability(capacity).customFactory(BackTank::new);
    }

    // concrete emitters

    public static class Boiler extends Emitter {
        public Boiler(@Nullable UnitConfig config, Emitter.Properties<?> props) {
            // The active tag is replaced before the base constructor runs. Activity then comes
            // only from the overridden isActive.
            super(config, props.activeTag("#hardcoded_heat_check"));
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource) {
            CompoundTag boiler = nbtSource.serialize().getCompoundOrEmpty("Boiler");
            // For example, Supply 12 with PassiveHeat false and ActiveHeat 0 is inactive. A
            // missing Boiler compound reads as supply 0, which is also inactive.
            boolean hasSupply = boiler.getFloatOr("Supply", 0) >= 10.0f;
            boolean hasHeat = boiler.getBooleanOr("PassiveHeat", false) || boiler.getIntOr("ActiveHeat", 0) > 0;
            return hasSupply && hasHeat;
        }
    }

    /**
     * Subclasses only say where their inventory compound lives; the activity rule is shared.
     */
    public abstract static class AbstractCrusher extends Emitter {
        public AbstractCrusher(UnitConfig config, Emitter.Properties<?> props) {
            super(config, props);
        }

        protected abstract Optional<CompoundTag> getInventoryTag(CompoundTag compound);

        /**
         * An empty Items list is treated the same as a missing one.
         */
        protected Optional<ListTag> getInventoryItems(CompoundTag compound) {
            return getInventoryTag(compound)
                    .flatMap(tag -> tag.getList("Items"))
                    .filter(list -> !list.isEmpty());
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource) {
            // The base check runs first, so the speed and inventory are only read when it passes.
            if (super.isActive(nbtSource)) {
                CompoundTag compound = nbtSource.serialize();
                float speed = compound.getFloatOr("Speed", 0.0f);
                // Any non-zero speed counts, including negative values, i.e. rotation in either
                // direction.
                if (speed == 0) {
                    return false; // not rotating, nothing gets processed
                }
                return getInventoryItems(compound).isPresent(); // contains any items
            }
            return false;
        }
    }

    public static class CrushingWheel extends AbstractCrusher {
        /**
         * These reflection handles stay null if the lookup fails. getProcessingItem then ends in
         * its catch and returns empty.
         */
        private Field inventory;
        private Method getStackInSlot;

        public CrushingWheel(UnitConfig config, Emitter.Properties<?> props) {
            super(config, props);
            try {
                inventory = Class.forName("com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity").getField("inventory");
                getStackInSlot = Class.forName("com.simibubi.create.content.processing.recipe.ProcessingInventory").getMethod("getStackInSlot", int.class);
            } catch (Exception e) {
                Create.debugMsg(e.toString());
            }
        }

        /**
         * Looks up the emitter at the wheel's position, keeps it only if it is a fuel-type
         * CrushingWheel, and reads the stack in slot 0. If that item is a known breakable block,
         * its fuel is burned once per item, e.g. a stack of 16 reports count 16.
         */
        public static final void onItemCrushed(BlockEntity tile) {
            if (tile.getLevel() instanceof ServerLevel level) {
                AdPother mod = AdPother.getInstance();
                mod.emitters.get(level, tile.getBlockPos())
                        .filter(emitter -> emitter.getType().isFuel())
                        .filter(CrushingWheel.class::isInstance)
                        .map(CrushingWheel.class::cast)
                        .flatMap(wheel -> wheel.getProcessingItem(tile))
                        .ifPresent(stack -> {
                            ForgeDranonor.debugMsg("Crushed item: " + stack);
                            mod.breakables.get(stack)
                                    .map(BreakableBlock::asFuel)
                                    .ifPresent(fuel -> {
                                        ForgeDranonor.debugMsg("Crushed item: " + stack + " as " + fuel);
                                        WorldEvents.onFuelBurned(fuel, stack.getCount(), tile);
                                    });
                        });
            }
        }

        @Override
        protected Optional<CompoundTag> getInventoryTag(CompoundTag compound) {
            // The crushing wheel keeps its items under the nested Inventory compound.
            return Optional.ofNullable(TagHelper.getNestedCompound(compound, "Inventory"));
        }

        protected Optional<ItemStack> getProcessingItem(BlockEntity tile) {
            try {
                // Reads slot 0 of Create's live inventory object rather than the saved NBT, so it
                // sees the item currently being crushed.
                return Optional.of(((ItemStack) getStackInSlot.invoke(this.inventory.get(tile), 0)));
            } catch (Exception e) {
                Create.debugMsg(e.toString());
                return Optional.empty();
            }
        }

        @Deprecated
        protected ItemStack getProcessingItem(CompoundTag compound) {
            // Builds a stack from the first Items entry's id and count. It returns ItemStack.EMPTY
            // unless the id names a registered item and the count is positive.
            Optional<CompoundTag> itemTag = getInventoryItems(compound).flatMap(list -> list.isEmpty() ? Optional.empty() : Optional.of(list.getCompound(0))).filter(tag -> !tag.isEmpty());
            Optional<Item> item = itemTag.map(tag -> tag.getString("id")).filter(str -> !str.isEmpty())
                    .map(Identifier::tryParse).flatMap(BuiltInRegistries.ITEM::getOptional);
            Optional<Integer> count = itemTag.map(tag -> tag.getInt("count")).filter(c -> c > 0);
            return item.isPresent() && count.isPresent() ? new ItemStack(item.get(), count.get()) : ItemStack.EMPTY;
        }
    }

    public static class Millstone extends AbstractCrusher {
        public Millstone(UnitConfig config, Emitter.Properties<?> props) {
            super(config, props);
        }

        @Override
        protected Optional<CompoundTag> getInventoryTag(CompoundTag compound) {
            // The millstone keeps its items under InputInventory instead of Inventory.
            return Optional.ofNullable(TagHelper.getNestedCompound(compound, "InputInventory"));
        }
    }

    public static class BackTank extends Respirators.AbstractOxygenSource {
        @Nullable
        protected final DataComponentType<?> airAmount = BaseItem.getDataComponentType(UnitId.from(MOD_ID, "banktank_air")).orElse(null);

        public BackTank(UnitConfig config, Respirators.Respirator.Properties<?> props) {
            super(config, props);
        }

        @Override
        protected Respirators.IOxygen getOxygen(ItemStack stack) {
            // Without int data under the component, the tank reports IOxygen.NONE.
            IntTag data = getComponentData(airAmount, stack, IntTag.class).orElse(null);
            if (data != null) {
                return new Respirators.IOxygen() {
                    @Override
                    public Double getAmount() {
                        return data.doubleValue();
                    }

                    @Override
                    public void setAmount(Double amount) {
                        // The amount is stored as an int, so setAmount truncates, e.g. 12.7 is
                        // stored as 12.
                        BaseItem.setComponentData(stack, airAmount, IntTag.valueOf(amount.intValue()));
                    }
                };
            }
            return Respirators.IOxygen.NONE;
        }

        @Override
        public boolean isFunctional(ItemStack stack, LivingEntity entity) {
            // The helmet check comes first, so a tank without a matching helmet is never
            // functional.
            return hasDivingHelmet(entity) && super.isFunctional(stack, entity);
        }

        protected boolean hasDivingHelmet(LivingEntity entity) {
            // This is a substring match: any head item whose namespace contains create and whose
            // path contains diving_helmet qualifies.
            return getHeadEquipmentId(entity).map(id ->
                    id.getNamespace().contains(MOD_ID) &&
                    id.getPath().contains("diving_helmet")
            ).orElse(false);
        }
    }
}
