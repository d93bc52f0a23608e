// Stand-in for NeoForge's BlockCapability: a named capability that blocks may offer, and which block entity types
// offer it through which provider.
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockCapability<T, C>
{
    private final ResourceLocation name;
    private final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> providers = new ConcurrentHashMap<>();

    private BlockCapability(final ResourceLocation name)
    {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(final ResourceLocation name)
    {
        return new BlockCapability<>(name);
    }

    public ResourceLocation name() { return name; }

    void register(final BlockEntityType<?> type, final ICapabilityProvider<?, C, T> provider)
    {
        providers.put(type, provider);
    }

    @Override
    public String toString() { return "BlockCapability[" + name + "]"; }
}
