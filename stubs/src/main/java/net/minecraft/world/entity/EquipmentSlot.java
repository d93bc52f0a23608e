// Stand-in for Minecraft's EquipmentSlot: the hands and armor slots of a living entity.
package net.minecraft.world.entity;

public enum EquipmentSlot
{
    MAINHAND(Type.HAND, 0),
    OFFHAND(Type.HAND, 1),
    FEET(Type.ARMOR, 0),
    LEGS(Type.ARMOR, 1),
    CHEST(Type.ARMOR, 2),
    HEAD(Type.ARMOR, 3);

    private final Type type;
    private final int index;

    EquipmentSlot(final Type type, final int index)
    {
        this.type = type;
        this.index = index;
    }

    public Type getType() { return type; }

    /** Position within its type: hand 0-1, armor 0 (feet) to 3 (head). */
    public int getIndex() { return index; }

    public enum Type
    {
        HAND, ARMOR
    }
}
