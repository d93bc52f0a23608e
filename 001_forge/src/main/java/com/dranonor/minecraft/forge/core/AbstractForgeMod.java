package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.configs.ConfigSpecBuilder;

import java.lang.reflect.Constructor;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.fml.ModList;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/**
 * The Forge-era base of a mod: AbstractMod with the names its Forge-era parts use (the ConfigValueBuilder
 * type, the mod's namespace, optional compat singletons).
 */
public abstract class AbstractForgeMod extends AbstractMod
{
    //==================================================================================================================
    // Config builder.

    /**
     * The config builder under its Forge-era name; its chained calls keep this type, so define* results are
     * Forge config values too.
     */
    public static class ConfigValueBuilder extends ConfigSpecBuilder
    {
        @Override
        public ConfigValueBuilder push(final String section)
        {
            super.push(section);
            return this;
        }

        @Override
        public ConfigValueBuilder pop()
        {
            super.pop();
            return this;
        }

        @Override
        public ConfigValueBuilder comment(final String comment)
        {
            super.comment(comment);
            return this;
        }
    }

    //==================================================================================================================
    // Start on NeoForge.

    /**
     * The NeoForge start of a mod class whose entry (an INeoForgeMod) calls super.initialize.
     */
    public void initialize(final IEventBus modEventBus, final ModContainer modContainer)
    {
        INeoForgeMod.initialize((INeoForgeMod) this, modEventBus, modContainer);
    }

    //==================================================================================================================
    // Namespace.

    /**
     * The mod's resource namespace (its id).
     */
    public record Namespace(String id)
    {
        public ResourceLocation location(final String path)
        {
            return new ResourceLocation(id, path);
        }
    }

    public Namespace getNamespace()
    {
        return new Namespace(getId());
    }

    //==================================================================================================================
    // Other mods.

    public static boolean isLoaded(final String modId)
    {
        return ModList.get().isLoaded(modId);
    }

    /**
     * The one instance of a compat class for another mod, made by its no-argument constructor on the first
     * get(); empty when that mod is not loaded, so the class is never touched without it.
     */
    public static <T> Lazy<Optional<T>> singletonInstance(final String modId, final Class<T> type)
    {
        return Lazy.of(() ->
        {
            if (!isLoaded(modId)) return Optional.empty();
            try
            {
                final Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return Optional.of(constructor.newInstance());
            }
            catch (final ReflectiveOperationException e)
            {
                throw new IllegalStateException("Cannot create " + type.getName() + " for mod " + modId, e);
            }
        });
    }
}
