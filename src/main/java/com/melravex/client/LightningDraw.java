package com.melravex.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Procedural jagged lightning: a random crawl over a box's surface, drawn
 *  as tapered, double-sided ribbons with a bright core and a wider halo. */
public final class LightningDraw {

    // Default colours, {r, g, b, alpha}.
    private static final float[] CORE = {0.78F, 0.90F, 1.00F, 0.85F};
    /**
     * Both colours are multiplied by the alpha passed to bolt.
     */
    private static final float[] HALO = {0.25F, 0.50F, 1.00F, 0.32F};

    private LightningDraw() {}

    /** A random walk from a point on the box's surface; every point is
     *  snapped back onto the surface, except that the last may stray off. */
    public static List<Vector3f> crawl(RandomSource r, float[] min, float[] max,
                                       int segments, float step) {
        List<Vector3f> pts = new ArrayList<>();
        Vector3f p = new Vector3f(
                min[0] + r.nextFloat() * (max[0] - min[0]),
                min[1] + r.nextFloat() * (max[1] - min[1]),
                min[2] + r.nextFloat() * (max[2] - min[2]));
        // The start is random inside the box, then pushed onto its nearest face.
        onSurface(p, min, max);
        pts.add(new Vector3f(p));
        // Normalised Gaussian components give a direction with no bias toward any axis.
        Vector3f dir = new Vector3f((float) r.nextGaussian(),
                (float) r.nextGaussian(), (float) r.nextGaussian()).normalize();
        for (int i = 0; i < segments; i++) {
            // Turn a little each segment, so the crawl meanders.
            Vector3f jitter = new Vector3f((float) r.nextGaussian(),
                    (float) r.nextGaussian(), (float) r.nextGaussian());
            // The jitter is scaled by 0.8 against a unit direction, so turns are sharp but the
            // heading carries over.
            dir.add(jitter.mul(0.8F)).normalize();
            // Each step is 0.6 to 1.4 times step long.
            p.add(new Vector3f(dir).mul(step * (0.6F + r.nextFloat() * 0.8F)));
            // The last point is snapped only 70% of the time; otherwise the tip is left off the
            // surface like a spark.
            if (i < segments - 1 || r.nextFloat() < 0.7F) {
                onSurface(p, min, max);
            }
            pts.add(new Vector3f(p));
        }
        return pts;
    }

    /**
     * Clamps the point into the box, then moves the coordinate nearest a face onto that face. On a
     * tie, the lower axis and the low face win, because the tests are strict.
     */
    private static void onSurface(Vector3f p, float[] min, float[] max) {
        float[] c = {p.x, p.y, p.z};
        int axis = 0;
        boolean high = false;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            c[i] = Math.max(min[i], Math.min(max[i], c[i]));
            float dLow = c[i] - min[i];
            float dHigh = max[i] - c[i];
            if (dLow < best) { best = dLow; axis = i; high = false; }
            if (dHigh < best) { best = dHigh; axis = i; high = true; }
        }
        c[axis] = high ? max[axis] : min[axis];
        p.set(c[0], c[1], c[2]);
    }

    /** Draws the path in the default colours: a wide halo under a narrow core. */
    public static void bolt(Matrix4f m, VertexConsumer vc, List<Vector3f> pts,
                            float width, float alpha) {
        // The halo is 3.2 times wider and drawn first, then the core over it.
        strip(m, vc, pts, width * 3.2F, HALO, alpha);
        strip(m, vc, pts, width, CORE, alpha);
    }

    /** {@link #bolt} with explicit colours. */
    public static void bolt(Matrix4f m, VertexConsumer vc, List<Vector3f> pts,
                            float width, float alpha, float[] core, float[] halo) {
        strip(m, vc, pts, width * 3.2F, halo, alpha);
        strip(m, vc, pts, width, core, alpha);
    }

    /** One layer: a width-expanded strip plus its lateral twin, every quad
     *  drawn and back-faced so the ribbon reads from any angle. */
    private static void strip(Matrix4f m, VertexConsumer vc, List<Vector3f> pts,
                              float w, float[] c, float alpha) {
        // Fewer than two points draw nothing.
        for (int i = 0; i + 1 < pts.size(); i++) {
            Vector3f a = pts.get(i);
            Vector3f b = pts.get(i + 1);
            Vector3f d = new Vector3f(b).sub(a);
            // A zero-length segment is skipped, since normalising it would give NaN.
            if (d.lengthSquared() < 1.0E-8F) {
                continue;
            }
            d.normalize();
            // Any axis not parallel to the bolt for the ribbon's flat axis.
            Vector3f up = Math.abs(d.y) > 0.9F ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
            Vector3f s1 = new Vector3f(d).cross(up).normalize().mul(w);
            // s2 is perpendicular to both the bolt and s1, so the two ribbons cross at right
            // angles.
            Vector3f s2 = new Vector3f(d).cross(s1).normalize().mul(w);
            // Widths are set per node and shared by neighbouring segments, so the ribbon has no
            // steps at the joints.
            float t0 = taper(i, pts.size());
            float t1 = taper(i + 1, pts.size());
            quad(m, vc, a, b, s1, t0, t1, c, alpha);
            quad(m, vc, a, b, s2, t0, t1, c, alpha);
        }
    }

    /** Nodes thick mid-bolt, thin at both ends. */
    private static float taper(int i, int n) {
        // t runs from 0 at the first node to 1 at the last. The factor 1.15 makes the sine reach
        // its peak of 1 at t ≈ 0.43 and its end value of 0.35 from t ≈ 0.87 onward; the first node
        // is also 0.35.
        float t = i / (float) (n - 1);
        return 0.35F + 0.65F * (float) Math.sin(Math.PI * Math.min(1.0, t * 1.15));
    }

    private static void quad(Matrix4f m, VertexConsumer vc, Vector3f a, Vector3f b,
                             Vector3f s, float ta, float tb, float[] c, float alpha) {
        // The colour's alpha times the caller's: the halo at 0.90 gives 0.32 × 0.90 = 0.288.
        float al = c[3] * alpha;
        // Each end spreads by ±s times that node's taper.
        v(m, vc, a.x - s.x * ta, a.y - s.y * ta, a.z - s.z * ta, c, al);
        v(m, vc, a.x + s.x * ta, a.y + s.y * ta, a.z + s.z * ta, c, al);
        v(m, vc, b.x + s.x * tb, b.y + s.y * tb, b.z + s.z * tb, c, al);
        v(m, vc, b.x - s.x * tb, b.y - s.y * tb, b.z - s.z * tb, c, al);
        // Reverse winding: rendered from either side.
        v(m, vc, b.x - s.x * tb, b.y - s.y * tb, b.z - s.z * tb, c, al);
        v(m, vc, b.x + s.x * tb, b.y + s.y * tb, b.z + s.z * tb, c, al);
        v(m, vc, a.x + s.x * ta, a.y + s.y * ta, a.z + s.z * ta, c, al);
        v(m, vc, a.x - s.x * ta, a.y - s.y * ta, a.z - s.z * ta, c, al);
    }

    private static void v(Matrix4f m, VertexConsumer vc, float x, float y, float z, float[] c, float a) {
        vc.addVertex(m, x, y, z).setColor(c[0], c[1], c[2], a);
    }
}
