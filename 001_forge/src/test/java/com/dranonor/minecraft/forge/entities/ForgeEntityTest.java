/*
 * Tests three ForgeEntity helpers against one player in a ServerLevel: how short of air the player
 * is, which worn stacks count as equipment and whether a stack is held anywhere, and a block ray
 * trace from the player's eyes with a limited reach.
 */
package com.dranonor.minecraft.forge.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class ForgeEntityTest
{
    /**
     * JUnit 5 makes a new test instance for each method, so every test gets its own level and
     * player, and blocks placed or rotations set in one test do not carry over.
     */
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);

    @Test
    void airShortageIsTheMissingPartOfMaxAir()
    {
        // An air supply of 120 must give a shortage of 60; getValue is a float, so the comparison
        // allows a tolerance of 1e-4.
        player.setAirSupply(120);
        assertEquals(60f, ForgeEntity.getAirShortage(player).getValue(), 1e-4);
    }

    @Test
    void equipmentIsTheWornArmorAndInventoryHoldsStacks()
    {
        final ItemStack helmet = new ItemStack(new Item(new Item.Properties()));
        final ItemStack sword = new ItemStack(new Item(new Item.Properties()));
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        // Only the HEAD stack counts as equipment; the main-hand sword is left out of
        // getEquipmentOn but hasStack still finds it.
        assertEquals(List.of(helmet), ForgeEntity.getEquipmentOn(player));
        // hasStack finds a copy of the sword, so it matches stacks by content rather than by
        // identity, while a stack of a new Item the player never received is not found.
        assertTrue(ForgeEntity.hasStack(player, sword.copy()));
        assertFalse(ForgeEntity.hasStack(player, new ItemStack(new Item(new Item.Properties()))));
    }

    @Test
    void rayTraceFindsTheBlockLookedAtWithinReach()
    {
        // With yaw and pitch 0 the player looks level toward positive z, and with nothing placed
        // yet the trace returns empty.
        player.setPos(0.5, 64, 0.5);
        player.setXRot(0);
        player.setYRot(0);
        assertTrue(ForgeEntity.rayTraceBlockBeingLookedAt(player, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, 1, 5).isEmpty());

        // The wall is set at eye height in the ray's path; its near face at z 3 is 2.5 blocks from
        // the eyes at z 0.5, so a reach of 5 meets it on its NORTH face.
        final BlockPos wall = BlockPos.containing(0, player.getY() + player.getEyeHeight(), 3);
        level.setBlock(wall, new Block(Block.Properties.of()).defaultBlockState(), 3);
        final BlockHitResult hit = ForgeEntity.rayTraceBlockBeingLookedAt(player, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, 1, 5).orElseThrow();
        assertEquals(wall, hit.getBlockPos());
        assertEquals(Direction.NORTH, hit.getDirection());
        // A reach of 2 stops before the face 2.5 blocks away, so the same trace finds nothing.
        assertTrue(ForgeEntity.rayTraceBlockBeingLookedAt(player, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, 1, 2).isEmpty());
    }
}
