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

    /** What the block entity at pos offers under this capability from the side; null when it offers nothing. */
    @javax.annotation.Nullable
    public T getCapability(final net.minecraft.world.level.Level level, final net.minecraft.core.BlockPos pos, final C context)
    {
        return getCapability(level, pos, null, level.getBlockEntity(pos), context);
    }

    /** As above, of the block entity already at hand (its state given or not). */
    @SuppressWarnings("unchecked")
    @javax.annotation.Nullable
    public T getCapability(final net.minecraft.world.level.Level level, final net.minecraft.core.BlockPos pos,
                           @javax.annotation.Nullable final net.minecraft.world.level.block.state.BlockState state,
                           @javax.annotation.Nullable final net.minecraft.world.level.block.entity.BlockEntity tile, final C context)
    {
        final ICapabilityProvider<Object, C, T> provider = tile == null ? null : (ICapabilityProvider<Object, C, T>) providers.get(tile.getType());
        return provider == null ? null : provider.getCapability(tile, context);
    }

    @Override
    public String toString() { return "BlockCapability[" + name + "]"; }
}
