package com.dranonor.minecraft.forge.core;

/**
 * The older name of AbstractForgeMod, as Forge-era parts name the mod they belong to.
 */
public abstract class ForgeMod extends AbstractForgeMod
{
}
