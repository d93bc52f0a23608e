// Stand-in for Minecraft's DataFixTypes: the kinds of saved data that the game upgrades between versions (the
// stand-in upgrades nothing).
package net.minecraft.util.datafix;

public enum DataFixTypes
{
    LEVEL, SAVED_DATA_COMMAND_STORAGE
}
