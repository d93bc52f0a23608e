// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's update tag sent to clients.
package net.minecraft.network.protocol.game;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener>
{
    private final BlockPos pos;
    @Nullable
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(final BlockPos pos, @Nullable final CompoundTag tag)
    {
        this.pos = pos;
        this.tag = tag;
    }

    /** The tag is taken from the block entity now, so later changes are not sent. */
    public static ClientboundBlockEntityDataPacket create(final BlockEntity tile, final Function<BlockEntity, CompoundTag> tagGetter)
    {
        final CompoundTag tag = tagGetter.apply(tile);
        return new ClientboundBlockEntityDataPacket(tile.getBlockPos(), tag.isEmpty() ? null : tag);
    }

    public static ClientboundBlockEntityDataPacket m_195642_(final BlockEntity tile, final Function<BlockEntity, CompoundTag> tagGetter)
    {
        return create(tile, tagGetter);
    }

    public BlockPos getPos() { return pos; }

    @Nullable
    public CompoundTag getTag() { return tag; }

    @Nullable
    public CompoundTag m_131708_() { return getTag(); }
}
