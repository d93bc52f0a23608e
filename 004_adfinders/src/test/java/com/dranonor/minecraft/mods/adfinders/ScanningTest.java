/*
 * Drives the finders' client-side scanning. Ores are placed near the client player, a finder is
 * put in the hand or dropped, and one client tick starts a search whose result lands in the
 * stack's FinderState. The helpers scan and tick are shared with other tests. tick waits on the
 * mod's executor until exactly one more task has completed, so every caller needs a tick that
 * starts exactly one search. The remaining cases cover a small vein above a larger one, a target
 * forbidden through config and re-sent at login, wear from block hits, attacks and drops, and a
 * broken finder getting no state.
 */
package com.dranonor.minecraft.mods.adfinders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adfinders.finder.Arrows;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.finder.Indicator;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.ModConfigSpec;
import standin.PlayerActions;

class ScanningTest
{
    @Test
    void heldAndDroppedFindersPointAtVeinBelowNearestTargetAndDeposit() throws InterruptedException
    {
        final Minecraft client = TestGame.client();
        final ServerLevel level = TestGame.server().overworld();
        // The feet are at y 64 over column x=0, z=0, which is where the distances below are
        // measured from.
        client.player.setPos(0.5, 64, 0.5);
        // 16 diamond ores 14 blocks under the feet: a vein and a deposit
        for (int x = 0; x < 4; x++)
            for (int y = 49; y <= 50; y++)
                for (int z = 0; z < 2; z++)
                    level.setBlock(new BlockPos(x, y, z), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        // This emerald at (3,65,2) is nearer than the one at (5,64,5). The single emerald needle
        // points at it.
        level.setBlock(new BlockPos(3, 65, 2), Blocks.EMERALD_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(5, 64, 5), Blocks.EMERALD_ORE.defaultBlockState(), 3);
        // This lapis ore is 20 blocks away along z. Per the needle count, it is out of the gem
        // finder's range.
        level.setBlock(new BlockPos(0, 64, 20), Blocks.LAPIS_ORE.defaultBlockState(), 3);

        final FinderState state = scan(client.player, FinderType.GEM);
        // Only the underfoot arrow is present, so the diamond block counts as below the player
        // rather than off to a side.
        assertEquals(Set.of(Arrows.UNDERFOOT), state.getArrows().keySet());
        final Indicator arrow = state.getArrows().get(Arrows.UNDERFOOT);
        // 14 = 64 − 50: from the feet down to the top layer of the 4×2×2 diamond block.
        assertEquals(14, arrow.getTargetLocation().distance);
        assertEquals(1, state.getNeedlesCount(), "one needle for the emerald group, none for lapis out of range");
        assertEquals(new BlockPos(3, 65, 2), state.getNeedles().get(0).getTargetLocation().position);
        // The sixteen diamond ores are enough for the deposit flag.
        assertTrue(state.isDepositFound());

        final FinderState metals = scan(client.player, FinderType.METAL);
        // A metal finder over the same ground finds no targets, so what a finder looks for depends
        // on its type.
        assertEquals(0, metals.getTargetsCount());
        assertFalse(metals.isDepositFound());

        // dropped where the player stood: the client's copy of the server's item entity
        client.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // With the hand emptied, the next tick can only meet the finder through this entity, so
        // the arrow comes from the dropped stack's own search.
        final ItemEntity dropped = new ItemEntity(client.level, 0.5, 64, 0.5, new ItemStack(FinderType.GEM.finder.get()));
        client.level.addFreshEntity(dropped);
        final Indicator droppedArrow = tick(dropped.getItem()).getArrows().get(Arrows.UNDERFOOT);
        assertEquals(14, droppedArrow.getTargetLocation().distance);
        // Removed so it does not stay in the client level for later tests.
        dropped.discard();
    }

    @Test
    void aVeinTooSmallDoesNotHideAVeinOfTheSameOreBeyondACave() throws InterruptedException
    {
        final Minecraft client = TestGame.client();
        final ServerLevel level = TestGame.server().overworld();
        // x=200 keeps this column apart from the other tests' ores.
        client.player.setPos(200.5, 64, 0.5);
        // A lone diamond ore 4 below the feet, then a pair 9 and 10 below.
        level.setBlock(new BlockPos(200, 60, 0), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(200, 55, 0), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(200, 54, 0), Blocks.DIAMOND_ORE.defaultBlockState(), 3);

        final Indicator arrow = scan(client.player, FinderType.GEM).getArrows().get(Arrows.UNDERFOOT);
        // 9 = 64 − 55. The arrow passes over the single ore at distance 4 and points at the pair,
        // so one block is too small to count as a vein.
        assertEquals(9, arrow.getTargetLocation().distance);
    }

    @Test
    @SuppressWarnings("unchecked")
    void aForbiddenOreIsNotFound() throws InterruptedException
    {
        final Minecraft client = TestGame.client();
        final ServerPlayer player = TestGame.server().getConsolePlayer();
        // Cast to NeoForge's ModConfigSpec.ConfigValue so the list can be set directly. The
        // generic list type makes the cast unchecked.
        final var forbidden = (ModConfigSpec.ConfigValue<List<? extends String>>) FinderType.GEM.forbiddenTargets;
        client.player.setPos(100.5, 64, 0.5);
        // Without the forbidding, this emerald next to the player would give a needle.
        player.level().setBlock(new BlockPos(102, 65, 2), Blocks.EMERALD_ORE.defaultBlockState(), 3);
        // Changing the config alone is not enough; the next line sends it to the player.
        forbidden.set(List.of("minecraft:emerald_ore"));
        FinderType.onPlayerLoggedIn(player); // the settings sent to a player joining
        try
        {
            assertEquals(0, scan(client.player, FinderType.GEM).getNeedlesCount());
        }
        finally
        {
            // Restored and re-sent in finally, so a failed assertion does not leave emerald ore
            // forbidden for other tests.
            forbidden.set(List.of());
            FinderType.onPlayerLoggedIn(player);
        }
    }

    @Test
    void clicksHitsAndDropsWearTheFinderAndABrokenOneStopsScanning()
    {
        final ServerLevel level = TestGame.server().overworld();
        final ServerPlayer player = TestGame.server().getConsolePlayer();
        final Finder finder = FinderType.MINERAL.finder.get();
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(finder));
        level.setBlock(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        // A block hit, a hit on another player and a drop together bring the dropped finder's
        // damage to 3.
        PlayerActions.attackBlock(player, new BlockPos(0, 70, 0), Direction.UP);
        PlayerActions.attack(player, new ServerPlayer(level));
        assertEquals(3, PlayerActions.drop(player, false).getItem().getDamageValue());

        final Minecraft client = TestGame.client();
        final ItemStack broken = new ItemStack(finder);
        // Damage equal to the maximum is the broken state.
        broken.setDamageValue(broken.getMaxDamage());
        client.player.setItemSlot(EquipmentSlot.MAINHAND, broken);
        client.tick();
        // After a tick with the broken finder held, no state exists for it, so that tick started
        // no search for it.
        assertTrue(Finder.findStateFor(broken).isEmpty());
    }

    /** The player (the client's) holds a new finder of the type: its state after a client tick. */
    static FinderState scan(final LocalPlayer player, final FinderType type) throws InterruptedException
    {
        final ItemStack stack = new ItemStack(type.finder.get());
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return tick(stack);
    }

    /** A client tick starts one search for the stack on the mod's pool, awaited here: the stack's state. */
    static FinderState tick(final ItemStack stack) throws InterruptedException
    {
        // The cast requires the mod's executors to be a ThreadPoolExecutor, since its
        // completed-task count is what is compared.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AdFinders.getInstance().executors;
        // Read before the tick, so only tasks finished after it count.
        final long done = pool.getCompletedTaskCount();
        Minecraft.getInstance().tick();
        // The state exists right after the tick, before the search ends. The same object is
        // returned after the wait, so callers see what the search left in it.
        final FinderState state = Finder.findStateFor(stack).orElseThrow();
        // Polls every 10 ms for at most 5 seconds.
        final long end = System.currentTimeMillis() + 5000;
        while (pool.getCompletedTaskCount() == done && System.currentTimeMillis() < end) Thread.sleep(10);
        // Exactly one more completed task: none within the limit fails here, and so do two
        // finished by now.
        assertEquals(done + 1, pool.getCompletedTaskCount());
        return state;
    }
}
