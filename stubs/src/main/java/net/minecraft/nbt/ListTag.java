// Stand-in for Minecraft's ListTag: an ordered NBT list whose elements share one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag
{
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override
    public byte getId() { return TAG_LIST; }

    public byte getElementType() { return type; }

    @Override
    public Tag get(final int index) { return list.get(index); }

    @Override
    public int size() { return list.size(); }

    /** The first element fixes the element type; an element of another type is refused. */
    @Override
    public void add(final int index, final Tag tag)
    {
        if(type != TAG_END && tag.getId() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
        list.add(index, tag);
    }

    /**
     * Unlike Minecraft's ListTag, set does not check the element type, so a tag of another type
     * can replace an element.
     */
    @Override
    public Tag set(final int index, final Tag tag) { return list.set(index, tag); }

    /**
     * Unlike Minecraft, removing the last element keeps the element type instead of resetting it
     * to end.
     */
    @Override
    public Tag remove(final int index) { return list.remove(index); }

    public CompoundTag getCompoundOrEmpty(final int index) { return getCompound(index); }

    public CompoundTag getCompound(final int index)
    {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public ListTag copy()
    {
        final ListTag copy = new ListTag();
        list.forEach(t -> copy.add(t.copy()));
        return copy;
    }

    @Override
    public void write(final DataOutput out) throws IOException
    {
        out.writeByte(type);
        out.writeInt(list.size());
        for(final Tag tag : list) tag.write(out);
    }

    static ListTag readPayload(final DataInput in) throws IOException
    {
        final byte type = in.readByte();
        final int size = in.readInt();
        final ListTag tag = new ListTag();
        for(int i = 0; i < size; i++) tag.add(Tag.read(type, in));
        return tag;
    }

    @Override
    public String toString() { return list.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }

    /** The compounds of the list (1.21.5). */
    public java.util.stream.Stream<CompoundTag> compoundStream() { return list.stream().filter(CompoundTag.class::isInstance).map(CompoundTag.class::cast); }
}
