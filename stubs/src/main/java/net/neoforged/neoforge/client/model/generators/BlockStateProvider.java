// Stand-in for NeoForge's BlockStateProvider: generates a mod's blockstates (assets/MODID/blockstates/NAME.json)
// and the block models they use.
package net.neoforged.neoforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider
{
    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider blockModels;
    private final Map<Block, Object> states = new LinkedHashMap<>();

    public BlockStateProvider(final PackOutput output, final String modid, final ExistingFileHelper existingFileHelper)
    {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, existingFileHelper);
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() { return blockModels; }

    public ResourceLocation modLoc(final String name) { return new ResourceLocation(modid, name); }

    public VariantBlockStateBuilder getVariantBuilder(final Block block)
    {
        return (VariantBlockStateBuilder) states.computeIfAbsent(block, VariantBlockStateBuilder::new);
    }

    public MultiPartBlockStateBuilder getMultipartBuilder(final Block block)
    {
        return (MultiPartBlockStateBuilder) states.computeIfAbsent(block, b -> new MultiPartBlockStateBuilder());
    }

    /**
     * Writes the files at once and returns nothing, unlike NeoForge's provider, whose run takes
     * the data generator's cached output and returns a future.
     */
    public void run() throws IOException
    {
        states.clear();
        blockModels.generatedModels.clear();
        registerStatesAndModels();
        for (final Map.Entry<Block, Object> e : states.entrySet())
        {
            final ResourceLocation id = BuiltInRegistries.BLOCK.getKey(e.getKey());
            final JsonObject json = e.getValue() instanceof VariantBlockStateBuilder variants ? variants.toJson() : ((MultiPartBlockStateBuilder) e.getValue()).toJson();
            ModelProvider.write(output.getOutputFolder().resolve("assets").resolve(id.getNamespace()).resolve("blockstates").resolve(id.getPath() + ".json"), json);
        }
        blockModels.writeModels();
    }
}
