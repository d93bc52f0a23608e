/*
 * Draws an EntityPollutant as the block state it carries. The entity's block model is rendered
 * through the block renderer inside a "pollutantRender" profiler section, with blending and alpha
 * testing set up around it. Factory creates an instance per RenderManager for Forge's entity
 * render registry. When the entity carries no state nothing is drawn, and the parent render is
 * skipped too.
 */
package com.dranonor.minecraft.mods.adpother.renders;

import com.dranonor.minecraft.mods.adpother.entities.EntityPollutant;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class PollutantRender extends Render<EntityPollutant>
{
    /**
     * The constructor is protected, so code outside this package and its subclasses gets instances
     * through this factory.
     */
    public static class Factory implements IRenderFactory<EntityPollutant>
    {
        @Override
        public Render<? super EntityPollutant> createRenderFor(RenderManager manager)
        {
            return new PollutantRender(manager);
        }
    }

    protected PollutantRender(RenderManager renderManager)
    {
        super(renderManager);
    }

    @Nullable
    @Override
    protected ResourceLocation func_110775_a(EntityPollutant entity)
    {
        return TextureMap.field_110575_b;
    }

    @Override
    public void func_76986_a(EntityPollutant entity, double x, double y, double z, float entityYaw, float partialTicks)
    {
        IBlockState iblockstate = entity.getCarriedBlockState();
        // With no carried state the method returns without opening the profiler section or calling
        // the parent render.
        if (iblockstate != null)
        {
            World world = entity.func_130014_f_();
            world.field_72984_F.func_76320_a("pollutantRender");
            func_180548_c(entity);
            GlStateManager.func_179094_E();
            // Each state change made from here on is reversed in mirror order after drawing, so
            // other entities render with unchanged state.
            GlStateManager.func_179123_a();
            GlStateManager.func_179140_f();
            GlStateManager.func_179091_B();
            GlStateManager.func_179092_a(516, 0.1F);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179147_l();
            // Standard alpha blending for the colour channels, while destination alpha is replaced
            // by ONE times source alpha.
            GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
            Tessellator tess = Tessellator.func_178181_a();
            BufferBuilder buff = tess.func_178180_c();

            // The extra state set under field_188301_f is undone under the same flag after
            // drawing, keeping the calls balanced.
            if (this.field_188301_f)
            {
                GlStateManager.func_179142_g();
                GlStateManager.func_187431_e(this.func_188298_c(entity));
            }

            // The block renderer works in world block coordinates, so a BlockPos is built from the
            // entity's x and z and a bounding-box field for y.
            BlockPos blockpos = new BlockPos(entity.field_70165_t, entity.func_174813_aQ().field_72337_e, entity.field_70161_v);
            double dt = 0.015d;
            double scale = 1.01d;
            // The model is lowered by 0.015 and scaled by 1.01 about the entity's position. A unit
            // block then spans x -0.505 to 0.505 and y about -0.015 to 0.995.
            GlStateManager.func_179137_b(x, y - dt, z);
            GlStateManager.func_179139_a(scale, scale, scale);
            // Subtracting the block position cancels the world coordinates the model is built
            // with. For blockpos (10, 64, -3) this translates by (-10.5, -64, 2.5), so the block's
            // corner lands at (-0.5, 0, -0.5) and the block is centred on the entity horizontally.
            GlStateManager.func_179137_b(-blockpos.func_177958_n() - 0.5D, -blockpos.func_177956_o(), -blockpos.func_177952_p() - 0.5D);
            buff.func_181668_a(7, DefaultVertexFormats.field_176600_a);
            BlockRendererDispatcher blockrendererdispatcher = Minecraft.func_71410_x().func_175602_ab();
            blockrendererdispatcher.func_175019_b().func_178267_a(world, blockrendererdispatcher.func_184389_a(iblockstate), iblockstate, blockpos, buff, false);
            tess.func_78381_a();
            if (this.field_188301_f)
            {
                GlStateManager.func_187417_n();
                GlStateManager.func_179119_h();
            }

            GlStateManager.func_179101_C();
            GlStateManager.func_179084_k();
            GlStateManager.func_179145_e();
            GlStateManager.func_179099_b();
            GlStateManager.func_179121_F();
            world.field_72984_F.func_76319_b();
            // Parent rendering runs last, once the block is drawn and the GL state restored.
            super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
        }
    }
}
