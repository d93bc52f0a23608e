package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.init.Materials;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Respirators on the head of a player in gas: the filters take the pollutant in and wear down, and the player gets the
 * respirator effect for as long as they last; without a working respirator the effect goes. A respirator unit of
 * another item is made from a config file of its own.
 */
@ExtendWith(FreshGame.class)
class RespiratorsTest
{
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void wornRespiratorFiltersGasAndGivesItsEffect(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config/adpother/respirators"));
        Files.writeString(dir.resolve("config/adpother/respirators/minecraft$leather_helmet.toml"), "[Respirator]\n\tdurability = 30\n");
        final MinecraftServer server = start(loader, dir);
        final AdPother mod = AdPother.getInstance();
        final ServerPlayer player = server.getConsolePlayer();
        final Pollutant<?> carbon = mod.pollutants.findByName("carbon").orElseThrow();
        assertEquals(22 + 1, mod.respirators.mapAll().size());
        assertEquals(30, mod.respirators.get(new ItemStack(Items.LEATHER_HELMET)).orElseThrow().durability);

        final ItemStack mask = new ItemStack(Materials.IRON.respirator.get());
        final var respirator = mod.respirators.get(mask).orElseThrow();
        respirator.installFiltersFor(mask, carbon);
        player.setItemSlot(EquipmentSlot.HEAD, mask);
        server.overworld().setBlock(new BlockPos(0, 2, 0), carbon.getStateWith(8), 3);
        player.setPos(0.5, 0.5, 0.5);
        tick(server, 21);
        final int fullness = respirator.getContent(mask).getFullnessWith(carbon);
        assertTrue(fullness >= 8 && fullness % 8 == 0, "fullness " + fullness);
        final var effect = mod.respirators.getEffect().orElseThrow();
        assertTrue(player.hasEffect(effect));

        respirator.fill(mask, carbon, 600);
        tick(server, 20);
        assertFalse(respirator.isFunctional(mask, player), "worn out");
        assertFalse(player.hasEffect(effect));
    }

    /** The loaders' tooltip event: a vanilla item made a respirator by its config shows its filters in its tooltip. */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void respiratorOfAVanillaItemShowsItsFiltersInItsTooltip(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config/adpother/respirators"));
        Files.writeString(dir.resolve("config/adpother/respirators/minecraft$leather_helmet.toml"), "[Respirator]\n\tdurability = 30\n");
        final var client = startClient(loader, dir);
        final var lines = new ItemStack(Items.LEATHER_HELMET).getTooltipLines(Item.TooltipContext.EMPTY, client.player, () -> false);
        assertEquals(List.of("item.minecraft.leather_helmet", "tooltip.adpother.storage_item.no_filters", "tooltip.adpother.hold_shift"),
            lines.stream().map(Component::getString).toList());
    }
}
