package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.core.IGameMod;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Units bound to the blocks, items and fluids their related id names. The bindings are made on the first
 * lookup (when the registries and tags are filled) and again after a reload.
 */
public abstract class RelatedUnitsInit<U extends IRelatedUnit, E extends Enum<E>> extends UnitsInitWithEnum<U, E>
{
    protected final Map<BlockState, U> allStates = new HashMap<>();
    protected final Map<Item, U> allItems = new HashMap<>();
    protected final Map<Fluid, U> allFluids = new HashMap<>();
    private boolean attached;

    protected RelatedUnitsInit(final IGameMod mod, final Class<E> builtIn)
    {
        super(mod, builtIn);
    }

    protected void clearAttachedStates()
    {
        allStates.clear();
        allItems.clear();
        allFluids.clear();
    }

    /**
     * Binds every unit; a later unit takes a block, item or fluid over from an earlier one.
     */
    protected void attachToStates()
    {
        streamAll().forEach(unit ->
        {
            unit.getRelatedId().getAllMatchedBlockStates().forEach(state -> allStates.put(state, unit));
            unit.getRelatedId().getAllMatchedItems().forEach(item -> allItems.put(item, unit));
            attachToFluids(unit);
        });
    }

    protected void attachToFluids(final U unit)
    {
        unit.getRelatedId().getAllMatchedFluids().forEach(fluid -> allFluids.put(fluid, unit));
    }

    protected synchronized void attach()
    {
        if (attached) return;
        attached = true;
        clearAttachedStates();
        attachToStates();
    }

    @Override
    protected void loadUnits()
    {
        super.loadUnits();
        attached = false;
    }

    public Optional<U> get(final BlockState state)
    {
        attach();
        return Optional.ofNullable(allStates.get(state));
    }

    public Optional<U> get(final Item item)
    {
        attach();
        return Optional.ofNullable(allItems.get(item));
    }

    public Optional<U> get(final ItemStack stack)
    {
        return get(stack.getItem());
    }

    public Optional<U> get(final Fluid fluid)
    {
        attach();
        return Optional.ofNullable(allFluids.get(fluid));
    }
}
