package com.dranonor.minecraft.forge.units;

/**
 * A unit (emitter, ore, fuel...) bound to blocks or items through a UnitId.
 */
public interface IRelatedUnit
{
    UnitId getRelatedId();
}
