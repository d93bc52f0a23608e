// Stand-in for Minecraft's ItemDisplayContext: where an item model is shown; only the constants the mods use.
package net.minecraft.world.item;

public enum ItemDisplayContext
{
    FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, FIXED
}
