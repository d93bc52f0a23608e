// Stand-in for Minecraft's AbstractContainerScreen: the screen of a menu, drawn around its background image; the stand-in draws nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen
{
    protected final T menu;
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** leftPos and topPos: the corner of the background image, centred on the screen. */
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(final T menu, final Inventory playerInventory, final Component title)
    {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    /** The background is drawn first, under the slots. */
    @Override
    public void m_88315_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTicks)
    {
        leftPos = (f_96543_ - f_97726_) / 2;
        topPos = (f_96544_ - f_97727_) / 2;
        renderBg(guiGraphics, partialTicks, mouseX, mouseY);
    }

    /** renderBg under its Mojang name: routes to m_7286_. */
    protected void renderBg(final GuiGraphics guiGraphics, final float partialTicks, final int mouseX, final int mouseY)
    {
        m_7286_(guiGraphics, partialTicks, mouseX, mouseY);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY);

    /** renderTooltip: the tooltip of the slot under the mouse. */
    protected void m_280072_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY) { }
}
