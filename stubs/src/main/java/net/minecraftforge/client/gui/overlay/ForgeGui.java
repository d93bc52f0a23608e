// Stand-in for Forge's ForgeGui: the in-game HUD that draws the registered overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui
{
    private final Minecraft minecraft;

    public ForgeGui(final Minecraft minecraft)
    {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() { return minecraft; }
}
