// Plain stand-in for the host class net.minecraft.util.Mth.
package net.minecraft.util;

import java.util.UUID;

public final class Mth {
    private Mth() {}
    public static final float PI = (float) Math.PI, HALF_PI = (float) (Math.PI / 2), TWO_PI = (float) (Math.PI * 2);
    public static final float DEG_TO_RAD = PI / 180.0F, RAD_TO_DEG = 180.0F / PI, EPSILON = 1.0E-5F;
    public static final float SQRT_OF_TWO = (float) Math.sqrt(2.0);

    /**
     * sin and cos here return the exact Math result cast to float. The game's versions read a
     * 65536-entry lookup table instead, so results can differ slightly in the low bits, and values
     * that match the game here may not match it exactly.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static long lfloor(double v) { return (long) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int abs(int v) { return Math.abs(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double clampedLerp(double a, double b, double t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static float clampedLerp(float a, float b, float t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static int lerpInt(float t, int a, int b) { return a + floor(t * (b - a)); }
    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
    public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }
    public static double map(double v, double a0, double a1, double b0, double b1) { return lerp(inverseLerp(v, a0, a1), b0, b1); }
    public static float map(float v, float a0, float a1, float b0, float b1) { return lerp(inverseLerp(v, a0, a1), b0, b1); }
    public static double clampedMap(double v, double a0, double a1, double b0, double b1) { return clampedLerp(b0, b1, inverseLerp(v, a0, a1)); }
    public static float clampedMap(float v, float a0, float a1, float b0, float b1) { return clampedLerp(b0, b1, inverseLerp(v, a0, a1)); }
    public static float frac(float v) { return v - floor(v); }
    public static double frac(double v) { return v - lfloor(v); }
    public static int sign(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }
    public static float square(float v) { return v * v; }
    public static double square(double v) { return v * v; }
    public static int square(int v) { return v * v; }
    /**
     * This is plain Math.atan2. The game's Mth.atan2 uses a faster table-based approximation, so
     * its angles can differ from these by a tiny amount.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static float invSqrt(float v) { return 1.0F / (float) Math.sqrt(v); }
    public static double invSqrt(double v) { return 1.0 / Math.sqrt(v); }
    public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static double lengthSquared(double x, double y) { return x * x + y * y; }
    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }
    public static int floorDiv(int a, int b) { return Math.floorDiv(a, b); }
    public static boolean equal(float a, float b) { return Math.abs(b - a) < EPSILON; }
    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }
    public static float wrapDegrees(float v) {
        float f = v % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static double wrapDegrees(double v) {
        double d = v % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
    public static int wrapDegrees(int v) {
        int i = v % 360;
        if (i >= 180) i -= 360;
        if (i < -180) i += 360;
        return i;
    }
    public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }
    public static float degreesDifferenceAbs(float a, float b) { return Math.abs(degreesDifference(a, b)); }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    public static double rotLerp(double t, double a, double b) { return a + t * wrapDegrees(b - a); }
    public static float rotateIfNecessary(float cur, float target, float max) { return target - clamp(degreesDifference(cur, target), -max, max); }
    public static float approach(float cur, float target, float step) { return cur + clamp(target - cur, -Math.abs(step), Math.abs(step)); }
    public static float approachDegrees(float cur, float target, float step) { return approach(cur, cur + degreesDifference(cur, target), step); }
    public static float smoothstep(float x) { return x * x * (3 - 2 * x); }
    public static double smoothstep(double x) { return x * x * x * (x * (x * 6 - 15) + 10); }
    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
    public static float randomBetween(RandomSource r, float min, float max) { return r.nextFloat() * (max - min) + min; }
    public static int randomBetweenInclusive(RandomSource r, int min, int max) { return r.nextInt(max - min + 1) + min; }
    public static UUID createInsecureUUID(RandomSource r) {
        return new UUID(r.nextLong() & -61441L | 16384L, r.nextLong() & 4611686018427387903L | Long.MIN_VALUE);
    }
    public static int color(float r, float g, float b) { return color(floor(r * 255.0F), floor(g * 255.0F), floor(b * 255.0F)); }
    public static int color(int r, int g, int b) { return (r << 16) | (g << 8) | b; }
    public static int hsvToRgb(float h, float s, float v) {
        int sector = (int) (h * 6.0F) % 6;
        float f = h * 6.0F - (float) Math.floor(h * 6.0F);
        float p = v * (1.0F - s), q = v * (1.0F - f * s), t = v * (1.0F - (1.0F - f) * s);
        float r, g, b;
        // floorMod folds a negative sector into 0..5, so a negative hue still gives a colour here.
        // For example, h = -0.5 gives h * 6 = -3, so the sector is -3 % 6 = -3, which floorMod
        // turns into case 3. The game's version has no such fold and throws a RuntimeException for
        // any sector outside 0..5.
        switch (Math.floorMod(sector, 6)) {
            case 0 -> { r = v; g = t; b = p; }
            case 1 -> { r = q; g = v; b = p; }
            case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; }
            case 4 -> { r = t; g = p; b = v; }
            default -> { r = v; g = p; b = q; }
        }
        return clamp((int) (r * 255.0F), 0, 255) << 16 | clamp((int) (g * 255.0F), 0, 255) << 8 | clamp((int) (b * 255.0F), 0, 255);
    }
    public static long getSeed(int x, int y, int z) {
        long l = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }
    public static int ceillog2(int v) { return 32 - Integer.numberOfLeadingZeros(Math.max(v - 1, 0)); }
}
