// Stand-in for Minecraft's RandomSource: the game's random number source, here backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource
{
    static RandomSource create() { return of(new Random()); }

    default int nextIntBetweenInclusive(final int min, final int max) { return min + nextInt(max - min + 1); }

    default int m_216332_(final int min, final int max) { return nextIntBetweenInclusive(min, max); }

    static RandomSource m_216327_() { return create(); }

    static RandomSource create(final long seed) { return of(new Random(seed)); }

    private static RandomSource of(final Random random)
    {
        return new RandomSource()
        {
            @Override public int nextInt() { return random.nextInt(); }
            @Override public int nextInt(final int bound) { return random.nextInt(bound); }
            @Override public long nextLong() { return random.nextLong(); }
            @Override public float nextFloat() { return random.nextFloat(); }
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public boolean nextBoolean() { return random.nextBoolean(); }
            @Override public void setSeed(final long seed) { random.setSeed(seed); }
        };
    }

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);

    default void m_188584_(final long seed) { setSeed(seed); }
}
