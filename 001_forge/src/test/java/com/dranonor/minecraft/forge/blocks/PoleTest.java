/*
 * Tests for the column behaviour of IPole (growing with buildUp, shrinking with breakDown, finding
 * the top) and for WorldSearch.Column. Minimal Pole, Apex and ApexTile types stand in for real
 * content: a pole counts only its own block and treats the Apex block as its apex. column builds
 * the starting layout on one vertical line, and assertColumn checks the whole line after each
 * change, including that the apex keeps its data 7.
 */
package com.dranonor.minecraft.forge.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.world.WorldSearch;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/**
 * A pole column grows and shrinks from its bottom, and the apex on top moves with it, block entity data included.
 */
class PoleTest
{
    /**
     * Placed at y 7 by column, this stone caps every column, so growth has to stop below it.
     */
    static final Block STONE = new Block(Block.Properties.of());
    static final Pole POLE = new Pole();
    static final Apex APEX = new Apex();
    /**
     * ApexTile passes this type to its super constructor; the builder ties it to the Apex block
     * only.
     */
    static final BlockEntityType<ApexTile> APEX_TILE = BlockEntityType.Builder.of(ApexTile::new, APEX).build(null);

    static class Pole extends Block implements IPole
    {
        Pole() { super(Block.Properties.of().noOcclusion()); }
        @Override public boolean isApex(final BlockState state) { return state.is(APEX); }
        @Override public boolean isPole(final BlockState state) { return state.is(this); }
    }

    static class Apex extends Block implements EntityBlock
    {
        Apex() { super(Block.Properties.of()); }
        /**
         * Each placed Apex gets its own ApexTile through this method.
         */
        @Override public BlockEntity m_142194_(final BlockPos pos, final BlockState state) { return new ApexTile(pos, state); }
    }

    static class ApexTile extends BlockEntity
    {
        int data;

        ApexTile(final BlockPos pos, final BlockState state) { super(APEX_TILE, pos, state); }
        /**
         * The value is read from and written to the tag under "data", and assertColumn expects 7
         * at the apex's new place after every move.
         */
        @Override public void m_142466_(final CompoundTag tag) { data = tag.getInt("data"); }
        @Override protected void m_183515_(final CompoundTag tag) { tag.putInt("data", data); }
    }

    /**
     * All positions share x 3 and z 5, so y alone tells where a block sits.
     */
    static BlockPos at(final int y) { return new BlockPos(3, y, 5); }

    /** Poles from y 0 to top, the apex right above, its data 7, and stone at y 7. */
    static ServerLevel column(final int top)
    {
        final ServerLevel level = new ServerLevel();
        // For column(2): poles at y 0..2, apex at 3, air at 4..6 and stone at 7.
        for (int y = 0; y <= top; y++) level.setBlockAndUpdate(at(y), POLE.defaultBlockState());
        level.setBlockAndUpdate(at(top + 1), APEX.defaultBlockState());
        ((ApexTile) level.getBlockEntity(at(top + 1))).data = 7;
        level.setBlockAndUpdate(at(7), STONE.defaultBlockState());
        return level;
    }

    static void assertColumn(final ServerLevel level, final int top)
    {
        for (int y = 0; y <= top; y++) assertTrue(POLE.isPole(level, at(y)), "pole at " + y);
        assertTrue(level.getBlockState(at(top + 1)).is(APEX));
        assertEquals(7, ((ApexTile) level.getBlockEntity(at(top + 1))).data);
        // Only air may lie between the apex and the stone, so nothing is left behind when the apex
        // moves.
        for (int y = top + 2; y < 7; y++) assertTrue(level.getBlockState(at(y)).isAir(), "air at " + y);
        assertTrue(level.getBlockState(at(7)).is(STONE));
    }

    @Test
    void buildUpMovesTheApexAndStopsAtTheFirstTakenPlace()
    {
        final ServerLevel level = column(2);
        // From column(2), growing by 2 from the bottom gives poles 0..4 with the apex at 5; the
        // result is the number of poles added.
        assertEquals(2, POLE.buildUp(level, at(0), POLE.defaultBlockState(), 2));
        assertColumn(level, 4);
        // Of 5 requested only 1 fits: poles end at 5 with the apex at 6, just under the stone.
        assertEquals(1, POLE.buildUp(level, at(0), POLE.defaultBlockState(), 5));
        assertColumn(level, 5);
        assertEquals(0, POLE.buildUp(level, at(0), POLE.defaultBlockState(), 1));
        // The column is full, so nothing is added, and starting at y 6, where the apex sits, also
        // adds nothing.
        assertEquals(0, POLE.buildUp(level, at(6), POLE.defaultBlockState(), 1));
    }

    @Test
    void breakDownShiftsThePoleAndTheApexDown()
    {
        final ServerLevel level = column(5);
        // From column(5), removing 2 leaves poles 0..3 with the apex at 4.
        assertEquals(2, POLE.breakDown(level, at(0), 2, false));
        assertColumn(level, 3);
        // Asking for 10 removes only the 4 remaining poles; the apex drops to y 0 and the place
        // above it is air.
        assertEquals(4, POLE.breakDown(level, at(0), 10, false));
        assertTrue(level.getBlockState(at(0)).is(APEX));
        assertEquals(Blocks.AIR, level.getBlockState(at(1)).getBlock());
    }

    @Test
    void columnSearchFindsBothEnds()
    {
        final ServerLevel level = column(4);
        // Starting from the middle at y 2, the search finds bottom 0 and top 4, the last pole
        // rather than the apex; getTop from y 1 agrees.
        final WorldSearch.Column column = WorldSearch.Column.from(level, at(2));
        assertEquals(at(0), column.getBottom());
        assertEquals(at(4), column.getTop());
        assertEquals(at(4), POLE.getTop(level, at(1)));
    }
}
