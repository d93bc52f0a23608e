/*
 * Renderer for the purified air entity. It has no shadow and a bare EntityRenderState, so the base
 * renderer gets no data about the entity to draw.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.minecraft.mods.adpother.entities.PurifiedAir;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Purified air is invisible: its renderer draws nothing.
 */
@OnlyIn(Dist.CLIENT)
public class PurifiedAirRenderer extends EntityRenderer<PurifiedAir, EntityRenderState> {

    public PurifiedAirRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius stops the base renderer from drawing a shadow under the entity.
        this.shadowRadius = 0f;
    }

    @Override
    public EntityRenderState createRenderState() {
        // A plain state with only the fields the base class fills; no entity data is extracted
        // into it.
        return new EntityRenderState();
    }

    @SuppressWarnings("deprecation")
    public ResourceLocation getTextureLocation(PurifiedAir entity) {
        // Returns the vanilla block atlas, an existing texture, since nothing is drawn with it.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
