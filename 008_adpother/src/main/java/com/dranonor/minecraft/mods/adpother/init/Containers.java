/*
 * Registers the menu type for the filter frame container in the vanilla menu registry, using the
 * container's own factory and the default feature flags.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Containers extends RegistryObjectsInit<MenuType<?>> {
    public final DeferredHolder<MenuType<?>,
        MenuType<FilterFrame.Container>> filterFrame;

    public Containers(AbstractForgeMod mod) {
        super(mod, BuiltInRegistries.MENU);

        // The supplier builds the MenuType only when the deferred registration invokes it, not
        // inside this constructor.
        filterFrame = register("filter_frame",
            () -> new MenuType<>(new FilterFrame.Container.Factory(), FeatureFlags.DEFAULT_FLAGS));
    }
}
