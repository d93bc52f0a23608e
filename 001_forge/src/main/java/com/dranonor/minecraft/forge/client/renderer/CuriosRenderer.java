/*
 * Bridges this mod's rendering to the Curios API, which is reached only through reflection and
 * class names given as strings. The private constructor looks up the Curios renderer interface,
 * the registry's register method and SlotContext.entity, and getInstance returns a lazily made
 * instance wrapped in Optional. registerCurioRenderer wraps a local ICurioRenderer in a runtime
 * proxy of the Curios interface and registers it for an item. The static renderItemOnHead and
 * renderItemOnBack helpers give such renderers ready-made head and back placements.
 */
package com.dranonor.minecraft.forge.client.renderer;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.compat.InterfaceProxy;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.Lazy;

@OnlyIn(Dist.CLIENT)
public final class CuriosRenderer
{
    private static final Lazy<Optional<CuriosRenderer>> INSTANCE = AbstractForgeMod.singletonInstance(
        "curios", CuriosRenderer.class
    );

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    public static Optional<CuriosRenderer> getInstance() {
        return INSTANCE.get();
    }

    private final Class<?> iCurioRenderer;
    private final Method registerCurioRenderer;
    private final Method slotContextEntity;

    /**
     * Throws ClassNotFoundException or NoSuchMethodException when the Curios classes,
     * register(Item, Supplier) or entity() cannot be found. A constructed instance therefore holds
     * all three reflected members.
     */
    private CuriosRenderer()
        throws ClassNotFoundException, NoSuchMethodException
    {
        iCurioRenderer = Class.forName("top.theillusivec4.curios.api.client.ICurioRenderer");
        Class<?> curiosRenderers = Class.forName("top.theillusivec4.curios.api.client.CuriosRendererRegistry");
        registerCurioRenderer = curiosRenderers.getMethod("register", Item.class, java.util.function.Supplier.class);
        Class<?> slotContext = Class.forName("top.theillusivec4.curios.api.SlotContext");
        slotContextEntity = slotContext.getMethod("entity");
    }

    /**
     * Render item on the head of the entity
     */
    @SuppressWarnings("ConstantConditions")
    public static <T extends LivingEntity, M extends net.minecraft.client.model.HumanoidModel<T>> void renderItemOnHead(
        ItemStack stack, LivingEntity livingEntity,
        PoseStack matrixStack, RenderLayerParent<T, M> renderLayerParent,
        MultiBufferSource renderTypeBuffer, int light, float limbSwing, float limbSwingAmount,
        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch)
    {
        matrixStack.m_85836_();
        // The head part's call on matrixStack runs before CustomHeadLayer.m_174483_ (passed
        // false), and the pair m_85836_/m_85849_ encloses both calls.
        renderLayerParent.m_7200_().f_102808_.m_104299_(matrixStack);
        CustomHeadLayer.m_174483_(matrixStack, false);
        // Unlike the back helper, this passes the entity's level from m_9236_, the constant
        // OverlayTexture.f_118083_ and a seed of 0, under the HEAD display context.
        Minecraft.m_91087_().m_91291_()
            .m_269491_(livingEntity, stack, ItemDisplayContext.HEAD,
                false, matrixStack, renderTypeBuffer, livingEntity.m_9236_(),
                light, OverlayTexture.f_118083_, 0);
        matrixStack.m_85849_();
    }

    /**
     * @see ChestWearItemLayer#renderItemOnBack(ItemStack, LivingEntity, PoseStack, net.minecraft.client.model.HumanoidModel, MultiBufferSource, int, float, float, float, float, float, float)
     */
    public static <T extends LivingEntity, M extends net.minecraft.client.model.HumanoidModel<T>> void renderItemOnBack(
        ItemStack stack, LivingEntity livingEntity, PoseStack matrixStack,
        RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light,
        float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
        float netHeadYaw, float headPitch)
    {
        // Passes the parent's model from m_7200_, so a Curios renderer that only holds a
        // RenderLayerParent gets the same back placement as the chest layer.
        ChestWearItemLayer.renderItemOnBack(stack, livingEntity, matrixStack,
            renderLayerParent.m_7200_(), renderTypeBuffer, light, limbSwing,
            limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch
        );
    }

    /**
     * Same parameters as the Curios render call, except that the second one is the entity itself
     * rather than a SlotContext.
     */
    @FunctionalInterface
    public interface ICurioRenderer {
        <T extends LivingEntity, M extends net.minecraft.client.model.HumanoidModel<T>> void render(
            ItemStack stack, LivingEntity entity, PoseStack matrixStack,
            RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer,
            int light, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch);
    }

    /**
     * Registers renderer for curio item.
     * @see top.theillusivec4.curios.api.client.ICurioRenderer
     * @see top.theillusivec4.curios.api.client.CuriosRendererRegistry
     * @see top.theillusivec4.curios.api.SlotContext#entity
     */
    public void registerCurioRenderer(final Item item, final ICurioRenderer renderer) {
        try {
            Object curioRenderer = InterfaceProxy.create(iCurioRenderer, context -> {
                // Only calls named render with 12 arguments reach the local renderer. Argument 1
                // is the SlotContext, turned into the entity by the reflected entity method, and
                // the other arguments are cast in order, with the int and the floats unboxed. Any
                // other call goes to the interface's default method.
                if (context.matches("render", 12)) {
                    Object entity = slotContextEntity.invoke(context.arg(1));
                    renderer.render((ItemStack) context.arg(0), (LivingEntity) entity, (PoseStack) context.arg(2),
                        (RenderLayerParent) context.arg(3), (MultiBufferSource) context.arg(4), (Integer) context.arg(5),
                        (Float) context.arg(6), (Float) context.arg(7), (Float) context.arg(8), (Float) context.arg(9),
                        (Float) context.arg(10), (Float) context.arg(11));
                } else {
                    return context.invokeDefaultMethod();
                }
                // The render branch answers the proxied call with null after drawing.
                return null;
            });
            // The registry takes a Supplier, so the single proxy built above is returned on every
            // get.
            Supplier < Object > supplier = () -> curioRenderer;
            registerCurioRenderer.invoke(null, item, supplier);
        }
        catch (Exception e) {
            debugException(e);
        }
    }

    private void debugException(Exception exception) {
        ForgeDranonor.debugMsg("CuriosRenderer: " + exception);
    }
}
