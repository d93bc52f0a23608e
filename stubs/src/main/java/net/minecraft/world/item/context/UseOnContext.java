// Stand-in for Minecraft's UseOnContext: a player using an item on a block face; only the members the mods call.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext
{
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;

    public UseOnContext(final Player player, final InteractionHand hand, final BlockHitResult hitResult)
    {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.level = player.level();
    }

    protected UseOnContext(final UseOnContext context)
    {
        this(context.player, context.hand, context.hitResult);
    }

    public Level getLevel() { return level; }

    /** The way the player faces, on the horizontal plane. */
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.getDirection(); }

    public Level m_43725_() { return getLevel(); }

    /** The block clicked. */
    public BlockPos getClickedPos() { return hitResult.getBlockPos(); }

    public BlockPos m_8083_() { return getClickedPos(); }

    public Direction getClickedFace() { return hitResult.getDirection(); }

    public Player getPlayer() { return player; }

    public ItemStack getItemInHand() { return player.getItemInHand(hand); }
}
