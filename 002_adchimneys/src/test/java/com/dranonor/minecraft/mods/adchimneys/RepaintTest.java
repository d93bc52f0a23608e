/*
 * Checks a container's repaint data in two ways. Paint set on one glass chimney is saved to a tag,
 * loaded into a second unpainted one, and passed on to the render data its model builds. Then the
 * console player, looking down at a stone chimney, holds a brush with stone in the off hand and
 * dye in the inventory: nothing happens without a water bucket, and once a bucket is added,
 * further brushing paints the chimney stone and uses one dye.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.mods.adchimneys.tiles.ContainerTile;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * A container painted as another block keeps it across save and load, and hands it to its model; a player brushing it
 * with a block in the other hand paints it (with a water bucket and a dye, which is used up).
 */
@ExtendWith(FreshGame.class)
class RepaintTest
{
    @Test
    void paintIsSavedLoadedAndGivenToTheModel(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 100, "adchimneys:glass_chimney");
        set(server, 1, 100, "adchimneys:glass_chimney");
        // The cast fails the test if the block entity at a glass chimney is not a ContainerTile.
        final ContainerTile painted = (ContainerTile) server.overworld().getBlockEntity(at(0, 100));
        painted.repaintData().setTargetBlock(Blocks.STONE.defaultBlockState());
        // The tag is taken after painting, so it carries the stone target.
        final CompoundTag saved = painted.saveWithoutMetadata();

        final ContainerTile loaded = (ContainerTile) server.overworld().getBlockEntity(at(1, 100));
        // A container that was never painted reports air as its target.
        assertTrue(loaded.repaintData().getTargetBlock().isAir());
        loaded.load(saved);
        assertEquals(Blocks.STONE.defaultBlockState(), loaded.repaintData().getTargetBlock());
        // The model's render data takes its target from the loaded repaint data, so what was
        // loaded is what is drawn.
        assertEquals(Blocks.STONE.defaultBlockState(), RepaintableBlockModel.buildRenderData(loaded.repaintData()).target());
    }

    @Test
    void aBrushWithABlockInTheOtherHandPaintsAChimney(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 100, "adchimneys:stone_chimney");
        final ServerPlayer player = server.getConsolePlayer();
        player.setPos(0.05, 101, 0.05); // above the chimney's wall, looking down at it
        // An X rotation of 90 points the view straight down.
        player.setXRot(90);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BRUSH));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STONE));
        final ItemStack dyes = new ItemStack(Items.RED_DYE, 2);
        // The dyes sit in slot 1, not in either hand, so painting finds them in the inventory; the
        // stack object is kept to read its count later.
        player.getInventory().setItem(1, dyes);
        // Starts brushing; the ticks that follow carry the brushing on without another use.
        PlayerActions.useItem(player, InteractionHand.MAIN_HAND);
        tick(server, 5);
        final ContainerTile chimney = (ContainerTile) server.overworld().getBlockEntity(at(0, 100));
        assertTrue(chimney.repaintData().getTargetBlock().isAir(), "no water bucket");

        // The bucket is added while brushing continues, and the next 5 ticks paint the chimney.
        player.getInventory().add(new ItemStack(Items.WATER_BUCKET));
        tick(server, 5);
        assertEquals(Blocks.STONE.defaultBlockState(), chimney.repaintData().getTargetBlock());
        // Painting used one of the two dyes.
        assertEquals(1, dyes.getCount());
    }
}
