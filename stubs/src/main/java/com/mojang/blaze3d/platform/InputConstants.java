// Stand-in for blaze3d's InputConstants: keyboard state read from GLFW; only the members the mods call.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants
{
    private InputConstants() { }

    public static boolean isKeyDown(final long window, final int key) { return GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS; }

    public static boolean m_84830_(final long window, final int key) { return isKeyDown(window, key); }
}
