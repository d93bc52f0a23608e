/*
 * Contract for objects that rebuild their state from config when loadData is called.
 */
package com.dranonor.minecraft.mods.adpother.config;

public interface IReloadableData {

    void loadData();
}
