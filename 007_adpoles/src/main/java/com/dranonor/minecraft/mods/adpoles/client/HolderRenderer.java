/*
 * Renderer for the Holder entity that adds no drawing of its own: it keeps the base entity
 * renderer behaviour and uses a plain EntityRenderState with no extra fields.
 */
package com.dranonor.minecraft.mods.adpoles.client;

import com.dranonor.minecraft.mods.adpoles.entities.Holder;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class HolderRenderer extends EntityRenderer<Holder, EntityRenderState> {

    public HolderRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
