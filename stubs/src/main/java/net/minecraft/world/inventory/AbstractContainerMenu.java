// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open container screen and the moving of
// stacks between them. Methods that menus override are reached under both names (Mojang name routes to the
// obfuscated one).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu
{
    /** A player further than this from the block loses the menu. */
    private static final double MAX_DISTANCE_SQR = 64.0;

    public final List<Slot> f_38839_ = new ArrayList<>();
    public final List<Slot> slots = f_38839_;
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(@Nullable final MenuType<?> menuType, final int containerId)
    {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    @Nullable
    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(final Slot slot)
    {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected Slot m_38897_(final Slot slot) { return addSlot(slot); }

    public ItemStack quickMoveStack(final Player player, final int index) { return m_7648_(player, index); }

    public abstract ItemStack m_7648_(Player player, int index);

    public boolean stillValid(final Player player) { return m_6875_(player); }

    public abstract boolean m_6875_(Player player);

    /** The block at the access position is still the given block, and the player is within reach. */
    protected static boolean stillValid(final ContainerLevelAccess access, final Player player, final Block block)
    {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && distanceToCenterSqr(player, pos) <= MAX_DISTANCE_SQR, true);
    }

    protected static boolean m_38889_(final ContainerLevelAccess access, final Player player, final Block block)
    {
        return stillValid(access, player, block);
    }

    private static double distanceToCenterSqr(final Player player, final BlockPos pos)
    {
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    /**
     * Moves the stack into slots start..end-1 (backwards when reverse): first onto stacks of the same item
     * and tags, then into empty slots that accept it. Returns whether anything moved; the stack shrinks.
     */
    protected boolean moveItemStackTo(final ItemStack stack, final int start, final int end, final boolean reverse)
    {
        boolean moved = false;
        if(stack.getMaxStackSize() > 1)
        {
            for(int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1)
            {
                final Slot slot = slots.get(i);
                final ItemStack there = slot.getItem();
                if(there.isEmpty() || !ItemStack.isSameItemSameTags(stack, there)) continue;
                final int max = Math.min(slot.getMaxStackSize(there), stack.getMaxStackSize());
                final int move = Math.min(stack.getCount(), max - there.getCount());
                if(move > 0)
                {
                    there.grow(move);
                    stack.shrink(move);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for(int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1)
        {
            final Slot slot = slots.get(i);
            if(!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
            final int move = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
            final ItemStack placed = stack.copy();
            placed.setCount(move);
            stack.shrink(move);
            slot.set(placed);
            moved = true;
        }
        return moved;
    }

    protected boolean m_38903_(final ItemStack stack, final int start, final int end, final boolean reverse)
    {
        return moveItemStackTo(stack, start, end, reverse);
    }

    private final java.util.List<ContainerData> dataSlots = new java.util.ArrayList<>();

    /** Values the menu shows (synced to the client's copy by the game). */
    protected void addDataSlots(final ContainerData data) { dataSlots.add(data); }
}
