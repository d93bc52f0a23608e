// Stand-in for blaze3d's Window: the game window's GLFW handle.
package com.mojang.blaze3d.platform;

public final class Window
{
    private final long handle;

    public Window(final long handle)
    {
        this.handle = handle;
    }

    public long getWindow() { return handle; }

    public long m_85439_() { return getWindow(); }
}
