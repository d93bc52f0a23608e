package com.dranonor.minecraft.forge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Loader-neutral handle of one registered object. The object itself is made on the first get().
 */
public interface IRegistryObject<T> extends Supplier<T>
{
    @Override
    T get();

    ResourceKey<? super T> getKey();

    default Identifier getId()
    {
        return getKey().location();
    }
}
