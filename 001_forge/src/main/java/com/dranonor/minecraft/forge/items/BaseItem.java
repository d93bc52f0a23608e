/*
 * Item base class whose static helpers work on any item or stack. They build and look up registry
 * keys, pass durability and burn-time questions to ForgeItem, and read or write data components by
 * type. Instances add nothing to Item.
 */
package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Base item of the library, with helpers on items and stacks.
 */
public class BaseItem extends Item
{
    public BaseItem(final Item.Properties properties)
    {
        super(properties);
    }

    /**
     * Builds the key without a registry lookup, so it can be used before the item is registered.
     */
    public static ResourceKey<Item> getResourceKey(final String modId, final String name)
    {
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(modId, name));
    }

    public static ResourceKey<Item> getResourceKey(final Item item)
    {
        // Throws NoSuchElementException when the item is not in the item registry.
        return BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow();
    }

    public static boolean isBroken(final ItemStack stack)
    {
        return ForgeItem.isBroken(stack);
    }

    public static boolean notBroken(final ItemStack stack)
    {
        return ForgeItem.notBroken(stack);
    }

    public static void hurtNotDestroy(final ItemStack stack, final int amount, @Nullable final ServerLevel level, @Nullable final LivingEntity owner, final Consumer<Item> onBroken)
    {
        ForgeItem.hurtNotDestroy(stack, amount, level, owner, onBroken);
    }

    /**
     * Ticks the stack burns as fuel; empty when it is no fuel.
     */
    public static Optional<Integer> getBurnTime(final ItemStack stack)
    {
        final int time = ForgeItem.getMaxBurnTime(stack);
        // A time of zero or less counts as no fuel. For example, 0 gives empty and 200 gives
        // Optional.of(200).
        return time > 0 ? Optional.of(time) : Optional.empty();
    }

    /**
     * The registered component type the id names (another mod's, say).
     */
    public static Optional<DataComponentType<?>> getDataComponentType(final UnitId id)
    {
        // Empty when no component type is registered under the id.
        return BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(id.toResLoc());
    }

    /**
     * The stack's value of the component when it is one of the class.
     */
    public static <T> Optional<T> getComponentData(final ItemStack stack, final DataComponentType<?> type, final Class<T> valueClass)
    {
        // Empty when the stack lacks the component and also when its value is of another class.
        // This lets a component from another mod be read without a cast error.
        return Optional.ofNullable(stack.get(type)).filter(valueClass::isInstance).map(valueClass::cast);
    }

    @SuppressWarnings("unchecked")
    public static void setComponentData(final ItemStack stack, @Nullable final DataComponentType<?> type, final Object value)
    {
        // A null type does nothing, so getDataComponentType(id).orElse(null) can be passed as it
        // is. The value has to be of the type's value class.
        if (type != null) stack.set((DataComponentType<Object>) type, value);
    }
}
