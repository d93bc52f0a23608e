/*
 * Records, per block position, the ring of blocks on its horizontal neighbours as a TelePattern,
 * and keeps those records per server world in saved data. updateAt re-reads the neighbours of one
 * position. It stores the pattern only when every slot holds a non-null state of an allowed
 * material and removes the entry otherwise, then flags the data for saving. Patterns compare by
 * their block arrays, and getVariants yields every rotation of a ring. In NBT each entry is a
 * position tag plus a BLOCKS list of states.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.ForgeNBT;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class TelePattern
{
    static class Data extends WorldSavedData {
        static final String ID = UnitId.buildRegName(new String[]{"adpoles", "tele", "patterns"});

        /**
         * Maps a centre position to its pattern. Being a ConcurrentHashMap, it needs no outer lock
         * for reads and updates.
         */
        protected final Map<BlockPos, TelePattern> patterns = new ConcurrentHashMap<>();

        public Data() {
            super(ID);
        }

        @Override
        public void func_76184_a(final CompoundNBT nbt) {
            // Each list entry carries both the position and the BLOCKS list, as func_189551_b
            // writes them. Invalid patterns are reported through the debug message and are not
            // kept.
            final ListNBT list = nbt.func_150295_c(ID, ForgeNBT.Types.COMPOUND.id);
            for (int i = 0; i < list.size(); i++) {
                final CompoundNBT tag = list.func_150305_b(i);
                final BlockPos pos = NBTUtil.func_186861_c(tag);
                final TelePattern pattern = from(tag);
                if (pattern.isValid()) {
                    patterns.put(pos, pattern);
                } else {
                    ForgeDranonor.debugMsg("Loaded invalid tele pattern at: " + pos + ", " + pattern);
                }
            }
        }

        @Nonnull
        @Override
        public CompoundNBT func_189551_b(final CompoundNBT compound) {
            final ListNBT list = new ListNBT();
            for (Map.Entry<BlockPos, TelePattern> entry : patterns.entrySet()) {
                final CompoundNBT tag = NBTUtil.func_186859_a(entry.getKey());
                entry.getValue().writeToNBT(tag);
                list.add(tag);
            }
            compound.func_218657_a(ID, list);
            return compound;
        }
    }

    @Nonnull
    public static Data getData( final ServerWorld world) {
        // Gets the world's instance stored under Data.ID, creating an empty Data through its
        // constructor when none is stored yet.
        final Data data = world.func_217481_x().func_215752_a(Data::new, Data.ID);
        return data;
    }

    public static void updateAt( final ServerWorld world,  final BlockPos pos) {
        final Data data = getData(world);
        final TelePattern pattern = from(world, pos);
        if (pattern.isValid()) {
            data.patterns.put(pos, pattern);
        } else {
            data.patterns.remove(pos);
        }
        // Flags the data as changed even when the position had no entry before and none after.
        data.func_76185_a();
    }

    public static TelePattern from( final World world,  final BlockPos pos) {
        // Slot i holds the state beside pos in the i-th direction of CLOCKWISE_HORIZONTALS, so
        // slot order follows that turn order.
        final BlockState[] blocks = new BlockState[LENGTH];
        for (int i = 0; i < LENGTH; i++) {
            final Direction facing = GameWorld.Directions.CLOCKWISE_HORIZONTALS[i];
            blocks[i] = world.func_180495_p(pos.func_177972_a(facing));
        }
        final TelePattern pattern = new TelePattern(blocks);
        return pattern;
    }

    enum Tags {
        BLOCKS
    }

    public static TelePattern from( final CompoundNBT nbt) {
        final ListNBT list = nbt.func_150295_c(Tags.BLOCKS.name(), ForgeNBT.Types.COMPOUND.id);
        final int length = list.size();
        // The array takes the saved list's size. The constructor then pads it with nulls or cuts
        // it to LENGTH, so a short list yields an invalid pattern.
        final BlockState[] blocks = new BlockState[length];
        for (int i = 0; i < length; i++) {
            final CompoundNBT tag = list.func_150305_b(i);
            blocks[i] = NBTUtil.func_190008_d(tag);
        }
        return new TelePattern(blocks);
    }

    public static final int LENGTH = GameWorld.Directions.CLOCKWISE_HORIZONTALS.length;
    /**
     * Built with no states, so every slot is null and it is never valid.
     */
    public static final TelePattern NONE = new TelePattern();

    protected final BlockState[] blocks;

    protected TelePattern( final BlockState... blocks) {
        // Copies to exactly LENGTH slots, so the caller's array is not shared and any extra states
        // are dropped.
        this.blocks = Arrays.copyOf(blocks, LENGTH);
    }

    /**
     * Moves each state one slot on and wraps the last into slot 0. If LENGTH is 4, [a, b, c, d]
     * becomes [d, a, b, c].
     */
    public TelePattern rotate() {
        final BlockState[] rotated = new BlockState[LENGTH];
        System.arraycopy(blocks, 0, rotated, 1, LENGTH - 1);
        rotated[0] = blocks[LENGTH - 1];
        return new TelePattern(rotated);
    }

    public boolean isValid() {
        for (BlockState state : blocks) {
            if (state == null || state.func_185904_a() == Material.field_151579_a) return false;
        }
        return true;
    }

    /**
     * Slot 0 is this pattern and each later one is the previous one rotated once, so the array
     * holds all LENGTH rotations.
     */
    public TelePattern[] getVariants() {
        final TelePattern[] variants = new TelePattern[LENGTH];
        variants[0] = this;
        for (int i = 1; i < LENGTH; i++) {
            variants[i] = variants[i - 1].rotate();
        }
        return variants;
    }

    @Override
    public boolean equals( final Object obj) {
        if (obj instanceof TelePattern) {
            final TelePattern pattern = ( TelePattern) obj;
            return Arrays.equals(blocks, pattern.blocks);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(blocks);
    }

    public void writeToNBT( final CompoundNBT nbt) {
        // Writes one compound per slot, in slot order, which from(CompoundNBT) reads back in the
        // same order.
        final ListNBT list = new ListNBT();
        for (BlockState state : blocks) {
            final CompoundNBT tag = NBTUtil.func_190009_a(state);
            list.add(tag);
        }
        nbt.func_218657_a(Tags.BLOCKS.name(), list);
    }
}
