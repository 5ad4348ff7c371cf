package com.melravex.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Ribbon strips in world space, for the support tendrils. */
public final class RibbonDraw {
    private RibbonDraw() {}

    /** A ribbon between a and b, half-width {@code width}, made of two crossed strips. */
    public static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float width,
                              float r, float g, float bl, float alpha) {
        Vec3 d = b.subtract(a);
        // A near-zero segment has no direction to build strips from, so nothing is drawn.
        if (d.lengthSqr() < 1e-6) return;
        d = d.normalize();
        // Near-vertical d is swapped to the X axis as helper, since its cross product with Y would
        // almost vanish.
        Vec3 up = Math.abs(d.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 side = d.cross(up).normalize().scale(width);
        Vec3 face = d.cross(side).normalize().scale(width); // second ribbon axis
        // two cross sections at right angles, so the ribbon reads from every view
        for (Vec3 s : new Vec3[]{side, face}) {
            Vec3[] q = {a.subtract(s), b.subtract(s), b.add(s), a.add(s)};
            // front and back faces
            for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
                vc.addVertex(m, (float) q[k].x, (float) q[k].y, (float) q[k].z).setColor(r, g, bl, alpha);
            }
        }
    }

    /** A wavering ribbon between a and b; {@code time} animates the wave. */
    public static void tendril(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float width,
                               float time, float r, float g, float bl, float alpha) {
        // Ten segments, the first starting exactly at a.
        int n = 10;
        Vec3 prev = a;
        for (int i = 1; i <= n; i++) {
            float t = (float) i / n;
            // sway off the line, tapering to zero at the ends
            double wob = Math.sin(time * 0.6 + i * 1.3) * 0.25 * Math.sin(t * Math.PI);
            Vec3 p = a.lerp(b, t).add(wob, Math.cos(time * 0.5 + i) * 0.2 * Math.sin(t * Math.PI), -wob);
            ribbon(vc, m, prev, p, width, r, g, bl, alpha);
            prev = p;
        }
    }
}
