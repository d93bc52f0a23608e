/*
 * Immutable outcome of one generation attempt: which kind of target, its name and position, how
 * many blocks were placed, how many were deferred, and whether an indicator was added. It
 * round-trips through NBT, reading an older nested layout as well as the flat one it writes. EMPTY
 * and none() give results that isEmpty reports as empty.
 */
package com.dranonor.minecraft.mods.adlods.target;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.data.INBTSerializable;
import com.dranonor.minecraft.forge.math.Percentage;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

public class TargetGenResult implements INBTSerializable<TargetGenResult> {

    /**
     * Sentinel with empty name, zero size and the zero position, so isEmpty is true for it on all
     * three checks.
     */
    public static final TargetGenResult EMPTY = new TargetGenResult("", "", BlockPos.f_121853_, 0, 0, false);

    public final String target;
    public final String name;
    public final BlockPos pos;
    public final int size;
    public final int deferred;
    public final boolean indicator;

    public TargetGenResult(String target, String name, BlockPos pos, int size, int deferred, boolean indicator) {
        this.target = target;
        this.name = name;
        this.pos = pos;
        this.size = size;
        this.deferred = deferred;
        this.indicator = indicator;
    }

    /**
     * Zero size makes this result count as empty even with a real name and position.
     */
    public static TargetGenResult none(String target, String name, BlockPos pos) {
        return new TargetGenResult(target, name, pos, 0, 0, false);
    }

    public boolean isEmpty() {
        // Any single condition marks the result empty, e.g. a named result at a real position with
        // size 0.
        return size == 0 || name.isEmpty() || pos.equals(BlockPos.f_121853_);
    }

    public boolean isComplete() {
        return deferred == 0;
    }

    public boolean hasIndicator() {
        return indicator;
    }

    /**
     * Placed size against placed plus deferred, e.g. 30 placed and 10 deferred gives from(30, 40).
     */
    public Percentage completeness() {
        return Percentage.from(size, size + deferred);
    }

    /**
     * Returns a copy with the flag set; this object is unchanged.
     */
    public TargetGenResult withIndicator() {
        return new TargetGenResult(target, name, pos, size, deferred, true);
    }

    @Override
    public TargetGenResult readFrom(CompoundTag tag) {
        String target = tag.m_128461_("target");
        // An older layout nests the fields under "DepositGenResult"; the fields are then read from
        // that compound and the kind is fixed to "Deposit".
        if (tag.m_128441_("DepositGenResult")) {
            tag = tag.m_128469_("DepositGenResult");
            target = "Deposit"; // backwards compatibility
        }
        String name = tag.m_128461_("name");
        // Unpacks the single long that writeTo stores for the position.
        BlockPos pos = BlockPos.m_122022_(tag.m_128454_("pos"));
        int size = tag.m_128451_("size");
        int deferred = tag.m_128451_("deferred");
        boolean indicator = tag.m_128471_("indicator");
        return new TargetGenResult(target, name, pos, size, deferred, indicator);
    }

    @Override
    public CompoundTag writeTo(CompoundTag tag) {
        tag.m_128359_("target", target);
        tag.m_128359_("name", name);
        tag.m_128356_("pos", pos.m_121878_());
        tag.m_128405_("size", size);
        tag.m_128405_("deferred", deferred);
        tag.m_128379_("indicator", indicator);
        return tag;
    }

    @Override
    public String toString() {
        String chunk = "Chunk" + new ChunkPos(pos);
        return target + " " + Args.group("name: " + name, "size=" + size, "complete: " + completeness(), "indicator: " + (hasIndicator() ? "yes" : "no"), pos, chunk);
    }
}
