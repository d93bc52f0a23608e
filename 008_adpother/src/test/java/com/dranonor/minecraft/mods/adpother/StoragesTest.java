/*
 * Checks the items that hold pollutants. An iron vacuum bag combined with paper on an anvil gets a
 * dust filter, which uses up one paper and the bag. A stick in the same place gives no result.
 * Crafting installs a filter in a gold respirator, while two bags together give nothing. A crafted
 * gold bag then fills up to its capacity, refuses gas it has no filter for, gives gas back and
 * takes none once it is fully damaged.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.init.Materials;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * Items that hold pollutants: filters installed in a vacuum bag and a respirator on an anvil (the anvil listeners of
 * each loader) and by the filter change recipe; a bag filled up to its capacity, emptied, and refusing gas once broken.
 */
@ExtendWith(FreshGame.class)
class StoragesTest
{
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void filtersInstalledOnAnvilAndByCraftingFillAndEmpty(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        final AdPother mod = AdPother.getInstance();
        final ServerPlayer player = server.getConsolePlayer();
        final Pollutant<?> dust = mod.pollutants.findByName("dust").orElseThrow();
        // The anvil charges levels, so the player needs some first; starting at 5 gives the
        // expected 5 - 1 + 1 afterwards.
        player.giveExperienceLevels(5);

        final ItemStack bag = new ItemStack(Materials.IRON.vacuumBag.get());
        final ItemStack paper = new ItemStack(Items.PAPER, 3);
        // useAnvil returns the output stack and shrinks the input stacks in place, so the bag ends
        // up empty and the paper goes from 3 to 2, as checked below.
        final ItemStack filled = PlayerActions.useAnvil(player, bag, paper);
        final var storage = mod.storages.get(filled).orElseThrow();
        assertTrue(storage.getContent(filled).hasFilterFor(dust));
        // 600 / 3 is 200, the same amount the gold bag holds below after 256 is filled in and 56
        // freed.
        assertEquals(600 / 3, storage.getContent(filled).getCapacity());
        assertEquals(2, paper.getCount());
        assertTrue(bag.isEmpty());
        assertEquals(5 - 1 + 1, player.getExperienceLevel(), "one level paid, the filter replacing gain and one given back");
        assertTrue(PlayerActions.useAnvil(player, new ItemStack(Materials.IRON.respirator.get()), new ItemStack(Items.STICK)).isEmpty());

        final ItemStack respirator = new ItemStack(Materials.GOLD.respirator.get());
        // The gold respirator stack is used up by the craft and the result carries the dust
        // filter.
        final ItemStack crafted = PlayerActions.craft(player, 2, respirator, new ItemStack(Items.PAPER));
        assertTrue(mod.respirators.get(crafted).orElseThrow().getContent(crafted).hasFilterFor(dust));
        assertTrue(respirator.isEmpty());
        assertTrue(PlayerActions.craft(player, 2, new ItemStack(Materials.IRON.vacuumBag.get()), new ItemStack(Materials.GOLD.vacuumBag.get())).isEmpty());

        // The empty stack between the gold bag and the paper leaves that slot empty.
        final ItemStack crafted2 = PlayerActions.craft(player, 3, new ItemStack(Materials.GOLD.vacuumBag.get()), ItemStack.EMPTY, new ItemStack(Items.PAPER));
        final VacuumBag gold = (VacuumBag) crafted2.getItem();
        assertEquals(256, gold.getContent(crafted2).getCapacity());
        // fill returns the amount it took: asked for 300, it stops at the capacity of 256.
        assertEquals(256, gold.fill(crafted2, dust, 300));
        assertEquals(0, gold.fill(crafted2, mod.pollutants.findByName("carbon").orElseThrow(), 1), "no carbon filter");
        // free returns the amount given back, so the fullness drops from 256 to 256 - 56 = 200.
        assertEquals(56, gold.free(crafted2, dust, 56));
        assertEquals(200, gold.getContent(crafted2).getFullnessWith(dust));
        // Setting the damage to getMaxDamage makes the bag count as broken.
        crafted2.setDamageValue(crafted2.getMaxDamage());
        assertEquals(0, gold.fill(crafted2, dust, 1), "a broken bag takes nothing");
    }
}
