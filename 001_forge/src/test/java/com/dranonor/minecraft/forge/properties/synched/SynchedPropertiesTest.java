/*
 * Builds the same four-property SynchedProperties set twice: once with server values, and once
 * inside a client tile with its config values. The server set's NBT travels to the tile through a
 * TileSharedDataMsg that is encoded and decoded. SyncTile routes its shared-data read and write to
 * its own props, so handling the message lands the values there. values() flattens a set in list
 * order so two sets can be compared position by position.
 */
package com.dranonor.minecraft.forge.properties.synched;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.network.TileSharedDataMsg;
import com.dranonor.minecraft.forge.tiles.ForgeTile;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/**
 * Server values are written to NBT, sent as a tile's shared data and applied over the client's config values.
 */
class SynchedPropertiesTest
{
    static final Block BLOCK = new Block(Block.Properties.of());
    /**
     * TYPE is static so SyncTile's constructor can pass it to super, and BLOCK is the only block
     * this type is valid for.
     */
    static final BlockEntityType<SyncTile> TYPE = BlockEntityType.Builder.of(SyncTile::new, BLOCK).build(null);

    /**
     * Every value the tests pass lies inside these bounds: the counts 1 and 7 are in 0 to 10, the
     * ratios 0.25 and 0.5 are in 0 to 1, and the enum predicate accepts any direction.
     */
    static SynchedProperties props(final boolean flag, final int count, final double ratio, final Direction dir)
    {
        final SynchedProperties props = new SynchedProperties("sync");
        props.add(new SynchedBoolProperty("flag", flag, ""));
        props.add(new SynchedIntProperty("count", count, IntBounds.between(0, 10), ""));
        props.add(new SynchedDoubleProperty("ratio", ratio, FloatBounds.between(0, 1), ""));
        props.add(new SynchedEnumProperty<>("dir", dir, d -> true, ""));
        return props;
    }

    static class SyncTile extends ForgeTile
    {
        /**
         * These are the tile's config values, the ones resetToConfigValues brings back.
         */
        final SynchedProperties props = props(false, 1, 0.25, Direction.NORTH);

        SyncTile(final BlockPos pos, final BlockState state) { super(TYPE, pos, state); }
        @Override public void readSharedData(final CompoundTag compound) { props.readFrom(compound); }
        @Override public CompoundTag writeSharedData(final CompoundTag compound) { return props.writeTo(compound); }
    }

    static Object[] values(final SynchedProperties props)
    {
        // Values come out in the order list() returns, and the assertions compare them one by one
        // in that order.
        return props.list().stream().map(AbstractSynchedProperty::getValue).toArray();
    }

    @Test
    void serverValuesReachTheClientTileAndResetToConfig()
    {
        final SynchedProperties server = props(true, 7, 0.5, Direction.WEST);
        final BlockPos pos = new BlockPos(1, 2, 3);
        // This level holds the tile at pos, which is where the handled message looks for it.
        final Level client = new Level(Level.OVERWORLD, true, -64, 384);
        final SyncTile tile = new SyncTile(pos, BLOCK.defaultBlockState());
        client.setBlockEntity(tile);

        // The message carries only the server set's NBT and the tile position.
        final TileSharedDataMsg msg = new TileSharedDataMsg(server.writeTo(new CompoundTag()), pos);
        final FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Encoding and then decoding into a new message takes it through the byte buffer before
        // handle applies it to the level; the second argument is null.
        msg.encode(msg, buf);
        new TileSharedDataMsg().decode(buf).handle(client, null);
        assertEquals(List.of(values(server)), List.of(values(tile.props)));

        // After the reset the tile shows its own config values, not the values it received.
        tile.props.resetToConfigValues();
        assertEquals(List.of(false, 1, 0.25, Direction.NORTH), List.of(values(tile.props)));
        // The update tag produced for the tile equals its shared data.
        assertEquals(tile.getSharedData(), tile.getUpdateTag());
    }
}
