/*
 * Covers ForgeItem.damageItem and its broken checks on EquipmentItem stacks, a GlassMeter wearing
 * out on hits and drops, and the items that can repair it. stackOf and meter build stacks from
 * fresh items with a given durability, and every test uses the shared ServerPlayer field as the
 * wearer.
 */
package com.dranonor.minecraft.forge.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ItemWearTest
{
    private final ServerPlayer player = new ServerPlayer(new ServerLevel());

    /**
     * Makes a one-item stack whose durability becomes the stack's max damage, as the maxDamage
     * test shows by reading 3 back.
     */
    private static ItemStack stackOf(final int durability)
    {
        return new ItemStack(new EquipmentItem(null, EquipmentItem.Properties.of("gear").durability(durability)));
    }

    private static GlassMeter meter(final int durability)
    {
        // The empty braces make an anonymous subclass with no overrides, so the meter behaves as
        // GlassMeter itself.
        return new GlassMeter(null, GlassMeter.Properties.of("meter").durability(durability)) { };
    }

    @Test
    void damageWearsOutAtDurabilityAndBreaksOnlyWhenAsked()
    {
        final ItemStack kept = stackOf(3);
        final AtomicInteger broken = new AtomicInteger();
        // Two points of damage on a durability of 3 leave the stack not broken.
        ForgeItem.damageItem(2, kept, false, player, p -> broken.incrementAndGet());
        assertEquals(2, kept.getDamageValue());
        assertTrue(ForgeItem.notBroken(kept));
        // Five more points are capped at the durability, so damage stops at 3. The stack counts as
        // broken, the callback has run once over both calls, and with false the stack is kept at
        // count 1.
        ForgeItem.damageItem(5, kept, false, player, p -> broken.incrementAndGet());
        assertEquals(3, kept.getDamageValue());
        assertTrue(ForgeItem.isBroken(kept));
        assertEquals(1, broken.get());
        assertEquals(1, kept.getCount());

        final ItemStack destroyed = stackOf(1);
        // With true, a stack worn to its durability of 1 is removed and left empty; a null
        // callback is accepted.
        ForgeItem.damageItem(1, destroyed, true, player, null);
        assertTrue(destroyed.isEmpty());
    }

    @Test
    void onlySurvivalServerPlayersWearItems()
    {
        final ItemStack stack = stackOf(3);
        // A null player is accepted. Damage stays at 0 after both this call and the next, as the
        // check that follows shows.
        ForgeItem.damageItem(1, stack, false, null, null);
        // With f_35937_ set on the player's abilities, damageItem applies no wear.
        player.getAbilities().f_35937_ = true;
        ForgeItem.damageItem(1, stack, false, player, null);
        assertEquals(0, stack.getDamageValue());
        // A stack of a plain Item with no durability does not count as broken.
        assertFalse(ForgeItem.isBroken(new ItemStack(new Item(new Item.Properties()))));
    }

    @Test
    void maxDamageTagOverridesDurabilityUntilDamageWritesTheConfiguredOne()
    {
        final ItemStack stack = stackOf(3);
        // A maxDamage int in the stack's tag takes precedence over the item's durability of 3.
        stack.getOrCreateTag().putInt("maxDamage", 10);
        assertEquals(10, stack.getMaxDamage());
        // After one point of damage the max damage reads the configured 3 again, so the tag value
        // no longer applies.
        ForgeItem.damageItem(1, stack, false, player, null);
        assertEquals(3, stack.getMaxDamage());
    }

    @Test
    void glassMeterLosesOneDurabilityPerHitUntilBroken()
    {
        final ItemStack stack = new ItemStack(meter(2));
        // After one hit and one drop, a meter with durability 2 is broken.
        stack.getItem().onLeftClickEntity(stack, player, null);
        stack.getItem().onDroppedByPlayer(stack, player);
        assertTrue(ForgeItem.isBroken(stack));
        // A further hit on the broken meter leaves damage at 2 and keeps the stack at count 1.
        stack.getItem().onLeftClickEntity(stack, player, null);
        assertEquals(2, stack.getDamageValue());
        assertEquals(1, stack.getCount(), "a broken meter is kept");

        final ItemStack clientStack = new ItemStack(meter(2));
        // A hit by a client-side LocalPlayer causes no wear, so damage stays at 0.
        final LocalPlayer client = new LocalPlayer(new ClientLevel(Level.OVERWORLD, -64, 384));
        clientStack.getItem().onLeftClickEntity(clientStack, client, null);
        assertEquals(0, clientStack.getDamageValue());
    }

    @Test
    void glassMeterIsRepairedWithGlassPanes()
    {
        // The pane is registered and added to the forge glass_panes item tag, and that makes it a
        // valid repair item; a stack of the meter itself is not valid.
        final Item pane = Registry.register(BuiltInRegistries.ITEM, new ResourceLocation("test", "pane"), new Item(new Item.Properties()));
        BuiltInRegistries.ITEM.addToTag(TagKey.create(Registries.ITEM, new ResourceLocation("forge", "glass_panes")), pane);
        final GlassMeter meter = meter(2);
        assertTrue(meter.isValidRepairItem(new ItemStack(meter), new ItemStack(pane)));
        assertFalse(meter.isValidRepairItem(new ItemStack(meter), new ItemStack(meter)));
    }
}
