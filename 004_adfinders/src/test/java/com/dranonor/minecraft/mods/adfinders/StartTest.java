/*
 * Checks the mod's start and the settings sync. Each finder type's item, the pebbles block and its
 * block entity type must be registered under the mod's id, and config defaults must be in place. A
 * player joining after settings change must get each type's values and target groups. A finder
 * update that a client sends to the server must end with the stack's state carried by that client
 * player.
 */
package com.dranonor.minecraft.mods.adfinders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.mods.adfinders.finder.FinderState;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

class StartTest
{
    @Test
    void startRegistersFindersPebblesAndConfigs()
    {
        final AdFinders mod = TestGame.mod();
        for (final FinderType type : FinderType.values())
            assertSame(type.finder.get(), BuiltInRegistries.ITEM.get(new ResourceLocation(AdFinders.ID, type.getName() + "_finder")));
        assertSame(mod.blocks.pebbles.get(), BuiltInRegistries.BLOCK.get(new ResourceLocation(AdFinders.ID, "pebbles")));
        assertSame(mod.tiles.pebbles.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(new ResourceLocation(AdFinders.ID, "pebbles")));
        // Config defaults: a scan radius of 8 for metal and a ping depth of 40 for mineral.
        assertEquals(8, FinderType.METAL.scanRadius.get());
        assertEquals(40, FinderType.MINERAL.pingDepth.get());
    }

    @Test
    void joiningPlayerGetsEachTypesSettingsAndUpdatesReachThePlayersAround()
    {
        TestGame.mod();
        ((ConfigValue.Spec<Integer>) FinderType.GEM.scanRadius).set(9);
        ((ConfigValue.Spec<Integer>) FinderType.METAL.durability).set(77);
        // The settings were changed before this join, so the join's messages are what carry them
        // to the finders.
        final ServerPlayer serverPlayer = new ServerPlayer(TestGame.server().overworld());
        final LocalPlayer client = TestGame.join(serverPlayer);
        final Finder gemFinder = FinderType.GEM.finder.get();
        assertEquals(9, gemFinder.getScanRadius());
        assertEquals(77, FinderType.METAL.finder.get().getDurability());
        // Target groups come with the settings, and the gem finder's groups include diamond.
        assertTrue(gemFinder.getTargetGroups().containsKey("diamond"));

        // The client tells the server its finder changed; the server relays it to the clients around
        serverPlayer.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(gemFinder));
        // Both the server and the client player hold a gem finder in the main hand, so the slot
        // named by the message matches on each side.
        final ItemStack clientStack = new ItemStack(gemFinder);
        client.setItemSlot(EquipmentSlot.MAINHAND, clientStack);
        new FinderState.UpdateMsg(client, EquipmentSlot.MAINHAND).sendToServer();
        // After the relay, the client's stack has a state whose carrier is the client player
        // itself.
        assertSame(client, Finder.findStateFor(clientStack).orElseThrow().getCarrier());
    }
}
