package com.dranonor.minecraft.forge.math;

import java.util.Random;

import net.minecraft.util.RandomSource;

/**
 * A java.util.Random that draws from a game RandomSource, for code written against Random.
 */
public class RandomWrapper extends Random
{
    private final RandomSource source;

    protected RandomWrapper(final RandomSource source)
    {
        this.source = source;
    }

    public static Random of(final RandomSource source)
    {
        return new RandomWrapper(source);
    }

    /**
     * Every other draw of Random (ints in a range, longs, doubles, booleans) is built on this one.
     */
    @Override
    protected int next(final int bits)
    {
        return source.nextInt() >>> (32 - bits);
    }
}
