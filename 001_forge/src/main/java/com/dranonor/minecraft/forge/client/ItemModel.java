package com.dranonor.minecraft.forge.client;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.level.block.Block;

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
     * RepaintableBlockModel, with the look of their tile's target block.
     */
    public static class Replacer
    {
        private final Set<Block> repaintable = new LinkedHashSet<>();

        public void replaceWithRepaintableModel(final Block block)
        {
            repaintable.add(block);
        }

        public Set<Block> getRepaintableBlocks()
        {
            return Collections.unmodifiableSet(repaintable);
        }
    }
}
