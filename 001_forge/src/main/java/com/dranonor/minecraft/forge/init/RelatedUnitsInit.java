/*
 * Subclasses extend this init-package class instead of the units one. It adds nothing of its own
 * and only passes the mod and the built-in enum class upward.
 */
package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.units.IRelatedUnit;

/**
 * The loader-neutral name of units.RelatedUnitsInit.
 */
public abstract class RelatedUnitsInit<U extends IRelatedUnit, E extends Enum<E>> extends com.dranonor.minecraft.forge.units.RelatedUnitsInit<U, E>
{
    protected RelatedUnitsInit(final IGameMod mod, final Class<E> builtIn)
    {
        super(mod, builtIn);
    }
}
