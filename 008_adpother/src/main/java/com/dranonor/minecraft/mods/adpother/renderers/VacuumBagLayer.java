/*
 * Draws a vacuum bag worn on the chest of humanoid-model entities, building on the shared
 * chest-wear layer, which decides placement and drawing.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.minecraft.forge.client.renderer.ChestWearItemLayer;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class VacuumBagLayer<L extends LivingEntity, M extends HumanoidModel<L>> extends ChestWearItemLayer<L, M> {

    public VacuumBagLayer(final RenderLayerParent<L, M> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    public boolean shouldRender(final ItemStack stack, final L entity) {
        // Renders only when the stack holds a VacuumBag and the entity's worn item is that same
        // bag item.
        return stack.getItem() instanceof VacuumBag bag && getWearItem(entity).is(bag);
    }

}
