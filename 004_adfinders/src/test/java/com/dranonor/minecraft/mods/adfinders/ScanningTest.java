package com.dranonor.minecraft.mods.adfinders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.items.GlassMeter;
import com.dranonor.minecraft.mods.adfinders.finder.Arrows;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.finder.Indicator;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

class ScanningTest
{
    @Test
    void heldFinderPointsAtVeinBelowNearestTargetAndDeposit() throws InterruptedException
    {
        final LocalPlayer player = TestGame.join(new ServerPlayer(TestGame.server().overworld()));
        final Level level = player.level();
        player.setPos(0.5, 64, 0.5);
        // 16 diamond ores 14 blocks under the feet: a vein and a deposit
        for (int x = 0; x < 4; x++)
            for (int y = 49; y <= 50; y++)
                for (int z = 0; z < 2; z++)
                    level.setBlock(new BlockPos(x, y, z), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3, 65, 2), Blocks.EMERALD_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(5, 64, 5), Blocks.EMERALD_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 64, 20), Blocks.LAPIS_ORE.defaultBlockState(), 3);

        final FinderState state = scan(player, FinderType.GEM);
        assertEquals(Set.of(Arrows.UNDERFOOT), state.getArrows().keySet());
        final Indicator arrow = state.getArrows().get(Arrows.UNDERFOOT);
        assertEquals(14, arrow.getTargetLocation().distance);
        assertEquals(1, state.getNeedlesCount(), "one needle for the emerald group, none for lapis out of range");
        assertEquals(new BlockPos(3, 65, 2), state.getNeedles().get(0).getTargetLocation().position);
        assertTrue(state.isDepositFound());

        final FinderState metals = scan(player, FinderType.METAL);
        assertEquals(0, metals.getTargetsCount());
        assertFalse(metals.isDepositFound());
    }

    @Test
    void clicksHitsAndDropsWearTheFinderAndABrokenOneStopsScanning()
    {
        final ServerLevel level = TestGame.server().overworld();
        final ServerPlayer player = new ServerPlayer(level);
        final Finder finder = FinderType.MINERAL.finder.get();
        final ItemStack stack = new ItemStack(finder);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        level.setBlock(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        GlassMeter.onLeftClickBlock(new PlayerInteractEvent.LeftClickBlock(player, new BlockPos(0, 70, 0)));
        finder.onLeftClickEntity(stack, player, null);
        finder.onDroppedByPlayer(stack, player);
        assertEquals(3, stack.getDamageValue());

        final LocalPlayer client = TestGame.join(new ServerPlayer(level));
        final ItemStack broken = new ItemStack(finder);
        broken.setDamageValue(broken.getMaxDamage());
        finder.inventoryTickClient(broken, client.level(), client, EquipmentSlot.MAINHAND);
        assertTrue(Finder.findStateFor(broken).isEmpty());
    }

    /** The player holds a new finder of the type; its tick starts a search on the mod's pool, awaited here. */
    static FinderState scan(final LocalPlayer player, final FinderType type) throws InterruptedException
    {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AdFinders.getInstance().executors;
        final long tasks = pool.getTaskCount();
        final ItemStack stack = new ItemStack(type.finder.get());
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        type.finder.get().inventoryTickClient(stack, player.level(), player, EquipmentSlot.MAINHAND);
        final FinderState state = Finder.findStateFor(stack).orElseThrow();
        assertEquals(tasks + 1, pool.getTaskCount());
        final long end = System.currentTimeMillis() + 5000;
        while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end) Thread.sleep(10);
        return state;
    }
}
