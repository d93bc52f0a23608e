// Stand-in for Minecraft's ItemDisplayContext: where an item model is shown; only the constants the mods use.
package net.minecraft.world.item;

public enum ItemDisplayContext
{
    HEAD, FIXED
}
