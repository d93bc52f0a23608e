/*
 * Checks the pebbles block in the started test game. Placement picks a repeatable facing and
 * variant from the clicked position, rotation and mirroring turn the facing, a placed block gets a
 * PebblesTile and is gone once its ground is removed, and water at the spot makes the placed state
 * waterlogged. A repainted tile's target block must survive a full save and load. clickOn builds
 * the placement context that the first test reuses.
 */
package com.dranonor.minecraft.mods.adfinders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adfinders.pebbles.PebblesBlock;
import com.dranonor.minecraft.mods.adfinders.tiles.PebblesTile;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class PebblesTest
{
    @Test
    void pebblesTakeAFacingAndVariantOfTheirPlaceAndGoWithoutSupport()
    {
        final ServerLevel level = TestGame.server().overworld();
        final PebblesBlock pebbles = TestGame.mod().blocks.pebbles.get();
        final BlockPos ground = new BlockPos(10, 70, 10);
        // Flag 3 updates neighbours and sends the change to clients, and the support check later
        // relies on that update.
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        final BlockState placed = pebbles.getStateForPlacement(clickOn(level, ground));
        // Two placements at one spot must give equal states, so whatever chooses the facing and
        // variant has to be repeatable for a position.
        assertEquals(placed, pebbles.getStateForPlacement(clickOn(level, ground)), "the same place gives the same look");
        assertFalse(placed.getValue(PebblesBlock.WATERLOGGED));
        // Block states are shared instances per property combination, so != compares values here.
        // Two other spots are tried so that one chance match with the first look doesn't fail the
        // test.
        assertTrue(pebbles.getStateForPlacement(clickOn(level, new BlockPos(40, 70, 90))) != placed
            || pebbles.getStateForPlacement(clickOn(level, new BlockPos(41, 70, 90))) != placed);
        // A clockwise quarter turn must move the facing one step clockwise, for example from NORTH
        // to EAST.
        assertEquals(placed.getValue(PebblesBlock.FACING).getClockWise(), placed.rotate(Rotation.CLOCKWISE_90).getValue(PebblesBlock.FACING));
        final BlockState east = placed.setValue(PebblesBlock.FACING, Direction.EAST);
        // FRONT_BACK mirroring flips the east–west axis, so EAST becomes WEST.
        assertEquals(Direction.WEST, east.mirror(Mirror.FRONT_BACK).getValue(PebblesBlock.FACING));

        level.setBlock(ground.above(), placed, 3);
        assertInstanceOf(PebblesTile.class, level.getBlockEntity(ground.above()));
        level.setBlock(ground, Blocks.AIR.defaultBlockState(), 3);
        // Replacing the stone with air must also remove the pebbles above it within the same
        // update.
        assertTrue(level.getBlockState(ground.above()).isAir());

        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        // The click on the stone's top face places into the block above, so water there is the
        // fluid the placement reads.
        level.setBlock(ground.above(), Blocks.WATER.defaultBlockState(), 3);
        assertTrue(pebbles.getStateForPlacement(clickOn(level, ground)).getValue(PebblesBlock.WATERLOGGED));
    }

    @Test
    void repaintedPebblesKeepTheirLookAcrossSaveAndLoad()
    {
        final BlockState state = TestGame.mod().blocks.pebbles.get().defaultBlockState();
        // Both tiles come from the same factory and state. One is repainted and the other loads
        // the first's full save, so the assertion covers both writing and reading the target
        // block.
        final PebblesTile tile = (PebblesTile) TestGame.mod().createPebblesTile(BlockPos.ZERO, state);
        tile.repaintData().setTargetBlock(Blocks.GRANITE.defaultBlockState());
        final PebblesTile loaded = (PebblesTile) TestGame.mod().createPebblesTile(BlockPos.ZERO, state);
        loaded.load(tile.saveWithFullMetadata());
        assertEquals(Blocks.GRANITE.defaultBlockState(), loaded.repaintData().getTargetBlock());
    }

    private static BlockPlaceContext clickOn(final ServerLevel level, final BlockPos ground)
    {
        // A new player is made for each click, so each context starts from a player that no
        // earlier call has touched.
        final ServerPlayer player = new ServerPlayer(level);
        // Clicking the UP face at the centre of ground makes placement aim at the block above
        // ground.
        return new BlockPlaceContext(new UseOnContext(player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
    }
}
