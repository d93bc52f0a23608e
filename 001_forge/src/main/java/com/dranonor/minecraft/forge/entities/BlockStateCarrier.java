/*
 * An entity that carries at most one block state, kept in the entity's synched data through one
 * key rather than in a plain field, and saved to or loaded from a compound tag under
 * CARRIED_STATE_TAG. The four-argument constructor places the entity on a block position and
 * stores the given state. The two-argument constructor leaves the state at the empty value set in
 * m_8097_. Subclasses can move or resize the drawn block by overriding the render offset and scale
 * getters.
 */
package com.dranonor.minecraft.forge.entities;

import com.dranonor.minecraft.forge.math.Vect3d;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateCarrier extends ForgeEntity
{
    protected static final String CARRIED_STATE_TAG = "carried_state";

    /**
     * Key created against this class that holds an Optional block state. Every read and write of
     * the carried state in this class goes through it.
     */
    private static final EntityDataAccessor<Optional<BlockState>> CARRIED_BLOCK_STATE =
            SynchedEntityData.m_135353_(BlockStateCarrier.class, EntityDataSerializers.f_268618_);


    public BlockStateCarrier(EntityType<?> entityType, Level level, BlockPos position, BlockState blockState)
    {
        super(entityType, level);
        // The point is getBlockCenter's point with y replaced by the block's own y.
        // setAllPositions also writes the previous and last-tick fields, so reads that blend by
        // tick progress return this point from the start.
        Vect3d centeredPos = getCenteredPosTo(position);
        setAllPositions(centeredPos);
        // A null state is stored as an empty Optional, the same as the starting value.
        setCarriedBlockState(Optional.ofNullable(blockState));
    }

    public BlockStateCarrier(EntityType<?> entityType, Level level)
    {
        super(entityType, level);
    }

    @Override
    protected void m_8097_()
    {
        // Gives the carried-state key an empty Optional as its starting value on f_19804_.
        f_19804_.m_135372_(CARRIED_BLOCK_STATE, Optional.empty());
    }

    public Optional<BlockState> getCarriedBlockState()
    {
        return m_20088_()
                .m_135370_(CARRIED_BLOCK_STATE);
    }

    protected void setCarriedBlockState(Optional<BlockState> newState)
    {
        m_20088_()
                .m_135381_(CARRIED_BLOCK_STATE, newState);
    }

    public boolean carriesSameBlock(Optional<? extends Block> block)
    {
        // Maps the carried state through m_60734_ and compares the Optionals. An empty carrier
        // matches only Optional.empty(), and a present block must be equal to the given one.
        return getCarriedBlockState().map(BlockState::m_60734_)
                .equals(block);
    }

    @Override
    protected void m_7380_(CompoundTag compound)
    {
        // Nothing is written for an empty carrier, and the load side treats a missing tag as
        // empty.
        getCarriedBlockState().ifPresent(state -> compound.m_128365_(CARRIED_STATE_TAG, NbtUtils.m_129202_(state)));
    }

    @Override
    protected void m_7378_(CompoundTag compound)
    {
        // The saved state is resolved against this level's block registry lookup. A missing tag
        // leaves the carrier empty.
        if (!compound.m_128441_(CARRIED_STATE_TAG))
        {
            m_20088_().m_135381_(CARRIED_BLOCK_STATE, Optional.empty());
            return;
        }
        BlockState state = NbtUtils.m_247651_(m_9236_().m_246945_(Registries.f_256747_),
                compound.m_128469_(CARRIED_STATE_TAG));
        m_20088_().m_135381_(CARRIED_BLOCK_STATE, Optional.of(state));
    }

    /** Where the carried block is drawn along the axis, from the entity's corner (blocks): not moved by default. */
    public float getRenderOffset(final net.minecraft.core.Direction.Axis axis)
    {
        return 0F;
    }

    /** The size the carried block is drawn at along the axis: full size by default. */
    public float getRenderScale(final net.minecraft.core.Direction.Axis axis)
    {
        return 1F;
    }
}
