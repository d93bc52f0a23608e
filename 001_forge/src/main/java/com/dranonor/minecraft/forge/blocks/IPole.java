/*
 * Manages vertical columns of pole blocks that may carry a single "apex" block on top, letting a
 * player extend or shorten a column from its lower end. buildUp and breakDown find the column's
 * top with getTop, lift off any apex with Apex, and shift the remaining poles up or down by the
 * requested count. They then fill or clear the freed cells and put the apex back at its new
 * height. buildBy and breakBy bind these operations to a player's held stack and game mode. The
 * client side only predicts success through canBuildUp.
 */
package com.dranonor.minecraft.forge.blocks;

import com.dranonor.minecraft.forge.world.GameWorld;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.BlockSnapshot;

public interface IPole extends IWaterLoggable
{
    //==================================================================================================================
    // Interface.

    boolean isApex(final BlockState state);

    /**
     * Implementations decide which block states count as pole segments; getTop, getBottom,
     * canStayAt and both column edits rely on this test.
     */
    boolean isPole(final BlockState state);

    //==================================================================================================================
    // Helper Classes.

    class Apex
    {
        /**
         * Keeps the level alongside the snapshot because removeBlock works on the live level, not
         * on the captured copy.
         */
        private final Level level;
        protected final BlockSnapshot snapshot;

        public Apex(final Level level, final BlockPos pos)
        {
            this.level = level;
            // The snapshot is taken at construction, before removeBlock, so the block and its
            // block-entity data survive the removal and can be placed back later.
            this.snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        }

        public Level getLevel() { return level; }

        public BlockPos getPos() { return snapshot.getPos(); }

        /**
         * The block entity is cleared first and then the block; the saved snapshot is the only
         * record of the apex once this runs.
         */
        public void removeBlock()
        {
            getLevel().m_46747_(getPos());
            getLevel().m_7471_(getPos(), false);
        }

        public boolean restoreAt(final Level world, final BlockPos pos)
        {
            final CompoundTag compound = snapshot.getTag();
            // Rewrites the saved block-entity position to the destination so the restored entity
            // does not keep the coordinates it was captured at.
            if (compound != null)
            {
                compound.m_128405_("x", pos.m_123341_());
                compound.m_128405_("y", pos.m_123342_());
                compound.m_128405_("z", pos.m_123343_());
            }
            return snapshot.restoreToLocation(world, pos, true, true);
        }
    }

    //==================================================================================================================
    // Helper methods.

    static boolean isEmptyPlace(final LevelReader level, final BlockPos pos)
    {
        // A place counts as empty only when it lies inside the build height, its chunk is loaded,
        // and it holds air or water, so poles can be pushed into water.
        return !level.m_151570_(pos)
                && level.m_46805_(pos)
                && (GameWorld.isAirBlock(level, pos) || GameWorld.isWaterBlock(level, pos));
    }

    static boolean replaceWith(final BlockState state, final ServerLevel level, final BlockPos pos)
    {
        final BlockState oldState = level.m_8055_(pos);
        final BlockState newState = IWaterLoggable.getStateForPlacementAt(level, pos, state);
        // When the adjusted state is identical to what is already there, no block update is made
        // and the call still counts as success; otherwise the result of setting the block is
        // returned.
        return newState == oldState || level.m_46597_(pos, newState);
    }

    //==================================================================================================================
    // Implementation.

    default boolean isApex(final LevelReader level, final BlockPos pos)
    {
        return level.m_46805_(pos) && isApex(level.m_8055_(pos));
    }

    default boolean isPole(final LevelReader level, final BlockPos pos)
    {
        return level.m_46805_(pos) && isPole(level.m_8055_(pos));
    }

    default boolean canBuildUp(final Level level, final BlockPos startPos)
    {
        // Looks at the cell above the column's top, stepping one further when that cell holds the
        // apex, because buildUp moves the apex along with the poles.
        BlockPos top = getTop(level, startPos).m_7494_();
        if(isApex(level, top))
            top = top.m_7494_();
        return isEmptyPlace(level, top);
    }

    /**
     * A pole is supported either from below or from above, by another pole or by a neighbour whose
     * facing side can carry it, so hanging columns are allowed too.
     */
    default boolean canStayAt(final LevelReader level, final BlockPos pos)
    {
        final BlockPos down = pos.m_7495_();
        if(isPole(level, down) || Block.m_49863_(level, down, Direction.UP))
            return true;
        final BlockPos up = pos.m_7494_();
        if(isPole(level, up) || Block.m_49863_(level, up, Direction.DOWN))
            return true;
        return false;
    }

    default BlockPos getTop(final LevelReader level, final BlockPos startPos)
    {
        // Walks upward from startPos while blocks pass isPole and returns the last matching
        // position.
        return GameWorld.Positions.getLastInLine(level, startPos, (BlockState state) -> isPole(state), Direction.UP);
    }

    default BlockPos getBottom(final LevelReader level, final BlockPos startPos)
    {
        return GameWorld.Positions.getLastInLine(level, startPos, (BlockState state) -> isPole(state), Direction.DOWN);
    }

    default int buildUp(final ServerLevel level, final BlockPos from, final BlockState poleToAdd, int quantity)
    {
        // Builds only from a position that is itself a pole; other start points add nothing and
        // return 0.
        if(!isPole(level, from)) return 0;

        final BlockPos top = getTop(level, from);
        Optional<? extends Apex> apex = isApex(level, top.m_7494_())
                ? Optional.of(new Apex(level, top.m_7494_()))
                : Optional.empty();

        int empty = 0;
        // Counting of free cells starts two above the top when an apex sits there, skipping the
        // apex's own cell, and one above otherwise.
        int i = apex.isPresent() ? 2 : 1;
        // For example, with poles at y 64 to 66, an apex at 67 and quantity 3, the scan checks 68,
        // 69 and 70 and stops at the first occupied cell, so quantity ends as the number of
        // consecutive free cells.
        for(; empty < quantity && isEmptyPlace(level, top.m_6630_(i)); ++empty, i++) {}
        quantity = Math.min(quantity, empty);
        if(quantity < 1) return 0;

        // The apex is taken away before shifting so that the pole moved into its cell does not
        // overwrite it.
        apex.ifPresent(Apex::removeBlock);

        // Poles are moved from the top down so that each source is read before a lower one is
        // written onto it; with quantity 2, y 66 goes to 68, 65 to 67 and 64 to 66.
        for(int y = top.m_123342_(); y >= from.m_123342_(); --y)
        {
            final BlockPos source = GameWorld.Positions.withY(from, y);
            final BlockPos dest = source.m_6630_(quantity);
            BlockState poleToMove = level.m_8055_(source);
            // Waterlogging is dropped from the moved state because the destination may be dry;
            // replaceWith sets it again when the new cell holds a water source.
            if(IWaterLoggable.isWaterlogged(poleToMove))
                poleToMove = poleToMove.m_61124_(WATERLOGGED, false);
            replaceWith(poleToMove, level, dest);
        }

        // The new poles fill the cells vacated at the bottom, from `from` upward, and only
        // placements that took effect are counted toward the result.
        int added = 0;
        for(int j = 0; j < quantity; ++j)
            if(replaceWith(poleToAdd, level, from.m_6630_(j)))
                ++added;

        // The apex goes back the same number of cells higher, for example from 67 to 69 when two
        // poles were added.
        if(apex.isPresent())
            apex.get().restoreAt(level, apex.get().getPos().m_6630_(quantity));
        return added;
    }

    default int breakDown(final ServerLevel level, final BlockPos from, int quantity, final boolean dropItems)
    {
        if(!isPole(level, from)) return 0;

        final BlockPos top = getTop(level, from);
        // Counts only the part of the column from `from` up to the top, so quantity is capped
        // there and segments below `from` are never touched.
        final int poleLength = top.m_123342_() - from.m_123342_() + 1;
        quantity = Math.min(quantity, poleLength);

        final Optional<Apex> apex = isApex(level, top.m_7494_())
                ? Optional.of(new Apex(level, top.m_7494_()))
                : Optional.empty();

        // The apex is removed first so it neither gets broken with the poles nor copied by the
        // downward shift.
        apex.ifPresent(Apex::removeBlock);

        // Only the bottom `quantity` cells are broken with possible drops; the result counts
        // breaks that actually happened.
        int broken = 0;
        for(int i = 0; i < quantity; ++i)
            if(level.m_46961_(from.m_6630_(i), dropItems))
                ++broken;

        // When part of the column remains, every cell from `from` to the top takes the state found
        // `quantity` cells above it; with from 64, top 68 and quantity 2, y 64 receives 66, y 65
        // receives 67 and y 66 receives 68.
        if(quantity < poleLength)
        {
            for(int y = from.m_123342_(); y <= top.m_123342_(); ++y)
            {
                final BlockPos dest = GameWorld.Positions.withY(from, y);
                final BlockPos source = dest.m_6630_(quantity);
                BlockState placement = level.m_8055_(source);
                // A moved pole keeps the destination cell's waterlogging, so a segment sliding
                // into water stays waterlogged.
                if(placement.m_61138_(WATERLOGGED) && IWaterLoggable.isWaterlogged(level.m_8055_(dest)))
                    placement = placement.m_61124_(WATERLOGGED, true);
                replaceWith(placement, level, dest);
            }
        }

        // The top `quantity` cells are cleared afterwards, because after the shift they hold
        // states copied from above the column.
        for(int i = 0; i < quantity; ++i)
            level.m_7471_(top.m_6625_(i), false);

        // The apex returns `quantity` cells lower, directly above the shortened column; if the
        // whole column was broken it lands at `from`.
        if(apex.isPresent())
            apex.get().restoreAt(level, apex.get().getPos().m_6625_(quantity));
        return broken;
    }

    default void playPlaceSound(Level level, BlockPos pos, BlockState state, Player player)
    {
        final SoundType sound = state.getSoundType(level, pos, player);
        // Volume is averaged with 1 and pitch is scaled down, so a sound with volume 1.0 and pitch
        // 1.0 plays at volume 1.0 and pitch 0.8.
        level.m_5594_(player, pos, sound.m_56777_(), SoundSource.BLOCKS, (sound.m_56773_() + 1.0F) / 2.0F, sound.m_56774_() * 0.8F);
    }

    default InteractionResult buildBy(final Player player, final Level level, final BlockPos pos, final InteractionHand hand, final BlockHitResult hit, int quantity)
    {
        // Clicks on a top or bottom face are passed on, so the pole only extends when clicked on a
        // side.
        if(hit.m_82434_().m_122434_().m_122478_())
            return InteractionResult.PASS;
        final ItemStack heldStack = player.m_21120_(hand);
        final UseOnContext context = new UseOnContext(player, hand, hit);
        // Outside creative mode the count is capped by the held stack size, and only the blocks
        // actually built are taken from the stack later.
        if(!player.m_7500_())
            quantity = Math.min(quantity, heldStack.m_41613_());
        // Derives the state the held item would place in this context, which is then tested with
        // isPole to decide whether it extends the column.
        final Block heldBlock = Block.m_49814_(heldStack.m_41720_());
        final BlockState heldState = heldBlock.m_5573_(new BlockPlaceContext(context));

        if(heldState != null && isPole(heldState))
        {
            // Only the server changes the world; the client answers from canBuildUp so that the
            // swing and sound show up immediately.
            if(level instanceof ServerLevel server)
            {
                final int built = buildUp(server, pos, heldState, quantity);
                if(built > 0)
                {
                    if(!player.m_7500_())
                        heldStack.m_41774_(built);
                    playPlaceSound(level, pos, heldState, player);
                    return InteractionResult.m_19078_(level.m_5776_());
                }
            }
            else
            {
                if(canBuildUp(level, pos))
                {
                    playPlaceSound(level, pos, heldState, player);
                    return InteractionResult.m_19078_(level.m_5776_());
                }
            }
            return InteractionResult.PASS;
        }

        return InteractionResult.PASS;
    }

    default void breakBy(final Player player, final ServerLevel level, final BlockPos pos, int quantity)
    {
        // Creative players and spectators break segments without drops; everyone else gets the
        // usual drops.
        final boolean dropItems = !player.m_7500_() && !player.m_5833_();
        breakDown(level, pos, quantity, dropItems);
    }

}
