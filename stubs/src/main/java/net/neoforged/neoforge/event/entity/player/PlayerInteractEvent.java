// Stand-in for NeoForge's PlayerInteractEvent: RightClickBlock is posted before a player uses a block; cancelling
// stops the use, useBlock FALSE keeps the block from reacting (game bus).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * NeoForge's PlayerInteractEvent extends PlayerEvent and also carries the clicked face, the
 * logical side and a cancellation result; this one has none of these.
 */
public abstract class PlayerInteractEvent extends Event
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

    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent
    {
        private final BlockHitResult hitVec;
        private TriState useBlock = TriState.DEFAULT;
        private TriState useItem = TriState.DEFAULT;

        public RightClickBlock(final Player player, final InteractionHand hand, final BlockPos pos, final BlockHitResult hitVec)
        {
            super(player, hand, pos);
            this.hitVec = hitVec;
        }

        public BlockHitResult getHitVec() { return hitVec; }

        public TriState getUseBlock() { return useBlock; }

        public void setUseBlock(final TriState useBlock) { this.useBlock = useBlock; }

        public TriState getUseItem() { return useItem; }

        public void setUseItem(final TriState useItem) { this.useItem = useItem; }
    }
}
