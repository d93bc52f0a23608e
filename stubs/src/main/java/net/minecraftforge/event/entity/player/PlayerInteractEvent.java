// Stand-in for Forge's PlayerInteractEvent: a player clicks a block; RightClickBlock's useBlock DENY keeps the block
// from reacting, useItem DENY keeps the item from being used (game bus and static BUS).
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class PlayerInteractEvent extends Event
{
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;

    protected PlayerInteractEvent(final Player player, final InteractionHand hand, final BlockPos pos)
    {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
    }

    public Player getEntity() { return player; }

    public InteractionHand getHand() { return hand; }

    public BlockPos getPos() { return pos; }

    public Level getLevel() { return player.level(); }

    public static class RightClickBlock extends PlayerInteractEvent
    {
        public static final EventBus<RightClickBlock> BUS = EventBus.create(RightClickBlock.class);

        private final BlockHitResult hitVec;
        private net.minecraftforge.common.util.Result useBlock = net.minecraftforge.common.util.Result.DEFAULT;
        private Result useItem = Result.DEFAULT;

        public RightClickBlock(final Player player, final InteractionHand hand, final BlockPos pos, final BlockHitResult hitVec)
        {
            super(player, hand, pos);
            this.hitVec = hitVec;
        }

        public BlockHitResult getHitVec() { return hitVec; }

        public net.minecraftforge.common.util.Result getUseBlock() { return useBlock; }

        public void setUseBlock(final net.minecraftforge.common.util.Result useBlock) { this.useBlock = useBlock; }

        public Result getUseItem() { return useItem; }

        public void setUseItem(final Result useItem) { this.useItem = useItem; }
    }

    public static class LeftClickBlock extends PlayerInteractEvent
    {
        public static final EventBus<LeftClickBlock> BUS = EventBus.create(LeftClickBlock.class);

        /**
         * Forge's LeftClickBlock also receives the clicked face and the click action; this stub
         * keeps neither, and it has no getFace.
         */
        public LeftClickBlock(final Player player, final BlockPos pos)
        {
            super(player, InteractionHand.MAIN_HAND, pos);
        }
    }
}
