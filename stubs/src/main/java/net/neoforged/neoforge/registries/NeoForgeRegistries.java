// Stand-in for NeoForge's NeoForgeRegistries: the registries NeoForge adds (made when their keys are first used).
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.world.BiomeModifier;

public final class NeoForgeRegistries
{
    private NeoForgeRegistries() {}

    public static final class Keys
    {
        public static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS = create("biome_modifier_serializers");
        public static final ResourceKey<Registry<net.neoforged.neoforge.fluids.FluidType>> FLUID_TYPES = create("fluid_type");

        private Keys() {}

        private static <T> ResourceKey<Registry<T>> create(final String name)
        {
            final ResourceKey<Registry<T>> key = ResourceKey.createRegistryKey(new ResourceLocation("neoforge", name));
            // Unlike NeoForge, where Keys only names each registry, loading Keys here also calls
            // BuiltInRegistries.create for it.
            BuiltInRegistries.create(key);
            return key;
        }
    }
}
