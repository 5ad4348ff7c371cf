package com.melravex.world.asgard.gen;

import com.melravex.world.realm.RealmNoise;

/**
 * Deterministic noise for the Asgard generator, on top of the realms' {@link RealmNoise}. Callers pre-scale their coordinates, so one lattice cell is one
 * unit of the arguments.
 */
final class Noise {
    private Noise() {
    }

    /** Hash of a lattice column to [0,1): unlike {@link RealmNoise#hash}, never 1.0. */
    static double hash(int x, int z, long seed) {
        return mix(x * 7146057691288625177L ^ z * -7046029254386353131L
                ^ seed * -7723592293110705685L);
    }

    /** Hash of a lattice cell to [0,1). */
    static double hash3(int x, int y, int z, long seed) {
        return mix(x * 7146057691288625177L ^ y * 5981354932150193411L
                ^ z * -7046029254386353131L ^ seed * -7723592293110705685L);
    }

    private static double mix(long h) {
        // Xor-shift and multiply, so neighbouring cells get unrelated values.
        h ^= h >>> 31;
        h *= -4658895280553007687L;
        h ^= h >>> 29;
        // 24 bits over 2^24, so 1.0 itself is never returned.
        return (h >>> 11 & 0xFFFFFFL) / 16777216.0;
    }

    static double smoothstep(double e0, double e1, double x) {
        double t = Math.max(0.0, Math.min(1.0, (x - e0) / (e1 - e0)));
        return t * t * (3.0 - 2.0 * t);
    }

    /** Smoothly interpolated value noise in [0,1], one lattice cell per unit. */
    static double value(double x, double z, long seed) {
        return RealmNoise.value(x, z, 1.0, seed);
    }

    /** Fractal noise in [0,1]: octaves of {@link #value} at halving amplitude and doubling rate. */
    static double fbm(double x, double z, long seed, int octaves) {
        return RealmNoise.fbm(x, z, 1.0, octaves, seed);
    }

    /** Ridged fractal noise in [0,1]: sharp crests where the value noise crosses its midpoint. */
    static double ridged(double x, double z, long seed, int octaves) {
        double sum = 0;
        double amp = 1;
        double norm = 0;
        for (int o = 0; o < octaves; o++) {
            double r = 1.0 - Math.abs(value(x, z, seed + o * 31L) * 2.0 - 1.0);
            sum += r * r * amp;
            norm += amp;
            amp *= 0.5;
            x *= 2.0;
            z *= 2.0;
        }
        return sum / norm;
    }

    /**
     * Noise in [-1,1] around a circle: value noise sampled on a circle of radius {@code freq}, so
     * it is 2&pi;-periodic in theta for any frequency and has about {@code freq} features per
     * radian.
     */
    static double angular(double theta, long seed, double freq) {
        return value(Math.cos(theta) * freq, Math.sin(theta) * freq, seed) * 2.0 - 1.0;
    }
}
