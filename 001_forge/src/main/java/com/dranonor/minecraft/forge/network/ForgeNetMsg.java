/*
 * Base for network messages that serialize their own public fields by reflection. Sending goes
 * through encode, which walks the class's fields in name order and writes each accepted one.
 * Receiving goes through decode, which builds an empty message with create and reads the same
 * fields back in the same order. Enums travel as int ordinals, INetSerializable fields use their
 * own methods, and other types use a static type-to-handler map. After decoding, handle queues the
 * work on the network context and passes the receiving player and that player's level to the
 * subclass.
 */
package com.dranonor.minecraft.forge.network;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.data.INetSerializable;
import com.dranonor.minecraft.forge.math.Vect3d;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkEvent;

/**
 * MSG is the concrete subclass itself, so encode, decode and create all work with the exact
 * message type.
 */
public abstract class ForgeNetMsg<MSG extends ForgeNetMsg<MSG>> {

    public void encode(MSG msg, FriendlyByteBuf buff) {
        msg.encodeTo(buff);
    }

    /**
     * Fields are filled on a fresh instance from create; for an INetSerializable field, the value
     * create leaves there is the object whose readFrom is called.
     */
    public MSG decode(FriendlyByteBuf buff) {
        MSG msg = create();
        msg.decodeFrom(buff);
        return msg;
    }

    public abstract void handle(Level level, Player player);

    public abstract MSG create();

    /**
     * The packet is marked handled at once, while the real handling runs later through
     * enqueueWork; the player comes from this instance's lookup, but the decoded msg does the
     * work.
     */
    public void handle(final MSG msg, final Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            Player player = this.getPlayer(context);
            // When no player is found, the message is dropped without error.
            if (player != null) msg.handle(player.m_9236_(), player);
        });
        context.setPacketHandled(true);
    }

    private static class FieldHandler<T> {

        public final IReader<T> reader;
        public final IWriter<T> writer;

        public FieldHandler(IReader<T> reader, IWriter<T> writer) {
            this.reader = reader;
            this.writer = writer;
        }

    }

    public interface IWriter<T> {
        void write(T value, FriendlyByteBuf buf);
    }

    public interface IReader<T> {
        T read(FriendlyByteBuf buff);
    }

    /**
     * Lookup is by exact class, so a subclass of a registered type is accepted only if it is
     * registered itself.
     */
    private static final Map<Class<?>, FieldHandler<?>> fieldHandlers = new HashMap<>();
    /**
     * Caches the sorted field array for each message class, so reflection and sorting happen once
     * per class.
     */
    private static final Map<Class<?>, Field[]> fieldCache = new ConcurrentHashMap<>();

    protected final void decodeFrom(FriendlyByteBuf buff) {
        try {
            Field[] classFields = getClassFields(getClass());
            for (Field field : classFields) {
                if (acceptField(field)) readField(field, buff);
            }
        }
        catch (Exception e) {
            // Any reflection or read failure is rethrown unchecked, with the message's toString
            // for context.
            throw new RuntimeException("Error at reading packet " + this, e);
        }
    }

    protected final void encodeTo(FriendlyByteBuf buff) {
        try {
            Field[] classFields = getClassFields(getClass());
            for (Field field : classFields) {
                if (acceptField(field)) writeField(field, buff);
            }
        }
        catch (Exception e) {
            throw new RuntimeException("Error at writing packet " + this, e);
        }
    }

    // Public fields sorted by name, so both sides read and write them in the same order
    private static Field[] getClassFields(Class<?> clazz) {
        Field[] fields = fieldCache.get(clazz);
        if (fields == null) {
            fields = clazz.getFields();
            // For fields named pos and compound, compound is always written and read first.
            Arrays.sort(fields, Comparator.comparing(Field::getName));
            fieldCache.put(clazz, fields);
        }
        return fields;
    }

    private void writeField(Field field, FriendlyByteBuf buf) throws IllegalArgumentException, IllegalAccessException {
        var type = field.getType();
        var value = field.get(this);
        if (INetSerializable.class.isAssignableFrom(type)) {
            ((INetSerializable) value).writeTo(buf);
        }
        else if (type.isEnum()) {
            // Enums travel as a 4-byte ordinal, so both sides need the same constant order;
            // reordering constants changes what the receiver decodes.
            int ordinal = ((Enum<?>) value).ordinal();
            buf.writeInt(ordinal);
        }
        else {
            @SuppressWarnings("unchecked")
            var handler = (FieldHandler<Object>) getFieldHandler(type);
            handler.writer.write(value, buf);
        }
    }

    private void readField(Field field, FriendlyByteBuf buf) throws IllegalArgumentException, IllegalAccessException {
        var type = field.getType();
        var value = field.get(this);
        if (INetSerializable.class.isAssignableFrom(type)) {
            value = ((INetSerializable) value).readFrom(buf);
        }
        else if (type.isEnum()) {
            int ordinal = buf.readInt();
            // The ordinal indexes the declared enum's constants; a value outside that range
            // throws, and decodeFrom wraps the error.
            value = type.getEnumConstants()[ordinal];
        }
        else {
            var handler = getFieldHandler(type);
            value = handler.reader.read(buf);
        }
        // Every accepted field is assigned here, which is why acceptField turns away final fields.
        field.set(this, value);
    }

    private static FieldHandler<?> getFieldHandler(Class<?> clazz) {
        var handler = fieldHandlers.get(clazz);
        if (handler == null) {
            throw new RuntimeException("No R/W handler for  " + clazz);
        }
        return handler;
    }

    /**
     * Registering a type again replaces its pair; sender and receiver need the same registrations,
     * or their accepted field sets differ.
     */
    public static <T> void addFieldHandler(Class<T> type, IReader<T> reader, IWriter<T> writer) {
        fieldHandlers.put(type, new FieldHandler<>(reader, writer));
    }

    // Only mutable, non-static, non-transient fields of a serializable type are sent
    private boolean acceptField(Field field) throws IllegalArgumentException, IllegalAccessException {
        var type = field.getType();
        var mods = field.getModifiers();
        if (Modifier.isFinal(mods) || Modifier.isStatic(mods) || Modifier.isTransient(mods)) return false;
        if (INetSerializable.class.isAssignableFrom(type)) return true;
        else if (type.isEnum()) return true;
        else if (fieldHandlers.containsKey(type)) return true;
        else return false;
    }

    static {
        // Handlers see boxed values through the generic interface, so narrow types unbox with
        // byteValue, shortValue and charValue before writing.
        addFieldHandler(byte.class, FriendlyByteBuf::readByte, (value, buf) -> buf.writeByte(value.byteValue()));
        addFieldHandler(short.class, FriendlyByteBuf::readShort, (value, buf) -> buf.writeShort(value.shortValue()));
        addFieldHandler(int.class, FriendlyByteBuf::readInt, (value, buf) -> buf.writeInt(value));
        addFieldHandler(long.class, FriendlyByteBuf::readLong, (value, buf) -> buf.writeLong(value));
        addFieldHandler(float.class, FriendlyByteBuf::readFloat, (value, buf) -> buf.writeFloat(value));
        addFieldHandler(double.class, FriendlyByteBuf::readDouble, (value, buf) -> buf.writeDouble(value));
        addFieldHandler(boolean.class, FriendlyByteBuf::readBoolean, (value, buf) -> buf.writeBoolean(value));
        addFieldHandler(char.class, FriendlyByteBuf::readChar, (value, buf) -> buf.writeChar(value.charValue()));

        addFieldHandler(String.class, FriendlyByteBuf::m_130277_, (s, buf) -> buf.m_130070_(s));
        addFieldHandler(CompoundTag.class, FriendlyByteBuf::m_130260_, (t, buf) -> buf.m_130079_(t));
        addFieldHandler(ItemStack.class, FriendlyByteBuf::m_130267_, (stack, buf) -> buf.m_130055_(stack));
        addFieldHandler(BlockPos.class, FriendlyByteBuf::m_130135_, (pos, buf) -> buf.m_130064_(pos));

        addFieldHandler(Vect3d.class, Vect3d::readFromByteBuf, Vect3d::writeToByteBuf);
        // Block states and colours each become a single int on the wire and are rebuilt from it on
        // receipt.
        addFieldHandler(BlockState.class, buf -> Block.m_49803_(buf.readInt()), (state, buf) -> buf.writeInt(Block.m_49956_(state)));
        addFieldHandler(ColorARGB.class, buf -> ColorARGB.from(buf.readInt()), (color, buf) -> buf.writeInt(color.getARGB()));
        addFieldHandler(Enum.class, null, (value, buf) -> buf.writeInt(value.ordinal()));
    }

    @OnlyIn(Dist.CLIENT)
    public Player getClientPlayer() {
        return Minecraft.m_91087_().f_91074_;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    public Player getPlayer(NetworkEvent.Context ctx) {
        // The reception side picks the player: the local client player when the message arrives on
        // the client, otherwise the sender from the context.
        return getSide(ctx).isClient() ? getClientPlayer() : ctx.getSender();
    }

    public LogicalSide getSide(NetworkEvent.Context ctx) {
        return ctx.getDirection().getReceptionSide();
    }

}
