// Stand-in for Minecraft's NormalNoise: smooth noise in -1..1 summed over octaves (value noise on a lattice hashed
// from a seed, interpolated smoothly), the first octave at a scale of 2^firstOctave.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public class NormalNoise
{
    private final long seed;
    private final int firstOctave;
    private final double[] amplitudes;

    private NormalNoise(final long seed, final int firstOctave, final double[] amplitudes)
    {
        this.seed = seed;
        this.firstOctave = firstOctave;
        this.amplitudes = amplitudes;
    }

    /**
     * Draws one long seed, where Minecraft's builds two Perlin noises from random.
     */
    public static NormalNoise create(final RandomSource random, final int firstOctave, final double... amplitudes)
    {
        return new NormalNoise(random.nextLong(), firstOctave, amplitudes);
    }

    public double getValue(final double x, final double y, final double z)
    {
        double value = 0, total = 0;
        for (int i = 0; i < amplitudes.length; i++)
        {
            final double scale = Math.pow(2, firstOctave + i);
            value += amplitudes[i] * octave(i, x * scale, y * scale, z * scale);
            total += Math.abs(amplitudes[i]);
        }
        // Divides by the summed absolute amplitudes, so amplitudes 1 and 0.5 divide by 1.5.
        // Minecraft's version instead scales the sum of two Perlin noises by a factor.
        return total == 0 ? 0 : value / total;
    }

    private double octave(final int octave, final double x, final double y, final double z)
    {
        final int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        final double fx = smooth(x - x0), fy = smooth(y - y0), fz = smooth(z - z0);
        double result = 0;
        for (int dx = 0; dx <= 1; dx++) for (int dy = 0; dy <= 1; dy++) for (int dz = 0; dz <= 1; dz++)
        {
            final double weight = (dx == 0 ? 1 - fx : fx) * (dy == 0 ? 1 - fy : fy) * (dz == 0 ? 1 - fz : fz);
            result += weight * lattice(octave, x0 + dx, y0 + dy, z0 + dz);
        }
        return result;
    }

    private static double smooth(final double t) { return t * t * (3 - 2 * t); }

    /** A value in -1..1 fixed for the lattice point. */
    private double lattice(final int octave, final int x, final int y, final int z)
    {
        long h = seed ^ octave * 0x9E3779B97F4A7C15L ^ x * 0x632BE59BD9B4E019L ^ y * 0x85157AF5L ^ z * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ h >>> 33) * 0xFF51AFD7ED558CCDL;
        h = (h ^ h >>> 33) * 0xC4CEB9FE1A85EC53L;
        h ^= h >>> 33;
        return (h >>> 11) / (double) (1L << 53) * 2 - 1;
    }
}
