package com.melravex.world.realm;

/**
 * Deterministic value noise for the realms. No external dependencies: every field is produced by
 * integer hashing plus smoothstep interpolation, so the same (seed-salt, x, z) always yields the
 * same terrain.
 */
public final class RealmNoise {
    private RealmNoise() {}

    /** Hash of integer lattice coordinates to [0,1]. */
    public static double hash(long x, long z, long seed) {
        // Three lattice coordinates are multiplied by distinct odd constants and then xor-shift
        // mixed, so neighbouring cells get unrelated values.
        long h = x * 7146057691288625177L ^ z * -7046029254386353131L ^ seed * -7723592293110705685L;
        h ^= h >>> 31;
        h *= -4658895280553007687L;
        h ^= h >>> 29;
        // Takes 24 bits and divides by 2^24 - 1, so both 0.0 and 1.0 can be returned.
        return (h >>> 11 & 0xFFFFFFL) / 16777215.0;
    }

    private static double smooth(double t) {
        // Smoothstep 3t² - 2t³ has zero slope at 0 and 1, so adjacent cells join without creases.
        return t * t * (3.0 - 2.0 * t);
    }

    /** Smoothly interpolated value noise at a point, with the given feature scale (blocks). */
    public static double value(double x, double z, double scale, long seed) {
        double fx = x / scale;
        double fz = z / scale;
        // Floor rather than a cast, so negative coordinates land in the correct cell and fx - ix
        // stays in [0,1).
        long ix = (long) Math.floor(fx);
        long iz = (long) Math.floor(fz);
        double tx = smooth(fx - ix);
        double tz = smooth(fz - iz);
        double a = hash(ix, iz, seed);
        double b = hash(ix + 1, iz, seed);
        double c = hash(ix, iz + 1, seed);
        double d = hash(ix + 1, iz + 1, seed);
        // Bilinear blend of the four corners: lerp along x on both z edges, then lerp those by tz.
        return a + (b - a) * tx + ((c + (d - c) * tx) - (a + (b - a) * tx)) * tz;
    }

    /** Fractal noise: a few octaves of {@link #value} summed at halving amplitude and scale. */
    public static double fbm(double x, double z, double scale, int octaves, long seed) {
        double sum = 0;
        double amp = 1;
        double norm = 0;
        for (int o = 0; o < octaves; o++) {
            // Each octave gets its own seed so the layers do not line up.
            sum += value(x, z, scale, seed + o * 31L) * amp;
            norm += amp;
            amp *= 0.5;
            scale *= 0.5;
        }
        // Dividing by the summed amplitudes keeps the result in [0,1]; 3 octaves give norm 1.75.
        // Octaves must be at least 1, or this is 0/0 (NaN).
        return sum / norm;
    }

    /** Ridged noise: sharp ridge lines where the value noise crosses its midpoint. */
    public static double ridge(double x, double z, double scale, long seed) {
        // Maps [0,1] to [-1,1] and inverts its magnitude, so the result is 1 where value is 0.5
        // and 0 at either extreme.
        return 1.0 - Math.abs(value(x, z, scale, seed) * 2 - 1);
    }
}
