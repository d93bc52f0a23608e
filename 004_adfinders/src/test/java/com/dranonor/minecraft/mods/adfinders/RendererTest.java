/*
 * Checks the client side of a metal finder after one scan. A joined player stands over a column of
 * iron ore with a gold ore beside it. The resulting state has one arrow and one needle, a single
 * frame render draws them, and the tooltip's first line changes while left shift is held.
 * ScanningTest.scan does the scan and waits for the search to finish before anything is drawn.
 */
package com.dranonor.minecraft.mods.adfinders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;

class RendererTest
{
    @Test
    void aFrameDrawsTheHeldFindersArrowsAndNeedlesAndTooltipShowsTheSettings() throws InterruptedException
    {
        // The ores are set in this new player's own client level (see TestGame.join), at x=100 to
        // keep clear of the other tests' columns.
        final LocalPlayer player = TestGame.join(new ServerPlayer(TestGame.server().overworld()));
        player.setPos(100.5, 64, 0.5);
        // Iron ore at y 59 to 61 sits straight under the feet at y 64, and the gold ore three
        // blocks east at foot level is a second target. Together they give the one arrow and one
        // needle asserted below.
        player.level().setBlock(new BlockPos(100, 60, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        player.level().setBlock(new BlockPos(100, 61, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        player.level().setBlock(new BlockPos(100, 59, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        player.level().setBlock(new BlockPos(103, 64, 0), Blocks.GOLD_ORE.defaultBlockState(), 3);
        final FinderState state = ScanningTest.scan(player, FinderType.METAL);
        final ItemStack stack = player.getMainHandItem();

        // the client start handed the finder's Renderer to Fabric's registry: the frame draws the held finder by it
        final GameRenderer frame = Minecraft.getInstance().gameRenderer;
        // The frame must be drawn after the scan has filled the state, or there would be nothing
        // to count.
        frame.render();
        // an arrow and a needle, each with its outline: 4 quads of 4 vertices
        assertEquals(1, state.getArrows().size());
        assertEquals(1, state.getNeedlesCount());
        assertEquals(16, frame.vertices);

        final List<Component> lines = new ArrayList<>();
        final Finder finder = FinderType.METAL.finder.get();
        // The other arguments are null. Without shift, the first line ends with the scan radius
        // key.
        finder.appendHoverText(stack, null, TooltipDisplay.DEFAULT, lines::add, null);
        assertTrue(lines.get(0).getString().endsWith("finder.scan_radius"));
        lines.clear();
        // Shift is held only around the second call and released straight after, so later tests
        // see it up. While it is down, the first line switches to the needles key.
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        finder.appendHoverText(stack, null, TooltipDisplay.DEFAULT, lines::add, null);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertTrue(lines.get(0).getString().endsWith("finder.needles"));
        // Metal finders show their name in gold.
        assertEquals(ChatFormatting.GOLD, finder.getNameColor());
    }
}
