// Stand-in for NeoForge's ItemStackHandler: an item handler over a list of stacks (the stand-in's Forge one, by its
// NeoForge name).
package net.neoforged.neoforge.items;

public class ItemStackHandler extends net.minecraftforge.items.ItemStackHandler
{
    public ItemStackHandler(final int size) { super(size); }
}
