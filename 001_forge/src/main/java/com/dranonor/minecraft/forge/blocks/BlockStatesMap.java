package com.dranonor.minecraft.forge.blocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Values by block state, and by block for blocks whose every state maps to the same value: a state's
 * own entry comes first, then its block's.
 */
public class BlockStatesMap<V> extends HashMap<BlockState, V>
{
    protected final Map<Block, V> blocksWithAllStates = new HashMap<>();

    public Map<Block, V> getBlocksWithAllStates()
    {
        return blocksWithAllStates;
    }

    @Override
    public V get(final Object key)
    {
        final V value = super.get(key);
        if (value != null || !(key instanceof BlockState state)) return value;
        return blocksWithAllStates.get(state.getBlock());
    }

    @Override
    public boolean containsKey(final Object key)
    {
        if (key instanceof Block block) return blocksWithAllStates.containsKey(block);
        return super.containsKey(key) || key instanceof BlockState state && blocksWithAllStates.containsKey(state.getBlock());
    }

    @Override
    public void putAll(final Map<? extends BlockState, ? extends V> map)
    {
        super.putAll(map);
        if (map instanceof BlockStatesMap<?> other) blocksWithAllStates.putAll(((BlockStatesMap<? extends V>) other).blocksWithAllStates);
    }

    @Override
    public void clear()
    {
        super.clear();
        blocksWithAllStates.clear();
    }

    /**
     * Puts the value for the states the id matches: for a whole block (no meta or "*") or a tag, for
     * every state of its blocks.
     */
    public void put(final com.dranonor.minecraft.forge.units.UnitId id, final V value)
    {
        final String meta = id.getMetaData();
        if (id.isTag() || meta.isEmpty() || meta.equals(com.dranonor.minecraft.forge.units.UnitId.META_ALL))
            id.getAllMatchedBlockStates().getBlocksWithAllStates().forEach(block -> blocksWithAllStates.put(block, value));
        else id.getAllMatchedBlockStates().forEach(state -> put(state, value));
    }
}
