// Stand-in for Minecraft's CustomHeadLayer: draws what a mob wears on its head; only the members the mods call.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

public final class CustomHeadLayer
{
    private CustomHeadLayer() { }

    /** Places the pose where head items are drawn; no heads are drawn in the stand-in, so the pose stays. */
    public static void translateToHead(final PoseStack pose, final boolean villager) { }

    public static void m_174483_(final PoseStack pose, final boolean villager) { translateToHead(pose, villager); }
}
