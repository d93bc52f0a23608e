// Stand-in for Minecraft's BlockRenderDispatcher: the baked model of each block state. When the client loads its
// resources, every state of the registered blocks gets a model without faces (the stand-in draws nothing), then the
// loaders let mods replace models in what was baked.
package net.minecraft.client.renderer.block;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher
{
    private static final Map<BlockState, BakedModel> MODELS = new ConcurrentHashMap<>();

    /** Bakes the model of every block state: the map the loaders hand to mods. */
    public static Map<BlockState, BakedModel> bakeModels()
    {
        for (final Block block : BuiltInRegistries.BLOCK)
            for (final BlockState state : block.getStateDefinition().getPossibleStates()) MODELS.put(state, (s, side, random) -> List.of());
        return MODELS;
    }

    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }

    public BakedModel getBlockModel(final BlockState state) { return MODELS.get(state); }
}
