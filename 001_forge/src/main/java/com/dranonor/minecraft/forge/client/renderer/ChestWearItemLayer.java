/*
 * Draws a living entity's chest-slot item on its back as an extra render layer. Each frame m_6494_
 * gets the stack through getWearItem and asks the subclass's shouldRender whether to draw it. If
 * so, it passes the stack and the parent's humanoid model to the static renderItemOnBack, which
 * CuriosRenderer also calls. All work goes through the matrixStack handed in, so nothing is kept
 * between frames.
 */
package com.dranonor.minecraft.forge.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Quaternionf;

@OnlyIn(Dist.CLIENT)
public abstract class ChestWearItemLayer<L extends LivingEntity, M extends net.minecraft.client.model.HumanoidModel<L>> extends RenderLayer<L, M>
{
    public ChestWearItemLayer(RenderLayerParent<L, M> entityRenderer) {
        super(entityRenderer);
    }

    /**
     * Render item on the back of the entity
     */
    @SuppressWarnings("ConstantConditions")
    public static <T extends LivingEntity, M extends net.minecraft.client.model.HumanoidModel<T>> void renderItemOnBack(ItemStack stack,
        LivingEntity livingEntity, PoseStack matrixStack, M humanoidModel,
        MultiBufferSource renderTypeBuffer, int light, float limbSwing, float limbSwingAmount,
        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch)
    {
        matrixStack.m_85836_();
        // The 0.03125, 0.7 and 1.0 adjustments run only when m_6162_ is true and the entity is not
        // a Villager. A ZombieVillager is not a Villager here, so one for which m_6162_ is true
        // gets both these adjustments and the 0.1875 step below.
        if (livingEntity.m_6162_() && !(livingEntity instanceof Villager)) {
            matrixStack.m_85837_(0.0D,0.03125D,0.0D);
            matrixStack.m_85841_(0.7F, 0.7F, 0.7F);
            matrixStack.m_85837_(0.0D,1.0D,0.0D);
        }

        // The model part's call comes before the fixed steps, so the -0.25 step, the half-turn
        // about Y and the 0.625 factors are all applied after it.
        humanoidModel.f_102810_.m_104299_(matrixStack);
        matrixStack.m_85837_(0, -0.25, 0.0D);
        matrixStack.m_252781_(new Quaternionf().rotateY((float) Math.PI));
        matrixStack.m_85841_(0.625F, -0.625F, -0.625F);
        if (livingEntity instanceof Villager || livingEntity instanceof ZombieVillager) {
            matrixStack.m_85837_(0.0D,0.1875D,0.0D);
        }

        // Drawn under the HEAD display context, between m_85836_ and m_85849_. Those two calls
        // must stay paired around every change this method makes to matrixStack.
        Minecraft.m_91087_().f_91063_.f_109055_
            .m_269530_(livingEntity, stack, ItemDisplayContext.HEAD, false,
                matrixStack, renderTypeBuffer, light);
        matrixStack.m_85849_();
    }

    /**
     * Called every frame before drawing; returning false skips renderItemOnBack entirely for that
     * frame.
     */
    public abstract boolean shouldRender(ItemStack stack, L livingEntity);

    public ItemStack getWearItem(L livingEntity) {
        return livingEntity.m_6844_(EquipmentSlot.CHEST);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, L livingEntity,
        float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch)
    {
        ItemStack stack = getWearItem(livingEntity);
        if (shouldRender(stack, livingEntity)) {
            renderItemOnBack(stack, livingEntity, poseStack, this.m_117386_(),
                bufferSource, packedLight, limbSwing, limbSwingAmount, partialTicks,
                ageInTicks, netHeadYaw, headPitch
            );
        }
    }
}
