// Plain stand-in for the host class net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Impl(new Random()); }
    static RandomSource create(long seed) { return new Impl(new Random(seed)); }
    /**
     * Gives the same plain wrapper as create() in this stub, while Minecraft returns a separate
     * source class built for use across threads.
     */
    static RandomSource createNewThreadSafe() { return create(); }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int min, int max) { return min + nextInt(max - min); }
    default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }
    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }
    default void consumeCount(int n) { for (int i = 0; i < n; i++) nextInt(); }

    final class Impl implements RandomSource {
        private final Random random;
        Impl(Random random) { this.random = random; }
        @Override public RandomSource fork() { return new Impl(new Random(random.nextLong())); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
