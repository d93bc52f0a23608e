// Stand-in for blaze3d's InputConstants: keyboard state; only the members the mods call. No native window or
// keyboard exists in the stand-in: the keys held are those set with setKeyDown.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants
{
    private static final Set<Integer> KEYS_DOWN = ConcurrentHashMap.newKeySet();

    private InputConstants() { }

    /** Stand-in only: presses (down) or releases a key (a GLFW key code). */
    public static void setKeyDown(final int key, final boolean down)
    {
        if (down) KEYS_DOWN.add(key);
        else KEYS_DOWN.remove(key);
    }

    public static boolean isKeyDown(final long window, final int key) { return KEYS_DOWN.contains(key); }

    public static boolean m_84830_(final long window, final int key) { return isKeyDown(window, key); }
}
