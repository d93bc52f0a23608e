package com.dranonor.minecraft.forge.blocks;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

/**
 * The Forge-era name of the config-aware block base, with its block helpers.
 */
public abstract class ForgeBlock extends BaseBlock
{
    /**
     * The Forge-era properties, made from the block's registry name ("modid:name").
     */
    public static class Properties<T extends Properties<T>> extends BaseBlock.Properties<T>
    {
        public final String name;

        protected Properties(final Class<T> selfClass, final String name)
        {
            super(selfClass, ResourceKey.create(Registries.BLOCK, new ResourceLocation(name)));
            this.name = name;
        }
    }

    protected ForgeBlock(@Nullable final UnitConfig config, final BaseBlock.Properties<?> props)
    {
        super(config, props);
    }

    public static ResourceLocation getRegistryName(final Block block)
    {
        return getIdentifier(block);
    }

    /**
     * Glass blocks and glass panes, by the common glass tags.
     */
    public static boolean isGlass(final BlockState state)
    {
        return state.is(Tags.Blocks.GLASS) || state.is(Tags.Blocks.GLASS_PANES);
    }

    /**
     * Nothing above pos up to the top of the level blocks movement or holds a fluid, as for the sky light
     * height.
     */
    public static boolean isUnderOpenSky(final Level level, final BlockPos pos)
    {
        for (BlockPos above = pos.above(); above.getY() < level.getMaxBuildHeight(); above = above.above())
        {
            if (!level.getBlockState(above).getCollisionShape(level, above).isEmpty() || !level.getFluidState(above).isEmpty())
                return false;
        }
        return true;
    }

    public static boolean isUnderRain(final Level level, final BlockPos pos)
    {
        return level.isRaining() && isUnderOpenSky(level, pos);
    }

    public static ResourceLocation getRegistryName(final net.minecraft.world.level.material.Fluid fluid)
    {
        return net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(fluid);
    }
}
