// Stand-in for Fabric API's PlayerBlockBreakEvents: before a player breaks a block (may refuse), after, and canceled.
package net.fabricmc.fabric.api.event.player;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerBlockBreakEvents
{
    private PlayerBlockBreakEvents() {}

    /** The break goes ahead only when every listener returns true; the first false stops it. */
    public static final Event<Before> BEFORE = EventFactory.createArrayBacked(Before.class,
        listeners -> (level, player, pos, state, blockEntity) ->
        {
            for (Before l : listeners)
            {
                if (!l.beforeBlockBreak(level, player, pos, state, blockEntity)) return false;
            }
            return true;
        });

    public static final Event<After> AFTER = EventFactory.createArrayBacked(After.class,
        listeners -> (level, player, pos, state, blockEntity) ->
        {
            for (After l : listeners) l.afterBlockBreak(level, player, pos, state, blockEntity);
        });

    public static final Event<Canceled> CANCELED = EventFactory.createArrayBacked(Canceled.class,
        listeners -> (level, player, pos, state, blockEntity) ->
        {
            for (Canceled l : listeners) l.onBlockBreakCanceled(level, player, pos, state, blockEntity);
        });

    @FunctionalInterface
    public interface Before
    {
        boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
    }

    @FunctionalInterface
    public interface After
    {
        void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
    }

    @FunctionalInterface
    public interface Canceled
    {
        void onBlockBreakCanceled(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
    }
}
