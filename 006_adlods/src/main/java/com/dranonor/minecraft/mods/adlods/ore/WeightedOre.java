/*
 * Immutable pairing of a block state with an integer weight for weighted selection, plus a flag
 * marking the ore as a simulation entry.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import com.dranonor.common.CommonCollect;

import net.minecraft.world.level.block.state.BlockState;

public class WeightedOre implements CommonCollect.IWeighted {
    
    public WeightedOre(BlockState state,int weight,boolean simulation) {
        this.state = state;
        this.weight = weight;
        this.simulation = simulation;
    }
    
    /**
     * Entries built without the flag are never simulations.
     */
    public WeightedOre(BlockState state,int weight) {
        this(state,weight,false);
    }
    
    public int getWeight() { return weight; }
    
    public BlockState getBlockState() { return state; }
    public boolean isSimulation() { return simulation; }
    
    private final BlockState state;
    private final int weight;
    private final boolean simulation;
    
}
