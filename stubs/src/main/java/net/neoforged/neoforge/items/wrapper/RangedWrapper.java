// Stand-in for NeoForge's RangedWrapper: Forge's, under NeoForge's name.
package net.neoforged.neoforge.items.wrapper;

import net.minecraftforge.items.IItemHandlerModifiable;

public class RangedWrapper extends net.minecraftforge.items.wrapper.RangedWrapper
{
    public RangedWrapper(final IItemHandlerModifiable compose, final int minSlot, final int maxSlotExclusive) { super(compose, minSlot, maxSlotExclusive); }
}
