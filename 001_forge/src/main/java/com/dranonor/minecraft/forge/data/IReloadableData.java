package com.dranonor.minecraft.forge.data;

/**
 * Data read from configs or files, which can be read again while the game runs.
 */
public interface IReloadableData
{
    void loadData();
}
