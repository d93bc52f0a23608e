// Stand-in for Minecraft's EquipmentSlotGroup: groups of equipment slots.
package net.minecraft.world.entity;

import java.util.List;

/**
 * Unlike the game's, this stub has no ANY, ARMOR or BODY group.
 */
public enum EquipmentSlotGroup
{
    MAINHAND(EquipmentSlot.MAINHAND), OFFHAND(EquipmentSlot.OFFHAND), HAND(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND),
    HEAD(EquipmentSlot.HEAD), CHEST(EquipmentSlot.CHEST), LEGS(EquipmentSlot.LEGS), FEET(EquipmentSlot.FEET);

    private final List<EquipmentSlot> slots;

    EquipmentSlotGroup(final EquipmentSlot... slots) { this.slots = List.of(slots); }

    public List<EquipmentSlot> slots() { return slots; }
}
