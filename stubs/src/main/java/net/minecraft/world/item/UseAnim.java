// Stand-in for Minecraft's UseAnim: how an item in use is held; only the constants the mods use.
package net.minecraft.world.item;

public enum UseAnim
{
    NONE, BLOCK, EAT, DRINK, BOW
}
