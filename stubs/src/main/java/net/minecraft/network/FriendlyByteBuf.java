// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer with the game's readers and writers (text, NBT,
// item stacks, positions). It wraps the buffer instead of extending it; only the members the mods call.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf
{
    private final ByteBuf source;

    public FriendlyByteBuf(final ByteBuf source) { this.source = source; }

    //==================================================================================================================
    // Plain values.

    public byte readByte() { return source.readByte(); }

    public short readShort() { return source.readShort(); }

    public int readInt() { return source.readInt(); }

    public long readLong() { return source.readLong(); }

    public float readFloat() { return source.readFloat(); }

    public double readDouble() { return source.readDouble(); }

    public boolean readBoolean() { return source.readBoolean(); }

    public char readChar() { return source.readChar(); }

    public FriendlyByteBuf writeByte(final int value) { source.writeByte(value); return this; }

    public FriendlyByteBuf writeShort(final int value) { source.writeShort(value); return this; }

    public FriendlyByteBuf writeInt(final int value) { source.writeInt(value); return this; }

    public FriendlyByteBuf writeLong(final long value) { source.writeLong(value); return this; }

    public FriendlyByteBuf writeFloat(final float value) { source.writeFloat(value); return this; }

    public FriendlyByteBuf writeDouble(final double value) { source.writeDouble(value); return this; }

    public FriendlyByteBuf writeBoolean(final boolean value) { source.writeBoolean(value); return this; }

    public FriendlyByteBuf writeChar(final int value) { source.writeChar(value); return this; }

    //==================================================================================================================
    // Game values.

    /** UTF-8 bytes after their count. */
    public String readUtf()
    {
        // The length is a plain four-byte int with no maximum check; Minecraft prefixes a VarInt
        // and rejects strings over its limit.
        final byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public String m_130277_() { return readUtf(); }

    public FriendlyByteBuf writeUtf(final String text)
    {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public FriendlyByteBuf m_130070_(final String text) { return writeUtf(text); }

    /** A null tag is written as a lone end tag. */
    public FriendlyByteBuf writeNbt(@Nullable final CompoundTag tag)
    {
        try(DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(source)))
        {
            if(tag == null) out.writeByte(Tag.TAG_END);
            else
            {
                out.writeByte(Tag.TAG_COMPOUND);
                tag.write(out);
            }
        }
        catch(final IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public FriendlyByteBuf m_130079_(@Nullable final CompoundTag tag) { return writeNbt(tag); }

    @Nullable
    public CompoundTag readNbt()
    {
        try
        {
            final DataInputStream in = new DataInputStream(new ByteBufInputStream(source));
            final byte type = in.readByte();
            // No size limit is applied to the read tag, unlike Minecraft's readNbt, which caps the
            // bytes read.
            return type == Tag.TAG_END ? null : (CompoundTag) Tag.read(type, in);
        }
        catch(final IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    @Nullable
    public CompoundTag m_130260_() { return readNbt(); }

    /** Empty flag, then the item id, count and tag. */
    public FriendlyByteBuf writeItem(final ItemStack stack)
    {
        writeBoolean(!stack.isEmpty());
        if(!stack.isEmpty())
        {
            // The item goes by its registry name as text; Minecraft sends the item's numeric
            // registry id as a VarInt.
            writeUtf(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
            writeByte(stack.getCount());
            writeNbt(stack.getTag());
        }
        return this;
    }

    public FriendlyByteBuf m_130055_(final ItemStack stack) { return writeItem(stack); }

    public ItemStack readItem()
    {
        if(!readBoolean()) return ItemStack.EMPTY;
        final Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(readUtf()));
        final ItemStack stack = new ItemStack(item, readByte());
        stack.setTag(readNbt());
        return stack;
    }

    public ItemStack m_130267_() { return readItem(); }

    public FriendlyByteBuf writeBlockPos(final BlockPos pos)
    {
        // Three ints, twelve bytes; Minecraft packs the position into one long.
        return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public FriendlyByteBuf m_130064_(final BlockPos pos) { return writeBlockPos(pos); }

    public BlockPos readBlockPos() { return new BlockPos(readInt(), readInt(), readInt()); }

    public BlockPos m_130135_() { return readBlockPos(); }
}
