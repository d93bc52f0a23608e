package com.dranonor.minecraft.forge.init;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.forge.core.IGameMod;

import java.util.function.Function;

import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A mod's biome modifiers (applied once at the start on Fabric), each made from its feature under the
 * feature's name.
 */
public class BiomeModifiersInit extends UnitsInit<IBiomeModifier>
{
    public BiomeModifiersInit(final IGameMod mod)
    {
        super(mod);
    }

    public <F, M extends IBiomeModifier> Lazy<M> add(final DeferredHolder<? super F, F> feature, final Function<F, M> factory)
    {
        return addUnit(feature.getId().getPath(), () -> factory.apply(feature.get()));
    }
}
