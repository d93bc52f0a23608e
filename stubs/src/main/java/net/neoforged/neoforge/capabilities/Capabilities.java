// Stand-in for NeoForge's Capabilities: the block capabilities the mods offer (items and energy, under the names of
// both NeoForge generations the mods use).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class Capabilities
{
    private Capabilities() {}

    public static final class Item
    {
        public static final BlockCapability<Object, Direction> BLOCK = BlockCapability.create(new ResourceLocation("neoforge", "item_handler"));
    }

    public static final class Energy
    {
        public static final BlockCapability<Object, Direction> BLOCK = BlockCapability.create(new ResourceLocation("neoforge", "energy"));
    }

    public static final class ItemHandler
    {
        public static final BlockCapability<Object, Direction> BLOCK = Item.BLOCK;
    }

    public static final class EnergyStorage
    {
        public static final BlockCapability<Object, Direction> BLOCK = Energy.BLOCK;
    }
}
