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

    /** A stack dropped at the place (a player's drop, a broken block's loot). */
    public ItemEntity(final Level level, final double x, final double y, final double z, final ItemStack stack)
    {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    /** Each tick the stack's item ticks with it. */
    @Override
    public void tick()
    {
        super.tick();
        if(!stack.isEmpty()) stack.getItem().itemEntityTick(stack, this);
    }

    public ItemStack getItem() { return stack; }

    public ItemStack m_32055_() { return getItem(); }

    public void setItem(final ItemStack stack) { this.stack = stack; }

    private boolean invulnerable;

    public void setPermanentlyInvulnerable(final boolean invulnerable) { this.invulnerable = invulnerable; }
}
