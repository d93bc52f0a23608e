/*
 * Thin client-side wrappers over immediate-mode GL11 calls, each asserting it runs on the render
 * thread before touching GL. Callers must pair begin and end and emit vertices between them, as
 * line does for a single segment. EMPTY_TEXTURE exposes the location of a texture named "empty".
 */
package com.dranonor.minecraft.forge.client;

import com.dranonor.minecraft.forge.data.GamePath;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;

@OnlyIn(Dist.CLIENT)
public final class GameRendering {
    public static final ResourceLocation EMPTY_TEXTURE = GamePath.texture(GamePath.Folders.NONE, new ResourceLocation("forgeendertech", "empty")).location;

    /**
     * Sets the line width before begin, then sends exactly two vertices as one GL_LINES segment.
     */
    public static void line(float width, Vect3d from, Vect3d to) {
        RenderSystem.lineWidth(width);
        begin(GL11.GL_LINES);
        vertex(from); vertex(to);
        end();
    }

    /**
     * Each wrapper fails fast through assertOnRenderThread when called off the render thread.
     */
    public static void begin(int mode) {
        RenderSystem.assertOnRenderThread();
        GL11.glBegin(mode);
    }

    public static void vertex(Vect3d vect) {
        RenderSystem.assertOnRenderThread();
        GL11.glVertex3d(vect.x, vect.y, vect.z);
    }

    public static void vertex3f(float x, float y, float z) {
        RenderSystem.assertOnRenderThread();
        GL11.glVertex3f(x, y, z);
    }

    public static void end() {
        RenderSystem.assertOnRenderThread();
        GL11.glEnd();
    }

    public static void enable(int target) {
        RenderSystem.assertOnRenderThread();
        GL11.glEnable(target);
    }

    public static void disable(int target) {
        RenderSystem.assertOnRenderThread();
        GL11.glDisable(target);
    }
}
