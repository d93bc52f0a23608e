// Stand-in for Minecraft's SimpleContainerData: container data kept in an array.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData
{
    private final int[] values;

    public SimpleContainerData(final int count) { this.values = new int[count]; }

    public int get(final int index) { return values[index]; }

    public void set(final int index, final int value) { values[index] = value; }

    public int getCount() { return values.length; }
}
