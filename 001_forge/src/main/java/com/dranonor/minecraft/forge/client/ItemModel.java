package com.dranonor.minecraft.forge.client;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client hooks that change how blocks and items are drawn.
 */
public final class ItemModel
{
    private ItemModel()
    {
    }

    /**
     * Handed to AbstractMod.clientReplaceModels: the blocks given here are drawn by
     * RepaintableBlockModel, with the look of their tile's target block; the items by the model their factory makes.
     */
    public static class Replacer
    {
        private final Set<Block> repaintable = new LinkedHashSet<>();
        private final Map<Item, Function<BakedModel, ? extends BakedModel>> itemFactories = new LinkedHashMap<>();

        public void replaceWithRepaintableModel(final Block block)
        {
            repaintable.add(block);
        }

        public Set<Block> getRepaintableBlocks()
        {
            return Collections.unmodifiableSet(repaintable);
        }

        public Map<Item, Function<BakedModel, ? extends BakedModel>> getItemFactories()
        {
            return Collections.unmodifiableMap(itemFactories);
        }
    }

    /**
     * The gen-N form of Replacer: the states given here are drawn by the model the factory makes from their
     * own model (the factory is RepaintableBlockModel::new: their blocks become repaintable).
     */
    public static class RegistryWrapper
    {
        private final Replacer replacer;
        private final Map<BlockState, Function<BakedModel, ? extends BakedModel>> factories = new LinkedHashMap<>();

        public RegistryWrapper(final Replacer replacer)
        {
            this.replacer = replacer;
        }

        public void replaceModelOf(final BlockState state, final Function<BakedModel, ? extends BakedModel> factory)
        {
            factories.put(state, factory);
            replacer.replaceWithRepaintableModel(state.getBlock());
        }

        public BakedModel getModel(final BlockState state, final BakedModel original)
        {
            Function<BakedModel, ? extends BakedModel> factory = factories.get(state);
            return factory == null ? original : factory.apply(original);
        }

        /** The item is drawn by the model the factory makes from its own model. */
        public void replaceModelOf(final Item item, final Function<BakedModel, ? extends BakedModel> factory)
        {
            replacer.itemFactories.put(item, factory);
        }
    }

    /**
     * A model that keeps the faces of the model it wraps and marks the item as drawn by its own renderer
     * (built-in): the item's look is computed when drawn, from its stack.
     */
    public static class BuiltIn implements BakedModel
    {
        private final BakedModel original;

        public BuiltIn(final BakedModel original)
        {
            this.original = original;
        }

        public boolean isCustomRenderer()
        {
            return true;
        }

        @Override
        public java.util.List<net.minecraft.client.renderer.block.model.BakedQuad> getQuads(@Nullable final BlockState state,
                @Nullable final net.minecraft.core.Direction side, final net.minecraft.util.RandomSource random)
        {
            return original == null ? java.util.List.of() : original.getQuads(state, side, random);
        }
    }
    /**
     * Handed to AbstractMod.clientRegisterItemModelProperties: named values an item's model reads from a stack
     * ("broken", "state", ...), computed by the getters registered here. T: the form the loader's own property
     * registry takes (unused by the stand-in).
     */
    public static class Properties<T>
    {
        @FunctionalInterface
        public interface Getter
        {
            float get(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity);
        }

        private static final Map<Item, Map<String, Getter>> GETTERS = new ConcurrentHashMap<>();

        public void register(final Item item, final String name, final Getter getter)
        {
            GETTERS.computeIfAbsent(item, i -> new ConcurrentHashMap<>()).put(name, getter);
        }

        /**
         * The value the model of the stack reads: 0 where its item has no such property.
         */
        public static float get(final ItemStack stack, final String name, @Nullable final Level level, @Nullable final LivingEntity entity)
        {
            final Getter getter = GETTERS.getOrDefault(stack.getItem(), Map.of()).get(name);
            return getter == null ? 0f : getter.get(stack, level, entity);
        }
    }
}
