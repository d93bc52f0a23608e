// Stand-in for Minecraft's Screen: an open menu of the client; only the members the mods call.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen
{
    protected final Component title;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    protected Screen(final Component title)
    {
        this.title = title;
    }

    public void render(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTicks)
    {
        m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /** Draws the screen's widgets: none in the stand-in. */
    public void m_88315_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTicks) { }

    /** renderBackground: darkens the world behind the screen. */
    public void m_280273_(final GuiGraphics guiGraphics) { }
}
