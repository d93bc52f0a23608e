/*
 * Draws a chest-worn item on a biped living entity, limiting drawing to stacks whose item is a
 * VacuumBag.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.minecraft.forge.client.renderer.ChestWearItemRenderer;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;

import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Forge strips this class outside the client, so only client-side code may reference it.
 */
@OnlyIn( value = Dist.CLIENT )
public class VacuumBagRenderer<T extends LivingEntity, M extends BipedModel<T>> extends ChestWearItemRenderer<T, M> {

    public VacuumBagRenderer( IEntityRenderer<T, M> entityRenderer ) {
        super( entityRenderer );
    }

    @Override
    public boolean shouldRender( ItemStack itemStack, T livingEntity ) {
        // True for VacuumBag or any subclass of it, false for every other item.
        return itemStack.func_77973_b() instanceof VacuumBag;
    }

}
