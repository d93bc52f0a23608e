/*
 * Holds the shared inputs for placing one target (the level, the origin position and the target
 * itself) plus a random source built from them; subclasses supply size().
 */
package com.dranonor.minecraft.mods.adlods.target;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;

public abstract class AbstractTargetState<T extends AbstractTarget> {

    private final WorldGenLevel level;
    private final BlockPos originPos;
    private final T target;
    private final Random random;

    public AbstractTargetState(WorldGenLevel level, BlockPos originPos, T target) {
        this.level = level;
        this.originPos = originPos;
        this.target = target;
        // Seeded from the origin position XORed with a value from the level, so the same level and
        // origin repeat the same random sequence.
        this.random = new Random(Mth.m_14057_(originPos) ^ level.m_7328_());
    }

    public abstract int size();

    public WorldGenLevel level() {
        return level;
    }

    public BlockPos originPos() {
        return originPos;
    }

    public T target() {
        return target;
    }

    protected Random random() {
        return random;
    }
}
