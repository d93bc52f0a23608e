// Stand-in for Minecraft's ItemUseAnimation (1.21.2 name of UseAnim): how an item in use is held.
package net.minecraft.world.item;

public enum ItemUseAnimation
{
    NONE, BLOCK, EAT, DRINK, BOW
}
