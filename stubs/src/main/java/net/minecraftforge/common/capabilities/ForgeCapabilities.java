// Stand-in for Forge's ForgeCapabilities: the capabilities Forge itself defines.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities
{
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("item_handler");
    /** Energy storages (the library's own storages: no Forge energy interface is called). */
    public static final Capability<Object> ENERGY = new Capability<>("energy");

    private ForgeCapabilities() {}
}
