// Stand-in for Minecraft's BuiltInRegistries: the game registries, found also by their keys.
package net.minecraft.core.registries;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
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

    public static final DefaultedRegistry<Block> BLOCK = register(new DefaultedMappedRegistry<>(Registries.BLOCK));
    public static final Registry<Block> f_256975_ = BLOCK;
    public static final DefaultedRegistry<Item> ITEM = register(new DefaultedMappedRegistry<>(Registries.ITEM));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);

    public static final Registry<Feature<?>> FEATURE = create(Registries.FEATURE);
    public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    /**
     * In the game, enchantments, configured and placed features, structures and biomes have no
     * built-in registry: they are data-pack registries loaded for each world, whereas here they
     * are static registries fixed when this class loads.
     */
    public static final Registry<net.minecraft.world.item.enchantment.Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<ConfiguredFeature<?, ?>> CONFIGURED_FEATURE = create(Registries.CONFIGURED_FEATURE);
    public static final Registry<PlacedFeature> PLACED_FEATURE = create(Registries.PLACED_FEATURE);
    public static final Registry<Structure> STRUCTURE = create(Registries.STRUCTURE);
    public static final Registry<Biome> BIOME = create(Registries.BIOME);

    private BuiltInRegistries() {}

    public static <T> Registry<T> create(final ResourceKey<Registry<T>> key)
    {
        return register(new MappedRegistry<>(key));
    }

    private static <R extends Registry<?>> R register(final R registry)
    {
        BY_KEY.put(registry.key(), registry);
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
        // This view follows HashMap order, not creation order; the game's root registry lists
        // registries in the order they were registered.
        return Collections.unmodifiableCollection(BY_KEY.values());
    }
}
