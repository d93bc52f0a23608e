// Stand-in for Minecraft's BlockEntity (with Forge 1.20.1's extensions): data kept at one block position.
// Methods that tiles override are reached under both names: the Mojang-named method, which the stand-in
// calls, routes to the obfuscated one, which holds the default.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity implements INBTSerializable<CompoundTag>
{
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected Level level;
    protected final BlockPos f_58858_;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state)
    {
        this.type = type;
        this.f_58858_ = pos.immutable();
        this.worldPosition = f_58858_;
        this.blockState = state;
    }

    //==================================================================================================================
    // Where it is.

    public BlockEntityType<?> getType() { return type; }

    public BlockEntityType<?> m_58903_() { return getType(); }

    @Nullable
    public Level getLevel() { return f_58857_; }

    @Nullable
    public Level m_58904_() { return getLevel(); }

    public void setLevel(final Level level) { this.f_58857_ = level; this.level = level; }

    public BlockPos getBlockPos() { return f_58858_; }

    public BlockPos m_58899_() { return getBlockPos(); }

    public BlockState getBlockState() { return blockState; }

    public BlockState m_58900_() { return getBlockState(); }

    /** The level keeps the cached state current when the block changes state but stays. */
    public void setBlockState(final BlockState state) { this.blockState = state; }

    public boolean isRemoved() { return remove; }

    public boolean m_58901_() { return isRemoved(); }

    public void setRemoved() { m_7651_(); }

    public void m_7651_()
    {
        this.remove = true;
        invalidateCaps();
    }

    /** The stand-in does not save chunks, so a change needs no marking. */
    public void setChanged() { m_6596_(); }

    public void m_6596_() {}

    //==================================================================================================================
    // Saving.

    /**
     * Reads the saved data: 1.20.1 tiles read it from the compound (m_142466_), 1.21.6 tiles from a
     * ValueInput over the same compound (loadAdditional).
     */
    public void load(final CompoundTag tag)
    {
        m_142466_(tag);
        loadAdditional(TagValueInput.create(ProblemReporter.DISCARDING, f_58857_ != null ? f_58857_.registryAccess() : null, tag));
    }

    public void m_142466_(final CompoundTag tag) {}

    protected void loadAdditional(final ValueInput input) {}

    protected void saveAdditional(final CompoundTag tag) { m_183515_(tag); }

    protected void m_183515_(final CompoundTag tag) {}

    protected void saveAdditional(final ValueOutput output) {}

    /** Both forms of saving write into one compound. */
    public final CompoundTag saveWithoutMetadata()
    {
        final CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        final TagValueOutput output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        saveAdditional(output);
        return tag.merge(output.buildResult());
    }

    public final CompoundTag m_187482_() { return saveWithoutMetadata(); }

    /** The saved data plus the type id and the position, as in a chunk save. */
    public final CompoundTag saveWithFullMetadata()
    {
        final CompoundTag tag = saveWithoutMetadata();
        final ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
        if(id != null) tag.putString("id", id.toString());
        tag.putInt("x", f_58858_.getX());
        tag.putInt("y", f_58858_.getY());
        tag.putInt("z", f_58858_.getZ());
        return tag;
    }

    /** Forge's view of the block entity as NBT: the full saved data. */
    @Override
    public CompoundTag serializeNBT() { return saveWithFullMetadata(); }

    @Override
    public void deserializeNBT(final CompoundTag tag) { load(tag); }

    //==================================================================================================================
    // Client sync.

    public CompoundTag getUpdateTag() { return m_5995_(); }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() { return m_58483_(); }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    public void onDataPacket(final Connection net, final ClientboundBlockEntityDataPacket packet)
    {
        final CompoundTag tag = packet.getTag();
        if(tag != null) load(tag);
    }

    public void handleUpdateTag(final CompoundTag tag) { load(tag); }

    //==================================================================================================================
    // Forge capabilities and model data.

    public <T> LazyOptional<T> getCapability(final Capability<T> capability, @Nullable final Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() {}

    public ModelData getModelData() { return ModelData.EMPTY; }

    /** Asks the client to rebuild the model data; the stand-in renders nothing. */
    public void requestModelDataUpdate() {}
}
