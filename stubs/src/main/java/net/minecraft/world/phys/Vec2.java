// Plain stand-in for the host class net.minecraft.world.phys.Vec2.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0, 0);
    public final float x, y;

    public Vec2(float x, float y) { this.x = x; this.y = y; }

    public Vec2 scale(float f) { return new Vec2(x * f, y * f); }
    public float dot(Vec2 o) { return x * o.x + y * o.y; }
    public Vec2 add(Vec2 o) { return new Vec2(x + o.x, y + o.y); }
    public Vec2 add(float f) { return new Vec2(x + f, y + f); }
    public Vec2 negated() { return new Vec2(-x, -y); }
    public float length() { return (float) Math.sqrt(lengthSquared()); }
    public float lengthSquared() { return x * x + y * y; }
    public Vec2 normalized() { float l = length(); return l < 1.0E-4f ? ZERO : new Vec2(x / l, y / l); }
    public float distanceToSqr(Vec2 o) { float a = o.x - x, b = o.y - y; return a * a + b * b; }
    public boolean equal(Vec2 o) { return x == o.x && y == o.y; }
}
