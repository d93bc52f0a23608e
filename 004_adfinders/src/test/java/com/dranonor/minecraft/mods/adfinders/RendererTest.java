package com.dranonor.minecraft.mods.adfinders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.client.renderer.ClientItemExtensions;
import com.dranonor.minecraft.forge.configs.ConfigSpecBuilder;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.finder.Renderer;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;

class RendererTest
{
    @Test
    void rendererDrawsArrowsAndNeedlesAndTooltipShowsTheSettings() throws InterruptedException
    {
        final AdFinders mod = TestGame.mod();
        mod.clientConfigInit(new ConfigSpecBuilder());
        mod.clientRegisterRenderers();
        final LocalPlayer player = TestGame.join(new ServerPlayer(TestGame.server().overworld()));
        player.setPos(100.5, 64, 0.5);
        player.level().setBlock(new BlockPos(100, 60, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        player.level().setBlock(new BlockPos(100, 61, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        player.level().setBlock(new BlockPos(100, 59, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        player.level().setBlock(new BlockPos(103, 64, 0), Blocks.GOLD_ORE.defaultBlockState(), 3);
        final FinderState state = ScanningTest.scan(player, FinderType.METAL);
        final ItemStack stack = player.getMainHandItem();

        final Renderer renderer = assertInstanceOf(Renderer.class,
            ClientItemExtensions.of(FinderType.METAL.finder.get()).orElseThrow().getCustomRenderer());
        final AtomicInteger vertices = new AtomicInteger();
        renderer.m_108829_(stack, ItemDisplayContext.HEAD, new PoseStack(), type -> counter(vertices), 0, 0);
        // an arrow and a needle, each with its outline: 4 quads of 4 vertices
        assertEquals(1, state.getArrows().size());
        assertEquals(1, state.getNeedlesCount());
        assertEquals(16, vertices.get());

        final List<Component> lines = new ArrayList<>();
        final Finder finder = FinderType.METAL.finder.get();
        finder.appendHoverText(stack, null, TooltipDisplay.DEFAULT, lines::add, null);
        assertTrue(lines.get(0).getString().endsWith("finder.scan_radius"));
        lines.clear();
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        finder.appendHoverText(stack, null, TooltipDisplay.DEFAULT, lines::add, null);
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertTrue(lines.get(0).getString().endsWith("finder.needles"));
        assertEquals(ChatFormatting.GOLD, finder.getNameColor());
    }

    private static VertexConsumer counter(final AtomicInteger vertices)
    {
        return new VertexConsumer()
        {
            public VertexConsumer vertex(final Matrix4f pose, final float x, final float y, final float z) { return this; }
            public VertexConsumer color(final int red, final int green, final int blue, final int alpha) { return this; }
            public VertexConsumer uv(final float u, final float v) { return this; }
            public VertexConsumer overlayCoords(final int overlay) { return this; }
            public VertexConsumer uv2(final int light) { return this; }
            public VertexConsumer normal(final Matrix3f normal, final float x, final float y, final float z) { return this; }
            public void endVertex() { vertices.incrementAndGet(); }
        };
    }
}
