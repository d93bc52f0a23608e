/*
 * A renderer for PollutantFreeAir entities that adds no drawing of its own. It only passes the
 * RenderManager up and answers null for the entity texture.
 */
package com.dranonor.minecraft.mods.adpother.renders;

import com.dranonor.minecraft.mods.adpother.entities.PollutantFreeAir;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class PollutantFreeAirRender extends Render<PollutantFreeAir>
{
    public PollutantFreeAirRender(RenderManager renderManager)
    {
        super(renderManager);
    }

    @Override
    protected ResourceLocation func_110775_a(PollutantFreeAir entity)
    {
        return null;
    }
}
