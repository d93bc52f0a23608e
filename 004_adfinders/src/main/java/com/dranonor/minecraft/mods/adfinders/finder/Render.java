/*
 * Draws a finder item's dial from the FinderState of the held stack. Arrows are drawn first and
 * needles after them, each needle a little further along z than the last so they do not overlap.
 * Needle angles use the carrier's centre position and a yaw that depends on how the carrier is
 * being viewed.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.ForgeRendering;
import com.dranonor.minecraft.forge.coremod.hooks.RenderItemHook;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

public class Render extends RenderItemHook {
    
    public static void handle(ItemStack stack) {
        // Always renders at full scale.
        renderItem(stack, 1.0d);
    }
    
    public static void renderItem(ItemStack stack, double scale) {
        FinderState state = Finder.findStateFor(stack);
        // Returning before beforeRender keeps each beforeRender call paired with one afterRender
        // call.
        if (state == null) { return; }
        
        ForgeRendering.MeterIndicators.beforeRender(0.08f);
        {
            Entity carrier = state.getCarrier();
            Vect3d startPos = ForgeEntity.getCenterPosition(carrier);
            // Starts from field_70177_z. For a living carrier, field_70761_aq is used instead,
            // unless the carrier is the local player and field_74320_O is zero.
            float rotationYaw = carrier.field_70177_z;
            if (carrier instanceof EntityLivingBase) {
                Minecraft mc = Minecraft.func_71410_x();
                if (carrier != mc.field_71439_g || mc.field_71474_y.field_74320_O > 0) {
                    rotationYaw = ((EntityLivingBase) carrier).field_70761_aq;
                }
            }
            // Offset stays 0 for all arrows, so each arrow's paired translate and untranslate
            // leave it in place.
            double offset = 0.0d;
    
            // Arrow slots can hold null, and a null slot is simply skipped.
            for (Arrows.Arrow arrow : state.getArrows().values()) {
                if (arrow == null) { continue; }
        
                GlStateManager.func_179137_b(0.0d, 0.0d, offset);
                arrow.draw(scale);
                GlStateManager.func_179137_b(0.0d, 0.0d, -offset);
            }
    
            // Needles are stacked slightly in front of the arrows and of each other
            offset = 0.001d;
            // With this base shift, the needles end up at total z offsets of 0.002, 0.003, 0.004
            // and so on. Each needle's own shift is undone after it is drawn, but this base shift
            // stays in place until afterRender.
            GlStateManager.func_179137_b(0.0d, 0.0d, offset);
    
            for (Needle needle : state.getNeedles()) {
                CommonMath.Angle angle = needle.getAngle(startPos, rotationYaw);
                GlStateManager.func_179137_b(0.0d, 0.0d, offset);
                {
                    needle.draw(angle, scale);
                }
                GlStateManager.func_179137_b(0.0d, 0.0d, -offset);
                offset += 0.001d;
            }
        }
        ForgeRendering.MeterIndicators.afterRender();
    }
}
