// Stand-in for Minecraft's BlockState: one state of a block; its behaviour is asked of the block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends BlockBehaviour.BlockStateBase
{
    /** Centre of a face, 2x2 pixels, which a hanging or standing block needs for support. */
    private static final double CENTER_LO = 7 / 16.0, CENTER_HI = 9 / 16.0;

    public BlockState(final Block owner, final Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    @Override
    public Block getBlock() { return owner; }

    public Block m_60734_() { return getBlock(); }

    public boolean is(final Block block) { return owner == block; }

    public boolean is(final TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isInTag(tag, owner); }

    public boolean isAir() { return owner instanceof AirBlock; }

    public boolean m_60795_() { return isAir(); }

    public FluidState getFluidState() { return owner.getFluidState(this); }

    //==================================================================================================================
    // Shapes.

    public VoxelShape getShape(final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return owner.getShape(this, level, pos, context);
    }

    public VoxelShape getShape(final BlockGetter level, final BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

    public VoxelShape m_60808_(final BlockGetter level, final BlockPos pos) { return getShape(level, pos); }

    public VoxelShape getCollisionShape(final BlockGetter level, final BlockPos pos)
    {
        return owner.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape m_60812_(final BlockGetter level, final BlockPos pos) { return getCollisionShape(level, pos); }

    /** The whole face is covered by the collision shape. */
    public boolean isFaceSturdy(final BlockGetter level, final BlockPos pos, final Direction face)
    {
        return getCollisionShape(level, pos).coversFace(face, 0, 1);
    }

    public boolean m_60783_(final BlockGetter level, final BlockPos pos, final Direction face) { return isFaceSturdy(level, pos, face); }

    /** At least the centre of the face is covered, enough to hold a thin block. */
    public boolean isFaceCenterSturdy(final BlockGetter level, final BlockPos pos, final Direction face)
    {
        return getCollisionShape(level, pos).coversFace(face, CENTER_LO, CENTER_HI);
    }

    /** An occluding full cube: light and sight don't pass. */
    public boolean isSolidRender(final BlockGetter level, final BlockPos pos)
    {
        if(!owner.properties.canOcclude) return false;
        final VoxelShape shape = getShape(level, pos);
        for(final Direction d : Direction.values()) if(!shape.coversFace(d, 0, 1)) return false;
        return true;
    }

    public boolean m_60804_(final BlockGetter level, final BlockPos pos) { return isSolidRender(level, pos); }

    /** Solid in the older sense: the collision shape is at least a full block high or about 3/4 wide. */
    public boolean isSolid()
    {
        for(final var box : getCollisionShape(null, BlockPos.ZERO).toAabbs())
            if(box.maxY - box.minY >= 1 || (box.maxX - box.minX + box.maxZ - box.minZ) / 2 >= 0.7291666666666666)
                return true;
        return false;
    }

    public boolean m_280296_() { return isSolid(); }

    public boolean isSignalSource() { return owner.isSignalSource(this); }

    public int getLightEmission() { return owner.properties.lightLevel.applyAsInt(this); }

    public boolean blocksMotion() { return isSolid(); }

    public boolean m_280555_() { return blocksMotion(); }

    public boolean m_204336_(final TagKey<Block> tag) { return is(tag); }

    public boolean m_60710_(final LevelReader level, final BlockPos pos) { return canSurvive(level, pos); }

    public FluidState m_60819_() { return getFluidState(); }

    /** Whether placing a block may replace this one: air and liquids. */
    public boolean canBeReplaced() { return isAir() || owner instanceof net.minecraft.world.level.block.LiquidBlock; }

    public boolean hasBlockEntity() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }

    /** The state with the value, or this state when it has no such property. */
    public <T extends Comparable<T>, V extends T> BlockState trySetValue(final Property<T> property, final V value)
    {
        return hasProperty(property) ? setValue(property, value) : this;
    }

    public VoxelShape getBlockSupportShape(final BlockGetter level, final BlockPos pos) { return owner.getBlockSupportShape(this, level, pos); }

    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public boolean m_60823_() { return isRandomlyTicking(); }

    public SoundType getSoundType(final LevelReader level, final BlockPos pos, @Nullable final Entity entity)
    {
        return owner.getSoundType(this, level, pos, entity);
    }

    //==================================================================================================================
    // Updates run by the level.

    public BlockState updateShape(final Direction direction, final BlockState neighbour, final LevelAccessor level, final BlockPos pos, final BlockPos neighbourPos)
    {
        return owner.updateShape(this, level, level, pos, direction, neighbourPos, neighbour, level.getRandom());
    }

    public void neighborChanged(final Level level, final BlockPos pos, final Block changed, final BlockPos fromPos, final boolean isMoving)
    {
        owner.neighborChanged(this, level, pos, changed, fromPos, isMoving);
        owner.neighborChanged(this, level, pos, changed, (Orientation) null, isMoving);
    }

    //==================================================================================================================
    // Behaviour of 1.21.2+ (BlockBehaviour).

    public InteractionResult useItemOn(final ItemStack stack, final Level level, final Player player, final InteractionHand hand, final BlockHitResult hit)
    {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(final Level level, final Player player, final BlockHitResult hit)
    {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public BlockState rotate(final Rotation rotation) { return owner.rotate(this, rotation); }

    public BlockState mirror(final Mirror mirror) { return owner.mirror(this, mirror); }

    public boolean canSurvive(final LevelReader level, final BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public boolean isPathfindable(final PathComputationType type) { return owner.isPathfindable(this, type); }

    public int getSignal(final BlockGetter level, final BlockPos pos, final Direction direction) { return owner.getSignal(this, level, pos, direction); }

    public SoundType getSoundType() { return getSoundType(null, null, null); }

    public int getLightEmission(final BlockGetter level, final BlockPos pos) { return owner.getLightEmission(this, level, pos); }

    /** Without a level: blocks whose shape depends on their place are taken at the origin of an empty one. */
    public boolean isSolidRender() { return isSolidRender(null, BlockPos.ZERO); }

    public VoxelShape getCollisionShape(final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return owner.getCollisionShape(this, level, pos, context);
    }

    /** The collision shape fills the whole block. */
    public boolean isCollisionShapeFullBlock(final BlockGetter level, final BlockPos pos)
    {
        final VoxelShape shape = getCollisionShape(level, pos);
        for(final Direction d : Direction.values()) if(!shape.coversFace(d, 0, 1)) return false;
        return true;
    }

    /** How much of the face must be solid: FULL the whole face, CENTER its middle, as a thin post needs. */
    public boolean isFaceSturdy(final BlockGetter level, final BlockPos pos, final Direction face, final SupportType support)
    {
        return support == SupportType.CENTER ? isFaceCenterSturdy(level, pos, face) : isFaceSturdy(level, pos, face);
    }

    public net.minecraft.world.level.block.RenderShape getRenderShape() { return owner.getRenderShape(this); }

    /** A number fixed for the position (for random model variants). */
    public long getSeed(final BlockPos pos) { return net.minecraft.util.Mth.getSeed(pos.getX(), pos.getY(), pos.getZ()); }

    /** Forge: whether fire spreads onto the side of the block: burnable blocks (logs, planks, leaves, wool...). */
    public boolean isFlammable(final BlockGetter level, final BlockPos pos, final Direction face) { return is(net.minecraft.tags.BlockTags.LOGS) || is(net.minecraft.tags.BlockTags.LEAVES); }

    public void randomTick(final net.minecraft.server.level.ServerLevel level, final BlockPos pos, final net.minecraft.util.RandomSource random) { owner.randomTick(this, level, pos, random); }
}
