// Stand-in for Minecraft's ItemEntity: an item stack lying in the world; only the members the mods call.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity
{
    private ItemStack stack = ItemStack.EMPTY;

    public ItemEntity(final EntityType<? extends ItemEntity> type, final Level level)
    {
        super(type, level);
    }

    public ItemStack getItem() { return stack; }

    public ItemStack m_32055_() { return getItem(); }

    public void setItem(final ItemStack stack) { this.stack = stack; }
}
