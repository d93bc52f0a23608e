/*
 * Blocks built here take vanilla Block properties that are created with their registry key already
 * set. They carry an optional unit config. Properties is made first and may be chained, and its
 * vanillaProps are then handed to the Block constructor. Static helpers look up identifiers and
 * keys in the built-in block and fluid registries.
 */
package com.dranonor.minecraft.forge.blocks;

import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block with an optional unit config, built from a self-typed Properties that already carries its
 * registry key.
 */
public abstract class BaseBlock extends Block implements IHaveConfig
{
    /**
     * Null when the block has no config; getConfig then returns null.
     */
    @Nullable
    private final UnitConfig config;

    /**
     * Self-typed builder: presets of subclasses return T, so chained calls keep the subclass type.
     */
    public static class Properties<T extends Properties<T>>
    {
        public final Block.Properties vanillaProps;
        /**
         * This object cast to T, so that chained calls return the subclass type.
         */
        public final T self;

        protected Properties(final Class<T> selfClass, final ResourceKey<Block> key)
        {
            this.vanillaProps = Block.Properties.of().setId(key);
            // Class.cast throws ClassCastException unless selfClass is this object's own class or
            // one of its supertypes, so each subclass must pass its own class.
            this.self = selfClass.cast(this);
        }

        public static Properties<?> of(final ResourceKey<Block> key)
        {
            // The raw Properties.class makes T plain Properties, hence the wildcard return type.
            return new Properties<>(Properties.class, key);
        }

        public T noOcclusion()
        {
            // Changes the shared vanillaProps in place and does not make a copy.
            vanillaProps.noOcclusion();
            return self;
        }
    }

    public BaseBlock(@Nullable final UnitConfig config, final Properties<?> props)
    {
        super(props.vanillaProps);
        this.config = config;
    }

    @Nullable
    @Override
    public UnitConfig getConfig()
    {
        return config;
    }

    //==================================================================================================================
    // Helpers

    public static Identifier getIdentifier(final Block block)
    {
        return BuiltInRegistries.BLOCK.getKey(block);
    }

    public static ResourceKey<Block> getResourceKey(final Block block)
    {
        // orElseThrow throws NoSuchElementException for a block that is not registered.
        return BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow();
    }

    public static boolean isLiquid(final BlockState state)
    {
        // Only the block's class is checked, so a waterlogged non-liquid block gives false.
        return state.getBlock() instanceof LiquidBlock;
    }

    public static Identifier getIdentifier(final net.minecraft.world.level.material.Fluid fluid)
    {
        return BuiltInRegistries.FLUID.getKey(fluid);
    }
}
