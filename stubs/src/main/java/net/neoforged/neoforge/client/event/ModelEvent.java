// Stand-in for NeoForge's ModelEvent: ModifyBakingResult lets mods replace baked models, here by block state and by
// item (mod bus, client).
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    public static class ModifyBakingResult extends ModelEvent
    {
        private final Map<BlockState, BakedModel> models;
        private final Map<Item, BakedModel> itemModels;

        public ModifyBakingResult(final Map<BlockState, BakedModel> models, final Map<Item, BakedModel> itemModels)
        {
            this.models = models;
            this.itemModels = itemModels;
        }

        public Map<BlockState, BakedModel> getModels() { return models; }

        public Map<Item, BakedModel> getItemModels() { return itemModels; }
    }
}
