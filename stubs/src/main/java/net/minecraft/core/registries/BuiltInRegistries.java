// Stand-in for Minecraft's BuiltInRegistries: the game registries, found also by their keys.
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries
{
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new HashMap<>();

    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Block> f_256975_ = BLOCK;
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);

    private BuiltInRegistries() {}

    private static <T> Registry<T> create(final ResourceKey<Registry<T>> key)
    {
        final Registry<T> registry = new MappedRegistry<>(key);
        BY_KEY.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> lookup(final ResourceKey<? extends Registry<? extends T>> key)
    {
        final Registry<?> registry = BY_KEY.get(key);
        if(registry == null) throw new IllegalArgumentException("No registry " + key);
        return (Registry<T>) registry;
    }

    /** Every game registry (the loaders' registration events are posted once for each). */
    public static Collection<Registry<?>> registries()
    {
        return Collections.unmodifiableCollection(BY_KEY.values());
    }
}
