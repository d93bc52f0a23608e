/*
 * Declares every block of the mod as a registry object whose factory receives the registry key and
 * builds the block from a properties builder. The builder calls pick the material style, a
 * narrower shape or wall thickness, light emission or no occlusion. Java runs field initializers
 * after super(mod) returns, so the inherited register method always sees a fully built base class.
 * Recipes, items and tile types later read these fields through get().
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.BlocksInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.blocks.Container;
import com.dranonor.minecraft.mods.adchimneys.blocks.Duct;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pipe;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;
import com.dranonor.minecraft.mods.adchimneys.blocks.Vent;

public class Blocks extends BlocksInit
{
    public final IRegistryObject<Chimney> cobblestone_chimney = register(
            "cobblestone_chimney",
            key -> new Chimney(Chimney.Properties.of(key).stone()));

    public final IRegistryObject<Chimney> stone_chimney = register(
            "stone_chimney",
            key -> new Chimney(Chimney.Properties.of(key).stone()));

    /**
     * Small brick and metal chimneys are the only narrow ones, matching the T-shaped recipes that
     * ModRecipes gives them.
     */
    public final IRegistryObject<Chimney> small_brick_chimney = register(
            "small_brick_chimney",
            key -> new Chimney(Chimney.Properties.of(key).stone().narrow(6)));

    public final IRegistryObject<Chimney> large_brick_chimney = register(
            "large_brick_chimney",
            key -> new Chimney(Chimney.Properties.of(key).stone()));

    public final IRegistryObject<Chimney> metal_chimney = register(
            "metal_chimney",
            key -> new Chimney(Chimney.Properties.of(key).metal().narrow(4).wallThickness(1)));

    public final IRegistryObject<Chimney> glass_chimney = register(
            "glass_chimney",
            key -> new Chimney(Chimney.Properties.of(key).glass()));

    /**
     * Vents, the duct and the pipe use Container.Properties instead of the chimney builder.
     */
    public final IRegistryObject<Vent> stone_vent = register(
            "stone_vent",
            key -> new Vent(Container.Properties.of(key).stone()));

    public final IRegistryObject<Vent> metal_vent = register(
            "metal_vent",
            key -> new Vent(Container.Properties.of(key).metal()));

    /**
     * Both pumps set litStateEmission(10), which the other blocks here do not call.
     */
    public final IRegistryObject<Pump> stone_pump = register(
            "stone_pump",
            key -> new Pump(Pump.Properties.of(key).stone().litStateEmission(10)));

    public final IRegistryObject<Pump> metal_pump = register(
            "metal_pump",
            key -> new Pump(Pump.Properties.of(key).metal().litStateEmission(10)));

    public final IRegistryObject<Duct> duct = register(
            "duct",
            key -> new Duct(Container.Properties.of(key).metal()));

    /**
     * The pipe is the only block here built with noOcclusion().
     */
    public final IRegistryObject<Pipe> pipe = register(
            "pipe",
            key -> new Pipe(Container.Properties.of(key).metal().noOcclusion()));


    public Blocks(IGameMod mod) {
        super(mod);
    }
}
