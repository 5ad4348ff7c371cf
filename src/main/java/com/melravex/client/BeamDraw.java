package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The shared "energy lance" look: layered bands of quads coloured by a palette
 * along the beam, a pulsing muzzle flare, an end flare, and a white core at the
 * impact site. Beams differ only in palette, widths and alphas.
 */
public final class BeamDraw {
    private BeamDraw() {}

    /**
     * Muzzle offset in the pose's space. It is copied before each transform because
     * transformPosition writes its result into the vector it is given.
     */
    private static final Vector3f MUZZLE = new Vector3f(0.5f, 0.2875f, -0.05f);
    /**
     * Vertices are already in render space, so they pass through an unchanged matrix. Nothing ever
     * modifies this one.
     */
    private static final Matrix4f IDENTITY = new Matrix4f();

    /** The beam's far point: the ray's first block/entity hit, or {@code range}. */
    public static Vec3 end(Player holder, float partial, double range) {
        Vec3 eye = holder.getEyePosition(partial);
        Vec3 look = holder.getViewVector(partial);
        Vec3 far = eye.add(look.scale(range));
        BlockHitResult block = holder.level().clip(new ClipContext(eye, far,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, holder));
        // Squared distance to the nearest hit so far. A block miss starts at range², so any entity
        // hit within range can still win.
        double best = block.getType() == HitResult.Type.MISS ? range * range
                : block.getLocation().distanceToSqr(eye);
        Vec3 end = block.getType() == HitResult.Type.MISS ? far : block.getLocation();
        // The box sweeps the whole ray. The extra 1.5 catches entities whose inflated boxes reach
        // the ray from just outside it.
        AABB search = holder.getBoundingBox().expandTowards(look.scale(range)).inflate(1.5);
        for (Entity e : holder.level().getEntities(holder, search,
                e -> e instanceof LivingEntity && e.isAlive() && e.isPickable() && !e.isSpectator())) {
            // The target is widened by 0.2 plus its pick radius, making thin or small entities
            // easier to hit.
            Optional<Vec3> hit = e.getBoundingBox().inflate(0.2 + e.getPickRadius()).clip(eye, far);
            // Strict less-than: on a tie the block hit is kept.
            if (hit.isPresent() && hit.get().distanceToSqr(eye) < best) {
                best = hit.get().distanceToSqr(eye);
                end = hit.get();
            }
        }
        return end;
    }

    /** A world-space point in the current render space: made camera-relative,
     *  rotated by the inverse camera rotation, then taken through the inverse of
     *  the current model view matrix. */
    public static Vector3f toRenderSpace(Vec3 world, ItemDisplayContext context) {
        Camera cam = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3 c = cam.getPosition();
        Vector3f v = new Vector3f((float) (world.x - c.x), (float) (world.y - c.y), (float) (world.z - c.z));
        // For the unit camera rotation the conjugate is its inverse, so this undoes the view
        // rotation.
        v.rotate(new Quaternionf(cam.rotation()).conjugate());
        // The model view matrix is copied first because invert() works in place.
        return new Matrix4f(RenderSystem.getModelViewMatrix()).invert().transformPosition(v);
    }

    /** The muzzle point (mid-barrel), in the pose's space. */
    public static Vector3f muzzle(PoseStack pose) {
        return pose.last().pose().transformPosition(new Vector3f(MUZZLE));
    }

    /**
     * Draw the lance from the muzzle to the ray's end. Each layer is a strip of
     * quads widened by a per-segment perpendicular; layer 0 is drawn whitish at
     * full width, the others taper slightly toward the end.
     *
     * @param widths  per-layer beam half-width at the muzzle, in layer order.
     * @param alphas  per-layer alpha, same order.
     */
    public static void beam(PoseStack pose, MultiBufferSource buffer, Player holder,
            ItemDisplayContext context, float partial, double range, float time,
            Palette palette, float[] widths, float[] alphas) {
        Vector3f a = muzzle(pose);
        Vector3f b = toRenderSpace(end(holder, partial, range), context);
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        // The pulse swings width and flare size between 0.88 and 1.12.
        float pulse = 1.0f + 0.12f * Mth.sin(time * 1.3f);
        int segments = 16;
        for (int layer = 0; layer < widths.length; layer++) {
            float w = widths[layer] * pulse;
            for (int i = 0; i < segments; i++) {
                float t0 = (float) i / segments, t1 = (float) (i + 1) / segments;
                Vector3f p0 = new Vector3f(a).lerp(b, t0);
                Vector3f p1 = new Vector3f(a).lerp(b, t1);
                // Layers other than 0 narrow to 75% at the far end. For example, a half-width of
                // 0.1 becomes 0.075 at t = 1.
                Vector3f s0 = side(p0, p1, w * (layer == 0 ? 1f : 1f - 0.25f * t0));
                Vector3f s1 = side(p0, p1, w * (layer == 0 ? 1f : 1f - 0.25f * t1));
                float[] c0 = rgb(palette, layer, time, t0);
                float[] c1 = rgb(palette, layer, time, t1);
                // alphas must be at least as long as widths, or this indexes past its end.
                quad(vc, p0, p1, s0, s1, c0, c1, alphas[layer]);
            }
        }
        // Layer 1 is passed so the flares get the untinted palette colour.
        flare(vc, a, 0.35f * pulse, rgb(palette, 1, time, 0f), 0.8f);
        flare(vc, b, 0.9f * pulse, rgb(palette, 1, time, 1f), 0.7f);
        // The far end gets two flares: a wide coloured glow, then a small white core over it.
        flare(vc, b, 0.4f * pulse, new float[] {1f, 1f, 1f}, 0.9f);
    }

    private static float[] rgb(Palette palette, int layer, float time, float t) {
        float[] c = palette.at(time, t);
        if (layer == 0) {
            // Layer 0: palette colour lightly tinted over a whitish core.
            return new float[] {0.75f + c[0] * 0.25f, 0.75f + c[1] * 0.25f, 0.75f + c[2] * 0.25f};
        }
        return c;
    }

    private static Vector3f side(Vector3f p0, Vector3f p1, float w) {
        Vector3f dir = new Vector3f(p1).sub(p0);
        Vector3f mid = new Vector3f(p0).add(p1).mul(0.5f);
        // This is perpendicular to both the segment and the line from the render-space origin to
        // its middle, so the strip shows its broad side toward that origin.
        Vector3f s = dir.cross(mid, new Vector3f());
        // The cross product vanishes when the segment is zero length or points at the origin. A
        // fixed up vector stands in for it.
        if (s.lengthSquared() < 1e-8f) {
            s.set(0f, 1f, 0f);
        }
        return s.normalize().mul(w);
    }

    private static void quad(VertexConsumer vc, Vector3f p0, Vector3f p1, Vector3f s0, Vector3f s1,
            float[] c0, float[] c1, float alpha) {
        // The first four vertices and the last four are the same quad with opposite windings, so
        // it shows from both sides.
        vertex(vc, p0.x - s0.x, p0.y - s0.y, p0.z - s0.z, c0, alpha);
        vertex(vc, p1.x - s1.x, p1.y - s1.y, p1.z - s1.z, c1, alpha);
        vertex(vc, p1.x + s1.x, p1.y + s1.y, p1.z + s1.z, c1, alpha);
        vertex(vc, p0.x + s0.x, p0.y + s0.y, p0.z + s0.z, c0, alpha);
        vertex(vc, p0.x + s0.x, p0.y + s0.y, p0.z + s0.z, c0, alpha);
        vertex(vc, p1.x + s1.x, p1.y + s1.y, p1.z + s1.z, c1, alpha);
        vertex(vc, p1.x - s1.x, p1.y - s1.y, p1.z - s1.z, c1, alpha);
        vertex(vc, p0.x - s0.x, p0.y - s0.y, p0.z - s0.z, c0, alpha);
    }

    /** A camera-facing glow disc at a point: a soft centre fading to transparent edges. */
    public static void flare(VertexConsumer vc, Vector3f p, float r, float[] c, float alpha) {
        // The disc faces the render-space origin. A point at the origin has no direction, so
        // nothing is drawn.
        Vector3f n = new Vector3f(p).negate();
        if (n.lengthSquared() < 1e-6f) {
            return;
        }
        n.normalize();
        // Swap the reference axis when n is nearly vertical, so the cross product below stays well
        // defined.
        Vector3f up = Math.abs(n.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f right = up.cross(n, new Vector3f()).normalize();
        Vector3f upv = n.cross(right, new Vector3f()).normalize();
        int seg = 14;
        for (int i = 0; i < seg; i++) {
            float a0 = (float) Math.PI * 2 * i / seg, a1 = (float) Math.PI * 2 * (i + 1) / seg;
            Vector3f e0 = new Vector3f(right).mul(Mth.cos(a0) * r).add(new Vector3f(upv).mul(Mth.sin(a0) * r)).add(p);
            Vector3f e1 = new Vector3f(right).mul(Mth.cos(a1) * r).add(new Vector3f(upv).mul(Mth.sin(a1) * r)).add(p);
            // Each wedge is a triangle sent as a quad with the centre repeated, in both windings.
            // The edges carry alpha 0, so the glow fades outward.
            vertex(vc, p.x, p.y, p.z, c, alpha);
            vertex(vc, e0.x, e0.y, e0.z, c, 0f);
            vertex(vc, e1.x, e1.y, e1.z, c, 0f);
            vertex(vc, p.x, p.y, p.z, c, alpha);
            vertex(vc, p.x, p.y, p.z, c, alpha);
            vertex(vc, e1.x, e1.y, e1.z, c, 0f);
            vertex(vc, e0.x, e0.y, e0.z, c, 0f);
            vertex(vc, p.x, p.y, p.z, c, alpha);
        }
    }

    private static void vertex(VertexConsumer vc, float x, float y, float z, float[] c, float a) {
        vc.addVertex(IDENTITY, x, y, z).setColor(c[0], c[1], c[2], a);
    }

    /** A beam colour for a time and an along-length position {@code t} (0..1),
     *  as an RGB triple for the {@link RenderType#lightning} pipeline. */
    public interface Palette {
        float[] at(float time, float t);
    }

    /** Vibrant violet energy lance. */
    public static final Palette PURPLE = (time, t) -> new float[] {0.72f, 0.32f, 1.0f};

    /** Blue stream with silvery striations. */
    public static final Palette BUBBLE = (time, t) -> {
        // k runs 0..1. The factor of 12 on t gives about two light stripes along the beam.
        float k = 0.5f + 0.5f * Mth.sin(time * 0.4f - t * 12f);
        // Example: k = 1 gives {1.0, 0.75, 0.8}, and k = 0 gives {0.7, 0.75, 1.0}.
        return new float[] {0.70f + 0.30f * k, 0.75f, 1.0f - 0.20f * k};
    };

    /** Pastel hues that roll down the beam and animate over time. */
    public static final Palette COSMIC = (time, t) -> {
        // Java's % keeps the sign, so the +1 and second % bring negatives into 0..1. Example: time
        // 0, t 1 gives -0.8, which becomes 0.2.
        int rgb = Mth.hsvToRgb(((time * 0.025f - t * 0.8f) % 1f + 1f) % 1f, 0.65f, 1.0f);
        return new float[] {((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f};
    };
}
