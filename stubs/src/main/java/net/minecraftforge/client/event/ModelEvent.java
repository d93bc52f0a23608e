// Stand-in for Forge's ModelEvent: ModifyBakingResult lets mods replace baked models, here by block state (mod bus
// group, client).
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class ModelEvent
{
    public static class ModifyBakingResult extends ModelEvent
    {
        private final Map<BlockState, BakedModel> models;

        public ModifyBakingResult(final Map<BlockState, BakedModel> models) { this.models = models; }

        public Map<BlockState, BakedModel> getModels() { return models; }

        public static EventBus<ModifyBakingResult> getBus(final BusGroup modBusGroup) { return EventBus.create(modBusGroup, ModifyBakingResult.class); }
    }
}
