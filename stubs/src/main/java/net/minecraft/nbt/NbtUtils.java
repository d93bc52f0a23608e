// Stand-in for Minecraft's NbtUtils: block states to and from NBT ({Name, Properties}).
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils
{
    private NbtUtils() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CompoundTag writeBlockState(final BlockState state)
    {
        final CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if(!state.getValues().isEmpty())
        {
            final CompoundTag properties = new CompoundTag();
            for(final Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet())
                properties.putString(e.getKey().getName(), ((Property) e.getKey()).getName((Comparable) e.getValue()));
            tag.put("Properties", properties);
        }
        return tag;
    }

    public static CompoundTag m_129202_(final BlockState state) { return writeBlockState(state); }

    /** An unknown block gives air; unknown properties or values keep the default. */
    public static BlockState readBlockState(final HolderGetter<Block> blocks, final CompoundTag tag)
    {
        if(!tag.contains("Name", Tag.TAG_STRING)) return Blocks.AIR.defaultBlockState();
        // The stub's ResourceLocation accepts any text, so a malformed Name only misses the lookup
        // and gives air, whereas Minecraft's parsing throws ResourceLocationException.
        final Optional<Block> block = blocks.get(ResourceKey.create(Registries.BLOCK, new ResourceLocation(tag.getString("Name"))));
        if(block.isEmpty()) return Blocks.AIR.defaultBlockState();
        BlockState state = block.get().defaultBlockState();
        final CompoundTag properties = tag.getCompound("Properties");
        for(final String name : properties.getAllKeys())
        {
            final Property<?> property = block.get().getStateDefinition().getProperty(name);
            if(property != null) state = withValue(state, property, properties.getString(name));
        }
        return state;
    }

    public static BlockState m_247651_(final HolderGetter<Block> blocks, final CompoundTag tag) { return readBlockState(blocks, tag); }

    private static <T extends Comparable<T>> BlockState withValue(final BlockState state, final Property<T> property, final String value)
    {
        // An unparsable value keeps the state as in the game, but without the warning Minecraft
        // logs for it.
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
}
