// Stand-in for Minecraft's ContainerData: numbered int values a menu shows (synced to the client).
package net.minecraft.world.inventory;

public interface ContainerData
{
    int get(int index);

    void set(int index, int value);

    int getCount();
}
