package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.container.ContainerKind;
import com.melravex.knowhere.CollectorMachineEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The collector machine: a base frame with two posts, a pair of jaws holding
 * the captured container at the centre (a three-fingered clamp, or a square
 * press for the Tesseract), and the per-kind effects while it opens.
 */
public class CollectorMachineRenderer extends EntityRenderer<CollectorMachineEntity> {
    private static final ResourceLocation WHITE =
            MelravexMod.id("textures/misc/white.png");

    // Tapered jaws: full hub off the slide, fingers reaching in to the cradle.
    private static final float HUB = 0.72F, TOOTH_R = 0.30F, REACH = 0.58F;
    private static final float SCALE = 1.5F;

    private final ContainerRenderer artifacts;
    private final ItemRenderer items;

    public CollectorMachineRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.artifacts = new ContainerRenderer(context);
        this.items = context.getItemRenderer();
    }

    /**
     * Eased turn of the clamp over the capture window: Aether from 12% to 50%,
     * every other kind from 15% to 60%. 0 before the capture starts.
     */
    private static float turn(ContainerKind kind, float p) {
        if (p < 0f) return 0f;
        // Linear ramp over the window. For Aether, p 0.31 gives t = 0.19 / 0.38 = 0.5, which eases
        // to 0.5.
        float t = kind == ContainerKind.AETHER
                ? Mth.clamp((p - 0.12f) / 0.38f, 0f, 1f)
                : Mth.clamp((p - 0.15f) / 0.45f, 0f, 1f);
        // Smoothstep: zero slope at both ends, so the turn starts and stops without a jerk.
        return t * t * (3f - 2f * t);
    }

    /**
     * Eased outward snap of the clamp fingers: Aether from 55% to 90%, every
     * other kind from 65% to 90%. 0 before the capture starts.
     */
    private static float split(ContainerKind kind, float p) {
        if (p < 0f) return 0f;
        // For other kinds, p 0.775 gives t = 0.125 / 0.25 = 0.5.
        float t = kind == ContainerKind.AETHER
                ? Mth.clamp((p - 0.55f) / 0.35f, 0f, 1f)
                : Mth.clamp((p - 0.65f) / 0.25f, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    @Override
    public void render(CollectorMachineEntity machine, float yaw, float partial,
                       PoseStack pose, MultiBufferSource buffer, int light) {
        float time = machine.tickCount + partial;
        float p = machine.progress(partial);
        ContainerKind kind = machine.kind();
        // All solid parts use one white texture and get their colour from vertex colours.
        VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(WHITE));
        int overlay = OverlayTexture.NO_OVERLAY;
        float[] metal = {0.18f, 0.18f, 0.22f, 1f};
        float[] trim = {0.75f, 0.6f, 0.25f, 1f};

        // The frame: a base with a trim strip, and two posts with trim caps.
        FxDraw.box(vc, pose.last(),
                -1.45f, -0.5f, -0.5f, 1.45f, 0.1f, 0.5f, metal, light, overlay);
        FxDraw.box(vc, pose.last(),
                -1.47f, 0.05f, -0.52f, 1.47f, 0.12f, 0.52f, trim, light, overlay);
        float post = 1.38f;
        for (int side = -1; side <= 1; side += 2) {
            FxDraw.box(vc, pose.last(),
                    side * post - 0.1f, 0.1f, -0.12f,
                    side * post + 0.1f, 1.25f, 0.12f, metal, light, overlay);
            FxDraw.box(vc, pose.last(),
                    side * post - 0.12f, 1.2f, -0.14f,
                    side * post + 0.12f, 1.3f, 0.14f, trim, light, overlay);
        }

        // The jaws extend over the first 10% of the capture; turn and snap
        // follow per kind.
        float ext = p < 0f ? 0f : smooth(Mth.clamp(p / 0.10f, 0f, 1f));
        float turn = kind == null ? 0f : turn(kind, p);
        float split = kind == null ? 0f : split(kind, p);

        pose.pushPose();
        // Lifts to the frame's centre height and turns the jaws' local y axis to lie horizontally
        // between the two posts.
        pose.translate(0f, 1f, 0f);
        pose.mulPose(Axis.ZP.rotationDegrees(90f));
        // At this scale the shaft end, s * (HUB + 0.20) = 0.92, lands at 1.38, the centre line of
        // the posts.
        pose.scale(SCALE, SCALE, SCALE);

        // The Tesseract gets the square press instead of the three-fingered clamp. The crack value
        // below also drives the shake and the fracture lines.
        boolean press = kind == ContainerKind.TESSERACT;
        // Runs from 0 at p 0.20 to 1 at p 0.85. For example, p 0.525 gives 0.5.
        float crack = p < 0f ? 0f : Mth.clamp((p - 0.20f) / 0.65f, 0f, 1f);
        for (int s = -1; s <= 1; s += 2) {
            if (press) press(pose, buffer, s, ext, crack, light, metal, trim);
            else clamp(pose, buffer, s, ext, turn, split, light, metal, trim);
        }

        // The stasis, held at the centre of the frame.
        if (kind != null) {
            pose.pushPose();
            // The pressed Tesseract shakes, harder as it cracks.
            if (press && p >= 0.2f && p < 0.92f) {
                // Seeded from a third of a tick, so the shake offset holds steady within each
                // third of a tick and changes about three times per tick.
                RandomSource r = RandomSource.create((long) (time * 3f));
                // Shake amplitude grows from 0.006 with no cracks to 0.026 when fully cracked.
                float k = 0.006f + 0.020f * crack;
                pose.translate((r.nextFloat() - 0.5f) * k,
                        (r.nextFloat() - 0.5f) * k,
                        (r.nextFloat() - 0.5f) * k);
            }
            // Full-bright once the capture has started, world light before.
            artifacts.drawInMachine(kind, pose, buffer,
                    p >= 0f ? 0x00F000F0 : light, p, time);
            // Fracture lines race across the stone's surface as the hits
            // land, until nothing holds it together but the glow bleeding out.
            if (press && crack > 0f && p < 0.92f) {
                cracks(pose, buffer, crack, time);
            }
            pose.popPose();
        }
        pose.popPose();

        // No kind means nothing was captured, so there are no effects and no gem. The base
        // renderer is skipped in that case too.
        if (kind == null) return;

        // The aura effects end at p 0.9 even while the state is still OPENING.
        boolean opening = machine.state() == CollectorMachineEntity.State.OPENING
                && p < 0.9f;

        // The Orb's lightning: violet bolts around the stasis while opening.
        if (opening && kind == ContainerKind.ORB) orbLight(pose, buffer, p, time, machine.getId());

        // The Aether's tendrils: red ribbons spiralling out while opening.
        if (opening && kind == ContainerKind.AETHER) tendrils(pose, buffer, p, time);

        // Once open, the gem spins at the centre of the frame.
        if (machine.state() == CollectorMachineEntity.State.OPEN) {
            pose.pushPose();
            pose.translate(0f, 1f, 0f);
            // Spins 3 degrees per tick, one turn every 120 ticks.
            pose.mulPose(Axis.YP.rotationDegrees(time * 3f));
            pose.scale(0.6f, 0.6f, 0.6f);
            items.renderStatic(new ItemStack(kind.gemItem()),
                    ItemDisplayContext.FIXED, 0x00F000F0, overlay,
                    pose, buffer, machine.level(), machine.getId());
            pose.popPose();
        }

        super.render(machine, yaw, partial, pose, buffer, light);
    }

    private static float smooth(float t) {
        return t * t * (3f - 2f * t);
    }

    /**
     * One jaw arm, faces at local +-y so yaw has something to turn.
     * {@code turn} sweeps the whole jaw around the shaft (each finger arcing
     * along its circle, so nothing crosses); {@code split} pushes the finger
     * tips back outward along the axis.
     */
    private static void clamp(PoseStack pose, MultiBufferSource buffer, int s,
                              float ext, float turn, float split, int light,
                              float[] metal, float[] trim) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(WHITE));
        int overlay = OverlayTexture.NO_OVERLAY;
        // Every min/max pair below exists because s is -1 for one jaw, which flips which bound is
        // smaller.
        float hub = s * HUB;
        float out = s * (HUB + 0.20f);

        // Shaft out of the slide.
        FxDraw.box(vc, pose.last(),
                -0.06f, Math.min(hub, out), -0.06f,
                0.06f, Math.max(hub, out), 0.06f, metal, light, overlay);

        pose.pushPose();
        // One full turn over the window. The sign makes the two jaws spin opposite ways.
        pose.mulPose(Axis.YP.rotationDegrees(s * turn * 360f));

        // Rim ring — wide chunks all the way round, so whatever angle the jaws
        // swing to, the faces stay solid and there are never gaps to see
        // through to the stasis.
        for (int i = 0; i < 12; i++) {
            pose.pushPose();
            // Twelve chunks 30 degrees apart close the ring. Every third chunk is trim, giving
            // four trim chunks.
            pose.mulPose(Axis.YP.rotationDegrees(30f * i));
            FxDraw.box(vc, pose.last(),
                    0.14f, hub - 0.04f, -0.06f,
                    0.14f + 0.21f, hub + 0.04f, 0.06f,
                    i % 3 == 0 ? trim : metal, light, overlay);
            pose.popPose();
        }

        // Three fingers with trim tips reaching in to the stone as the jaw
        // extends; the snap pushes the tips back out.
        float tip = s * (HUB - REACH * ext + 0.26f * split);
        for (int k = 0; k < 3; k++) {
            pose.pushPose();
            pose.mulPose(Axis.YP.rotationDegrees(120f * k + 15f));
            FxDraw.box(vc, pose.last(),
                    TOOTH_R - 0.035f, Math.min(hub, tip), -0.035f,
                    TOOTH_R + 0.035f, Math.max(hub, tip), 0.035f, metal, light, overlay);
            // The trim tip runs 0.05 back from the finger end, toward the hub.
            float t0 = tip - s * 0.05f;
            FxDraw.box(vc, pose.last(),
                    TOOTH_R - 0.09f, Math.min(tip, t0), -0.03f,
                    TOOTH_R + 0.035f, Math.max(tip, t0), 0.03f, trim, light, overlay);
            pose.popPose();
        }
        pose.popPose();
    }

    /**
     * The Tesseract's capture: a square plate on the shaft that never turns,
     * with a trim rim on its back face, driven in to the contact line as the
     * jaw extends.
     */
    private static void press(PoseStack pose, MultiBufferSource buffer, int s,
                              float ext, float crack, int light,
                              float[] metal, float[] trim) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(WHITE));
        int overlay = OverlayTexture.NO_OVERLAY;
        // As the cracks grow the plate sinks a little further in; the slide
        // carries it in to the contact line as it goes.
        float contact = 0.255f - 0.02f * crack;
        // At ext 0 the face rests at the hub. At ext 1 it reaches the contact line.
        float face = s * (HUB - (HUB - contact) * ext);
        float back = face + s * 0.05f;
        float out = s * (HUB + 0.20f);
        float edge = 0.30f;

        // Shaft out of the slide.
        FxDraw.box(vc, pose.last(),
                -0.06f, Math.min(back, out), -0.06f, 0.06f, Math.max(back, out), 0.06f,
                metal, light, overlay);
        // The plate, riding the shaft end out to its contact line.
        FxDraw.box(vc, pose.last(),
                -edge, Math.min(face, back), -edge,
                edge, Math.max(face, back), edge, metal, light, overlay);
        // A thin trim frame along the four edges of the plate's back face.
        float rim = back + s * 0.015f;
        // Each row is {x0, z0, x1, z1} for one strip 0.04 wide, reaching 0.02 past the plate's
        // 0.30 edge.
        float[][] faces = {
                {-0.32f, -0.32f, 0.32f, -0.28f},
                {-0.32f, 0.28f, 0.32f, 0.32f},
                {-0.32f, -0.28f, -0.28f, 0.28f},
                {0.28f, -0.28f, 0.32f, 0.28f}};
        for (float[] r : faces) {
            FxDraw.box(vc, pose.last(),
                    r[0], Math.min(back, rim), r[1],
                    r[2], Math.max(back, rim), r[3], trim, light, overlay);
        }
    }

    /**
     * Fracture lines over the captured gem, growing in with each hit: cyan
     * cracks that run more of their length as {@code crack} climbs. At
     * {@code crack} 0 nothing shows.
     *
     * <p>Cracks live on the gem's six local faces, seeded so the pattern is
     * stable from frame to frame — a crack never wanders, it only runs. Seven
     * jointed segments per crack give them an irregular, hairline look.
     */
    private static void cracks(PoseStack pose, MultiBufferSource buffer, float crack, float time) {
        VertexConsumer vc = buffer.getBuffer(ModRenderTypes.BEAM);
        Matrix4f m = pose.last().pose();
        float h = 0.252f;
        // Fixed seed, so every frame draws the same pattern. Any change to the number or order of
        // random draws below reshuffles every crack.
        RandomSource r = RandomSource.create(90210L);
        float flicker = 0.75f + 0.25f * Mth.sin(time * 0.9f);

        for (int face = 0; face < 6; face++) {
            // Faces come in pairs per axis, 0 for x, 1 for y, 2 for z, with even faces on the
            // positive side.
            int axis = face / 2;
            float sign = face % 2 == 0 ? 1f : -1f;
            for (int c = 0; c < 3; c++) {
                // This crack's start on the face, and the direction it runs,
                // wandering as it goes so it reads as a crack and not a beam.
                float u = (r.nextFloat() - 0.5f) * 0.30f;
                float v = (r.nextFloat() - 0.5f) * 0.30f;
                float dir = r.nextFloat() * 6.2831855f;
                float start = r.nextFloat() * 0.4f;
                int segs = 7;
                for (int i = 0; i < segs; i++) {
                    dir += (r.nextFloat() - 0.5f) * 1.4f;
                    float len = 0.035f + r.nextFloat() * 0.030f;
                    // Clamped so a crack never runs off its face.
                    float nu = Mth.clamp(u + Mth.cos(dir) * len, -h, h);
                    float nv = Mth.clamp(v + Mth.sin(dir) * len, -h, h);
                    // Points between the two ends, so the scar advances
                    // continuously with the hits instead of in chunks.
                    float shown = Mth.clamp((crack - start) / (1f - start) * segs - i, 0f, 1f);
                    if (shown > 0f) {
                        float eu = u + (nu - u) * shown;
                        float ev = v + (nv - v) * shown;
                        float w = 0.006f;
                        // Normal to the segment, in the face's plane.
                        float pu = -(ev - v), pv = eu - u;
                        // The small epsilon keeps a zero-length segment from dividing by zero.
                        float pl = (float) Math.sqrt(pu * pu + pv * pv) + 1e-5f;
                        pu = pu / pl * w;
                        pv = pv / pl * w;
                        float[][] q = {
                                {u - pu, v - pv}, {eu - pu, ev - pv},
                                {eu + pu, ev + pv}, {u + pu, v + pv}};
                        // Both windings are emitted, so the strip shows from either side. Only
                        // position and colour are written per vertex.
                        for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
                            float[] p = onFace(axis, sign * h, q[k][0], q[k][1]);
                            vc.addVertex(m, p[0], p[1], p[2])
                                    .setColor(0.6f, 0.9f, 1f, 0.95f * flicker);
                        }
                    }
                    u = nu;
                    v = nv;
                }
            }
        }
    }

    private static float[] onFace(int axis, float d, float u, float v) {
        return switch (axis) {
            // Places face-plane coordinates (u, v) on the plane at distance d along the given
            // axis.
            case 0 -> new float[]{d, u, v};
            case 1 -> new float[]{u, d, v};
            default -> new float[]{u, v, d};
        };
    }

    // ---- orb: the lightning aura -------------------------------------------

    /**
     * Sixteen violet filaments rotating around the stasis, fading toward their
     * tips, over a camera-facing glow.
     */
    private static void orbLight(PoseStack pose, MultiBufferSource buffer,
                                  float p, float time, int seed) {
        // Ramps in over p 0 to 0.15 and fades out between 0.82 and 0.90. Opening already stops at
        // 0.9.
        float k = Mth.clamp(p / 0.15f, 0f, 1f) * (1f - Mth.clamp((p - 0.82f) / 0.08f, 0f, 1f));
        if (k <= 0f) return;

        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        Matrix4f m = pose.last().pose();
        // Seeded per entity, so neighbouring machines differ while each one stays stable from
        // frame to frame. The draw order below must stay fixed.
        RandomSource r = RandomSource.create(seed * 7919L);
        Vec3 c = new Vec3(0, 1.0, 0);
        for (int i = 0; i < 16; i++) {
            double a = r.nextDouble() * Math.PI * 2 + time * (0.02 + r.nextDouble() * 0.03);
            // Filaments fan around the jaw axis. The x component is at most 0.25 against a unit
            // circle, so dir is never parallel to x and the cross product below cannot collapse.
            Vec3 dir = new Vec3((r.nextDouble() - 0.5) * 0.5, Math.cos(a), Math.sin(a)).normalize();
            float flicker = 0.6f + 0.4f * Mth.sin(time * (0.7f + r.nextFloat()) + i * 1.3f);
            float len = (1.2f + r.nextFloat() * 3.0f) * k * flicker;
            float w = 0.05f + r.nextFloat() * 0.08f;
            Vec3 end = c.add(dir.scale(len));
            Vec3 side = dir.cross(new Vec3(1, 0, 0)).normalize().scale(w);
            Vec3 side2 = new Vec3(w, 0, 0);
            for (Vec3 sd : new Vec3[]{side, side2}) {
                // Alpha is full at the centre and zero at the tip end, which gives the fade toward
                // the tips.
                quad(vc, m, c.subtract(sd), end.subtract(sd.scale(0.2)),
                        end.add(sd.scale(0.2)), c.add(sd),
                        new float[]{0.75f, 0.35f, 1f, 0.7f * k * flicker},
                        new float[]{0.5f, 0.1f, 0.9f, 0f});
            }
        }

        pose.pushPose();
        pose.translate(0f, 1f, 0f);
        // Billboards the glow so it always faces the camera.
        pose.mulPose(Minecraft.getInstance()
                .getEntityRenderDispatcher().cameraOrientation());
        FxDraw.quad(buffer.getBuffer(RenderType.eyes(
                        MelravexMod.id("textures/misc/soft_glow.png"))),
                pose.last(), 1.6f * k, new float[]{0.7f, 0.3f, 1f, 0.8f * k}, 0x00F000F0);
        pose.popPose();
    }

    // ---- aether: the burning tendrils --------------------------------------

    /**
     * Nine red ribbons spiralling outward from the centre, each over a wider
     * dark translucent sheath; they grow in over the first 40% and fade out
     * between 80% and 90%.
     */
    private static void tendrils(PoseStack pose, MultiBufferSource buffer,
                                  float p, float time) {
        // Grows in over p 0 to 0.40 and fades out between 0.80 and 0.90.
        float grow = Mth.clamp(p / 0.40f, 0f, 1f) * (1f - Mth.clamp((p - 0.80f) / 0.10f, 0f, 1f));
        if (grow <= 0f) return;

        PoseStack.Pose pp = pose.last();
        int n = 9;
        int segs = 18;
        for (int i = 0; i < n; i++) {
            float base = 6.2831855f * i / n + time * 0.03f;
            float len = (1.4f + 0.6f * Mth.sin(i * 2.1f)) * grow;
            Vec3 prev = null;
            for (int j = 0; j <= segs; j++) {
                float s = (float) j / segs;
                // Odd and even tendrils spiral in opposite directions.
                float ang = base + s * (2.4f + 0.6f * Mth.sin(time * 0.05f + i)) * (i % 2 == 0 ? 1 : -1);
                float rad = 0.25f + len * s;
                float x = Mth.sin(time * 0.11f + i + s * 5f) * 0.35f * s;
                Vec3 pt = new Vec3(x, 1.0 + Mth.cos(ang) * rad, Mth.sin(ang) * rad);
                // The first point only seeds prev. Segments start from the second point.
                if (prev != null) {
                    // Width narrows from 0.105 at the root to 0.015 at the tip, and alpha drops to
                    // 20% of its root value.
                    float w = 0.090f * (1f - s) + 0.015f, a = (1f - s * 0.8f) * grow;
                    // Narrow bright red core over a wider dark sheath.
                    ribbon(buffer.getBuffer(RenderType.lightning()), pp.pose(), prev, pt, w * 0.55f,
                            new float[]{1f, 0.15f, 0.1f, 0.85f * a});
                    darkRibbon(buffer.getBuffer(RenderType.entityTranslucent(WHITE)), pp, prev, pt, w,
                            new float[]{0.08f, 0f, 0f, 0.55f * a});
                }
                prev = pt;
            }
        }
    }

    // ---- ribbons -------------------------------------------------------------------

    /** A straight ribbon from {@code a} to {@code b}, as two crossed sheets. */
    private static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float w, float[] color) {
        Vec3 d = b.subtract(a);
        // A near-zero segment is skipped because normalizing it would give NaN.
        if (d.lengthSqr() < 1e-8) return;
        d = d.normalize();
        // Swaps the reference vector when the segment is nearly vertical, so the cross product
        // keeps a usable length.
        Vec3 up = Math.abs(d.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 s1 = d.cross(up).normalize().scale(w);
        // The second sheet is perpendicular to the first, so the ribbon reads from any angle.
        Vec3 s2 = d.cross(s1).normalize().scale(w);
        for (Vec3 s : new Vec3[]{s1, s2}) {
            quad(vc, m, a.subtract(s), b.subtract(s), b.add(s), a.add(s), color, color);
        }
    }

    /** A ribbon that accepts {@link PoseStack.Pose} normals, for {@code entityTranslucent}. */
    private static void darkRibbon(VertexConsumer vc, PoseStack.Pose p, Vec3 a, Vec3 b, float w, float[] color) {
        Vec3 d = b.subtract(a);
        if (d.lengthSqr() < 1e-8) return;
        d = d.normalize();
        Vec3 up = Math.abs(d.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 s1 = d.cross(up).normalize().scale(w);
        Vec3 s2 = d.cross(s1).normalize().scale(w);
        for (Vec3 s : new Vec3[]{s1, s2}) {
            Vec3[] q = {a.subtract(s), b.subtract(s), b.add(s), a.add(s)};
            for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
                // This render type takes the full entity vertex format, so every vertex also gets
                // UV, overlay, light and normal. 15728880 is the same full-bright value as
                // 0x00F000F0.
                vc.addVertex(p, (float) q[k].x, (float) q[k].y, (float) q[k].z)
                        .setColor(color[0], color[1], color[2], color[3])
                        .setUv(0.5f, 0.5f).setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(15728880)
                        .setNormal(p, 0f, 1f, 0f);
            }
        }
    }

    /**
     * A two-sided quad with position and colour only: the first and last
     * corners take {@code colorEdge}, the middle two {@code colorCore}.
     */
    private static void quad(VertexConsumer vc, Matrix4f m,
                              Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                              float[] colorEdge, float[] colorCore) {
        Vec3[] q = {a, b, c, d};
        float[][] col = {colorEdge, colorCore, colorCore, colorEdge};
        for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
            vc.addVertex(m, (float) q[k].x, (float) q[k].y, (float) q[k].z)
                    .setColor(col[k][0], col[k][1], col[k][2], col[k][3]);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(CollectorMachineEntity entity) {
        return WHITE;
    }

    @Override
    public boolean shouldRender(CollectorMachineEntity entity, Frustum frustum,
                                double x, double y, double z) {
        // The frustum is not consulted. The machine draws anywhere within 96 blocks, so effects
        // that reach past its bounding box are not cut off when the box leaves view.
        return entity.distanceToSqr(x, y, z) < 96.0 * 96.0;
    }
}
