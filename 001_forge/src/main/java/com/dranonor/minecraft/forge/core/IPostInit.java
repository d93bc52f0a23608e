package com.dranonor.minecraft.forge.core;

/**
 * A unit with work to do once every mod has been set up (after all registries and configs are ready).
 */
public interface IPostInit
{
    void onPostInit();
}
