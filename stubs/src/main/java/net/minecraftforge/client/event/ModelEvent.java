// Stand-in for Forge's ModelEvent: ModifyBakingResult lets mods replace baked models, here by block state and by
// item (mod bus group, client).
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class ModelEvent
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

        public static EventBus<ModifyBakingResult> getBus(final BusGroup modBusGroup) { return EventBus.create(modBusGroup, ModifyBakingResult.class); }
    }
}
