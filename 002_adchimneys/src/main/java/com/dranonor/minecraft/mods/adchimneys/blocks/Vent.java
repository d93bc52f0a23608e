/*
 * Defines a vent block whose outline is a full cube with a hollow center, two through-slots along
 * each horizontal axis and four small holes in the bottom, with a solid core kept in the middle.
 * The shapes are built once in the static initializer from the hole constants, and getShape
 * returns the same shape for every state and context. The vent counts as active only while it is
 * not waterlogged. It dims light passing through it and hands creation of its block entity to the
 * mod instance.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractContainerTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Vent extends Container implements ITiledBlock<AbstractContainerTile> {
    
    ///////////////////////////////////////////// Static data /////////////////////////////////////////////
    
    protected static final VoxelShape HOLE_CENTER   = box(3,3,3, 13,13,13);
    /**
     * Two 3-pixel-wide slots running the full depth in Z, at x 3–6 and x 10–13, between heights 3
     * and 13.
     */
    protected static final VoxelShape HOLES_Z       = Shapes.or(box(3,3,0, 6,13,16),       box(10,3,0, 13,13,16));
    protected static final VoxelShape HOLES_X       = Shapes.or(box(0,3,3, 16,13,6),       box(0,3,10, 16,13,13));
    /**
     * Four 3×3 openings in the bottom 3 pixels, one under each corner of the central cavity.
     */
    protected static final VoxelShape HOLES_BOTTOM  = Shapes.or(box(3,0,3, 6,3,6),         
                                                         box(10,0,3, 13,3,6),       box(3,0,10, 6,3,13),        box(10,0,10, 13,3,13));
    protected static final VoxelShape SUPPORTS_SIDE = Shapes.or(box(5,4,0, 11,12,16),      box(0,4,5, 16,12,11));
    protected static final VoxelShape SHAPE;
    protected static final VoxelShape SUPPORT_SHAPE;

    
    ///////////////////////////////////////////// Constructors & Fields /////////////////////////////////////////////

    static { // Design a complex shape with passages on four sides.
        // Added back after the cavity is carved, this slab leaves 2-pixel gaps at y 3–5 and 11–13
        // that link the slots and the bottom holes.
        final var core      = box(3,5,3, 13,11,13);
        // ONLY_FIRST keeps the parts of the full cube not covered by the union of holes, so the
        // holes are subtracted.
        final var shape     = Shapes.joinUnoptimized(Shapes.block(), Shapes.or(HOLE_CENTER, HOLES_X, HOLES_Z, HOLES_BOTTOM), BooleanOp.ONLY_FIRST);
        SHAPE               = Shapes.or(shape, core);
        SUPPORT_SHAPE       = Shapes.or(SHAPE, SUPPORTS_SIDE);
    }
    
    public Vent(Container.Properties<?> props) { super(props); }
    
    ///////////////////////////////////////////// Container Properties /////////////////////////////////////////////
    
    @Override public VoxelShape getShape(BlockState currentState, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override public ISmokeContainer.Type getType()             { return ISmokeContainer.Type.VENT; }
    /**
     * Reads the current state from the world instead of taking it as a parameter; a waterlogged
     * vent is reported inactive.
     */
    public boolean isActive(BlockGetter world, BlockPos pos) { 
        final var currentState = world.getBlockState(pos);
        return !IWaterLoggable.isWaterlogged(currentState);
    }
    
    protected int getLightDampening(BlockState state) { return 10; } // Emit some shadow.
    
    @Override
    public boolean propagatesSkylightDown(BlockState state) { return false; } // Darken a bit.
    
    ///////////////////////////////////////////// Container Tile Interface /////////////////////////////////////////////
    
    public @Nullable BlockEntity newBlockEntity(final BlockPos worldPosition, final BlockState blockState) { 
        return AdChimneys.getInstance().createContainerTile(worldPosition, blockState); 
    }
    @Override public Class<AbstractContainerTile> getTileClass() { return AbstractContainerTile.class; }
}
