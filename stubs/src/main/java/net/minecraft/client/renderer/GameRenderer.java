// Stand-in for Minecraft's GameRenderer: the client's renderer; only the parts the mods reach.
package net.minecraft.client.renderer;

public class GameRenderer
{
    /** itemInHandRenderer */
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();
}
