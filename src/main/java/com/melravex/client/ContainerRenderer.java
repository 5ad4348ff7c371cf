/*
 * Draws a container entity by lifting the pose and turning it to the entity's yaw, jittering it as
 * progress rises, then handing off to a per-kind model method and adding rays once progress passes
 * a per-kind start. A negative progress means no shake, no rays, and the passed-in light instead
 * of full brightness. The model methods read the instance field machine, which drawInMachine sets
 * only for its own call and clears in a finally block; it switches split distances and a few
 * skips. core draws camera-facing glow quads, and rays draws seeded fans of thin triangles out
 * from the origin.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders the container entities: each kind's artifact model, its opening
 * animation driven by progress, and the burst of rays once it is far enough along.
 *
 * <p>Also reused by the machine to draw an artifact inside it.
 */
public class ContainerRenderer extends EntityRenderer<ContainerEntity> {
    /**
     * Builds a location under textures/misc/ with a .png suffix through MelravexMod.id.
     */
    private static ResourceLocation tex(String name) {
        return MelravexMod.id("textures/misc/" + name + ".png");
    }

    private static final ResourceLocation TESSERACT = tex("tesseract");
    private static final ResourceLocation AETHER_UPPER = tex("aether_upper");
    private static final ResourceLocation AETHER_LOWER = tex("aether_lower");
    private static final ResourceLocation AETHER_CAP = tex("aether_cap");
    private static final ResourceLocation AETHER_POST = tex("aether_post");
    private static final ResourceLocation ORB = tex("orb_face");
    private static final ResourceLocation GLOW = tex("soft_glow");
    private static final ResourceLocation ENERGY = tex("energy_cloud");

    /**
     * A single shared opaque white colour is handed to every FxDraw call, so it must never be
     * written to.
     */
    private static final float[] WHITE = {1f, 1f, 1f, 1f};

    /** Set while drawing inside a machine. */
    private boolean machine;
    /**
     * Distance each half moves inside a machine, used in both directions; outside, the aether
     * moves up 0.32 and down 0.16, and the orb up 0.35 and down 0.20.
     */
    public static final float MACHINE_SPLIT = 0.26f;

    public ContainerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.3f;
    }

    @Override
    public void render(ContainerEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer,
                       int light) {
        ContainerKind kind = entity.kind();
        float p = entity.progress(partialTick);
        // Time in ticks, interpolated by partialTick, drives every animation phase below.
        float time = entity.tickCount + partialTick;

        // lift the model and face the entity's yaw
        pose.pushPose();
        // The aether model is lifted slightly higher than the other kinds (0.42 versus 0.35).
        pose.translate(0, kind == ContainerKind.AETHER ? 0.42f : 0.35f, 0);
        pose.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));

        // shake harder as progress rises; the orb stays still
        if (p >= 0 && kind != ContainerKind.ORB) {
            // The seed is floor(time*3), so every frame in the same third of a tick gets the same
            // offsets and the shake changes in steps instead of every frame.
            RandomSource r = RandomSource.create((long) (time * 3));
            // k runs from 0.015 at p=0 to 0.05 at p=1, and each axis moves within ±k/2; at p=0.5,
            // k=0.0325 gives up to ±0.01625.
            float k = 0.015f + 0.035f * p;
            pose.translate((r.nextFloat() - 0.5f) * k, (r.nextFloat() - 0.5f) * k, (r.nextFloat() - 0.5f) * k);
        }
        // While opening, the model uses full packed brightness whatever the world light is.
        int lit = p >= 0 ? 0xF000F0 : light;

        switch (kind) {
            case TESSERACT -> tesseract(pose, buffer, lit, p, time);
            case AETHER -> aether(pose, buffer, lit, p, time);
            case ORB -> orb(pose, buffer, lit, p, time);
            case EYE -> eye(pose, buffer, lit, p, time, entity.eyeState());
            default -> { }
        }
        if (p >= 0) {
            // The entity id seeds the rays, so each entity keeps the same ray directions from
            // frame to frame.
            rays(pose, buffer, kind, p, time, entity.getId());
        }
        pose.popPose();
        // Called after popPose so the base renderer gets the stack as it was passed in.
        super.render(entity, yaw, partialTick, pose, buffer, light);
    }

    // ---- Tesseract: a swirling energy cloud around a glass cube ----
    private void tesseract(PoseStack pose, MultiBufferSource buffer, int light, float p, float time) {
        // in the machine, nothing is drawn this late in the progress
        if (machine && p >= 0.92f) {
            return;
        }
        // Breathes by ±6% and grows by up to 40% with progress; at p=0.5 with the sine at zero,
        // pulse is 1.2.
        float pulse = 1f + 0.06f * Mth.sin(time * 0.3f) + (p < 0 ? 0f : p * 0.4f);
        VertexConsumer cloud = buffer.getBuffer(RenderType.eyes(ENERGY));
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(time * 1.6f));
        pose.mulPose(Axis.XP.rotationDegrees(time * 0.7f));
        for (int i = 0; i < 11; i++) {
            // 2.39996 rad is the golden angle, which spreads the 11 blobs evenly around the
            // vertical axis.
            float a = i * 2.39996f;
            // spherical cluster distribution
            float h = i / 10f * 2f - 1f;
            // h steps from -1 to 1 by 0.2, and ring is the horizontal radius at that height: i=5
            // gives h=0 and ring=1, and both ends give ring 0.
            float ring = Mth.sqrt(1f - h * h);
            float wob = Mth.sin(time * (0.09f + i * 0.011f) + i * 1.7f);
            // Orbit radius swings between 0.025 and 0.075 before the pulse scales it.
            float d = (0.05f + 0.025f * wob) * pulse;
            pose.pushPose();
            pose.translate(Mth.cos(a) * ring * d, h * d, Mth.sin(a) * ring * d);
            float r = (0.085f + 0.022f * Mth.sin(time * 0.13f + i)) * pulse;
            float k = 0.7f + 0.2f * Mth.sin(time * 0.2f + i * 0.9f);
            FxDraw.sphere(cloud, pose.last(), r, 8, 6, 1f, 1f, time * 0.02f + i * 0.3f,
                    new float[]{k * 0.95f, k, k, 1f}, 0xF000F0);
            pose.popPose();
        }
        pose.popPose();
        // the cube spins up with progress; it stays still in the machine
        float spin = (p < 0) || machine ? 0f : p * p * 900f;
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(spin));
        pose.mulPose(Axis.XP.rotationDegrees(spin * 0.4f));
        VertexConsumer glass = buffer.getBuffer(RenderType.entityTranslucentEmissive(TESSERACT));
        FxDraw.cube(glass, pose.last(), 0.25f, WHITE, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
        // A wide bluish halo and a smaller near-white glow, both scaled by the pulse.
        core(pose, buffer, 0.32f * pulse, new float[]{0.35f, 0.7f, 1f, 1f});
        core(pose, buffer, 0.17f * pulse, new float[]{0.85f, 0.95f, 1f, 1f});
    }

    // ---- Aether Lens: two counter-rotating voxel fragments split along a central axis ----
    private void aether(PoseStack pose, MultiBufferSource buffer, int light, float p, float time) {
        // the halves part late in the progress
        float split = p < 0 ? 0f : Mth.clamp((p - 0.55f) / 0.35f, 0f, 1f);
        // Smoothstep (3s²−2s³) eases the split in and out; it spans p 0.55 to 0.9, so p=0.725
        // gives s=0.5 and a split of 0.5.
        split = split * split * (3f - 2f * split);
        float up = split * (machine ? MACHINE_SPLIT : 0.32f);
        float down = split * (machine ? MACHINE_SPLIT : 0.16f);
        // the two halves counter-rotate before they part
        float turn = p < 0 ? 0f : Mth.clamp((p - 0.12f) / 0.38f, 0f, 1f);
        turn = turn * turn * (3f - 2f * turn);
        int o = OverlayTexture.NO_OVERLAY;
        VertexConsumer bronze = buffer.getBuffer(RenderType.entityCutoutNoCull(AETHER_CAP));
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(-turn * 360f));
        // lower half: base plates, body and pillars
        float d = -down;
        FxDraw.box(bronze, pose.last(), -0.23f, -0.42f + d, -0.23f, 0.23f, -0.38f + d, 0.23f, WHITE, light, o);
        FxDraw.box(bronze, pose.last(), -0.21f, -0.38f + d, -0.21f, 0.21f, -0.35f + d, 0.21f, WHITE, light, o);
        VertexConsumer lower = buffer.getBuffer(RenderType.entityCutoutNoCull(AETHER_LOWER));
        FxDraw.box(lower, pose.last(), -0.17f, -0.35f + d, -0.17f, 0.17f, 0.0f + d, 0.17f, WHITE, light, o);
        VertexConsumer post = buffer.getBuffer(RenderType.entityCutoutNoCull(AETHER_POST));
        pillars(post, pose, -0.35f + d, 0f + d, light);
        pose.popPose();
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(turn * 360f));
        float u = up;
        VertexConsumer upper = buffer.getBuffer(RenderType.entityCutoutNoCull(AETHER_UPPER));
        FxDraw.box(upper, pose.last(), -0.17f, 0f + u, -0.17f, 0.17f, 0.34f + u, 0.17f, WHITE, light, o);
        post = buffer.getBuffer(RenderType.entityCutoutNoCull(AETHER_POST));
        pillars(post, pose, 0f + u, 0.34f + u, light);
        bronze = buffer.getBuffer(RenderType.entityCutoutNoCull(AETHER_CAP));
        FxDraw.box(bronze, pose.last(), -0.22f, 0.34f + u, -0.22f, 0.22f, 0.38f + u, 0.22f, WHITE, light, o);
        FxDraw.box(bronze, pose.last(), -0.19f, 0.38f + u, -0.19f, 0.19f, 0.41f + u, 0.19f, WHITE, light, o);
        // handle on top
        FxDraw.box(bronze, pose.last(), -0.15f, 0.41f + u, -0.025f, -0.11f, 0.62f + u, 0.025f, WHITE, light, o);
        FxDraw.box(bronze, pose.last(), 0.11f, 0.41f + u, -0.025f, 0.15f, 0.62f + u, 0.025f, WHITE, light, o);
        FxDraw.box(bronze, pose.last(), -0.15f, 0.58f + u, -0.025f, 0.15f, 0.62f + u, 0.025f, WHITE, light, o);
        pose.popPose();
        // glow between the halves
        if (p >= 0) {
            pose.pushPose();
            // The glow sits midway between the two offsets: (0.32-0.16)/2=0.08 at full split
            // outside a machine, and 0 inside one, where both offsets are equal.
            pose.translate(0, (up - down) / 2f, 0);
            // The radius grows from 0.14 to 0.44 as the halves part, with a ±10% pulse.
            core(pose, buffer, (0.14f + 0.3f * split) * (1f + 0.1f * Mth.sin(time * 0.5f)),
                    new float[]{1f, 0.25f, 0.2f, 1f});
            pose.popPose();
        }
    }

    /** The four corner pillars of a shell half. */
    private static void pillars(VertexConsumer vc, PoseStack pose, float y0, float y1, int light) {
        // Each pillar spans 0.135 to 0.2 from the centre on both x and z.
        float a = 0.135f;
        float b = 0.2f;
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                // min and max keep each box's corners in order on the negative side; for sx=-1, x
                // runs from -0.2 to -0.135.
                FxDraw.box(vc, pose.last(), Math.min(sx * a, sx * b), y0, Math.min(sz * a, sz * b),
                        Math.max(sx * a, sx * b), y1, Math.max(sz * a, sz * b), WHITE, light, OverlayTexture.NO_OVERLAY);
            }
        }
    }

    // ---- Orb: two halves drifting apart to reveal a glowing core ----
    private void orb(PoseStack pose, MultiBufferSource buffer, int light, float p, float time) {
        // the halves turn first, then split
        float turn = p < 0 ? 0f : Mth.clamp((p - 0.15f) / 0.45f, 0f, 1f);
        turn = turn * turn * (3f - 2f * turn);
        float split = p < 0 ? 0f : Mth.clamp((p - 0.65f) / 0.25f, 0f, 1f);
        split = split * split * (3f - 2f * split);
        // the shell tints toward violet early in the progress
        float glow = p < 0 ? 0f : Mth.clamp(p / 0.2f, 0f, 1f);
        float[] tint = {1f - 0.25f * glow, 1f - 0.45f * glow, 1f, 1f};
        VertexConsumer metal = buffer.getBuffer(RenderType.entityCutoutNoCull(ORB));
        pose.pushPose();
        // Outside a machine the lower half drops 0.20 and the upper half rises 0.35.
        pose.translate(0, -split * (machine ? MACHINE_SPLIT : 0.20f), 0);
        // the halves counter-rotate
        pose.mulPose(Axis.YP.rotationDegrees(-turn * 360f));
        orbHalf(metal, pose, -1, tint, light);
        pose.popPose();
        pose.pushPose();
        pose.translate(0, split * (machine ? MACHINE_SPLIT : 0.35f), 0);
        pose.mulPose(Axis.YP.rotationDegrees(turn * 360f));
        orbHalf(metal, pose, 1, tint, light);
        pose.popPose();
        // the core grows with the tint; in the machine it stays centred between the halves
        if (p >= 0) {
            pose.pushPose();
            // 0.075 is the midpoint of +0.35 and -0.20 at full split.
            pose.translate(0, machine ? 0f : split * 0.075f, 0);
            // Multiplying by glow makes the core grow from zero across the first 0.2 of progress.
            core(pose, buffer, (0.18f + 0.28f * split) * (1f + 0.12f * Mth.sin(time * 0.4f)) * glow,
                    new float[]{0.75f, 0.35f, 1f, 1f});
            pose.popPose();
        }
    }

    // ---- Eye: a floating, spinning eye; state 2 is drawn dull and without glow ----
    private void eye(PoseStack pose, MultiBufferSource buffer, int light, float p, float time, int eyeState) {
        // The eye opens over p 0.30 to 0.70.
        float open = p < 0 ? 0f : Mth.clamp((p - 0.30f) / 0.40f, 0f, 1f);
        pose.pushPose();
        pose.translate(0, 0.15f + 0.05f * Mth.sin(time * 0.08f), 0);
        // Spins at 6° per tick while opening and 1.5° per tick otherwise.
        pose.mulPose(Axis.YP.rotationDegrees(time * (p >= 0 ? 6f : 1.5f)));
        pose.scale(0.9f, 0.9f, 0.9f);
        float glow = eyeState == 2 ? 0f : 0.55f + 0.15f * Mth.sin(time * 0.15f);
        EyeModel.draw(pose, buffer,
                eyeState == 2 ? light : (Math.max(light & 0xFFFF, 0xA0) | (Math.max((light >>> 16) & 0xFFFF, 0xA0) << 16)),
                time, eyeState, open, glow, true);
        pose.popPose();
        if (eyeState != 2) {
            // Drawn after popPose, so the glow sits at the model origin, not at the bobbing,
            // scaled eye.
            core(pose, buffer, (0.35f + 0.3f * open) * (1f + 0.1f * Mth.sin(time * 0.3f)),
                    new float[]{0.3f, 1f, 0.45f, 0.6f});
        }
    }

    // Callers without an eye state draw state 0.
    private void eye(PoseStack pose, MultiBufferSource buffer, int light, float p, float time) {
        eye(pose, buffer, light, p, time, 0);
    }

    // ---- rendering inside the machine ----
    /**
     * Draws the artifact as it appears inside a machine; the tesseract also
     * gets its rays while its progress is in range.
     */
    public void drawInMachine(ContainerKind kind, PoseStack pose, MultiBufferSource buffer, int light, float p, float time) {
        // The finally block clears the flag even if drawing throws, so later entity renders don't
        // pick up machine behaviour.
        this.machine = true;
        try {
            drawArtifact(kind, pose, buffer, light, p, time);
            // Maps p from 0.30..0.92 onto 0.30..1.0, so rays start where the tesseract's threshold
            // is and reach full size just before the model stops drawing; p=0.61 gives 0.65, which
            // is k=0.5 inside rays.
            if (kind == ContainerKind.TESSERACT && p >= 0.30f && p < 0.92f) {
                // A fixed seed gives every machine the same ray pattern.
                rays(pose, buffer, kind, 0.30f + (p - 0.30f) / 0.62f * 0.7f, time, 0x107B);
            }
        } finally {
            this.machine = false;
        }
    }

    /** Draws the artifact model alone, without rays. */
    public void drawArtifact(ContainerKind kind, PoseStack pose, MultiBufferSource buffer, int light, float p, float time) {
        // No lift, yaw, shake or brightness override is applied here, and the eye is always drawn
        // in state 0.
        switch (kind) {
            case TESSERACT -> tesseract(pose, buffer, light, p, time);
            case AETHER -> aether(pose, buffer, light, p, time);
            case ORB -> orb(pose, buffer, light, p, time);
            case EYE -> eye(pose, buffer, light, p, time);
            default -> { }
        }
    }

    private static void orbHalf(VertexConsumer vc, PoseStack pose, int side, float[] tint, int light) {
        float big = 0.25f;
        float small = 0.21f;
        float gap = 0.004f;
        // The upper half spans y 0.004..0.25 and the lower half -0.25..-0.004, which leaves a thin
        // seam at y=0.
        float y0 = side > 0 ? gap : -big;
        float y1 = side > 0 ? big : -gap;
        float s0 = side > 0 ? gap : -small;
        float s1 = side > 0 ? small : -gap;
        int o = OverlayTexture.NO_OVERLAY;
        // Two crossed flat slabs and a central block build a stepped, roughly round half.
        FxDraw.box(vc, pose.last(), -big, s0, -small, big, s1, small, tint, light, o);
        FxDraw.box(vc, pose.last(), -small, s0, -big, small, s1, big, tint, light, o);
        FxDraw.box(vc, pose.last(), -small, y0, -small, small, y1, small, tint, light, o);
    }

    private void core(PoseStack pose, MultiBufferSource buffer, float r, float[] c) {
        pose.pushPose();
        Matrix4f m = pose.last().pose();
        // Keeps the translation and scale but drops the rotation, so the camera orientation then
        // makes the quad face the viewer; this edits the top matrix directly and relies on the
        // push and pop around it.
        m.set3x3(new Matrix3f().scaling(m.getScale(new Vector3f())));
        pose.mulPose(this.entityRenderDispatcher.cameraOrientation());
        FxDraw.quad(buffer.getBuffer(RenderType.eyes(GLOW)), pose.last(), r, c, 0xF000F0);
        pose.popPose();
    }

    private static void rays(PoseStack pose, MultiBufferSource buffer, ContainerKind kind,
                             float p, float time, int seed) {
        // Rays begin at progress 0.30 for the tesseract, 0.60 for the aether, and 0.70 for every
        // other kind.
        float start = kind == ContainerKind.TESSERACT ? 0.30f : kind == ContainerKind.AETHER ? 0.60f : 0.70f;
        if (p < start) return;
        // k rescales the rest of the range to 0..1; for the aether at p=0.8, k=0.5.
        float k = (p - start) / (1f - start);
        int rgb = kind.rgb();
        // Unpacks 0xRRGGBB into 0..1 channels.
        float[] c = {(rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f};
        Matrix4f m = pose.last().pose();
        // Mapping the view-space origin back through the inverted matrix gives the viewpoint in
        // local coordinates.
        Vector3f cam = new Matrix4f(m).invert().transformPosition(new Vector3f());
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        // Reseeding every frame repeats the same directions, lengths and widths.
        RandomSource r = RandomSource.create(seed * 9173L);
        int count = kind == ContainerKind.TESSERACT ? 18 : 12;
        for (int i = 0; i < count; i++) {
            Vector3f dir = new Vector3f(r.nextFloat() - 0.5f, r.nextFloat() - 0.5f, r.nextFloat() - 0.5f);
            if (kind == ContainerKind.AETHER) {
                // Forcing y to at least 0.4 before normalizing makes every aether ray point
                // upward.
                dir.y = Math.abs(dir.y) + 0.4f;
            }
            dir.normalize();
            // each ray appears at its own moment
            float appear = r.nextFloat() * 0.5f;
            // Growth reaches full 0.4 of k after the ray's appear point.
            float grow = Math.min(1f, (k - appear) / 0.4f);
            // Full length is 1.5 to 5.5 units.
            float len = (1.5f + r.nextFloat() * 4f) * grow;
            float flicker = 0.75f + 0.25f * Mth.sin(time * (0.8f + r.nextFloat()) + i);
            // Base width of 0.06 to 0.16, scaled from 0.5 times to 1.5 times as k rises.
            float width = (0.06f + r.nextFloat() * 0.1f) * (0.5f + k);
            // The skip comes after every random draw, so each ray uses the same number of values;
            // skipping earlier would shift every later ray's randoms between frames.
            if (k < appear) {
                continue;
            }
            Vector3f tip = new Vector3f(dir).mul(len);
            // Perpendicular to both the ray and the line from its midpoint to the viewer, so the
            // flat ray faces the camera.
            Vector3f side = new Vector3f(dir).cross(new Vector3f(cam).sub(new Vector3f(tip).mul(0.5f)));
            // When the viewer looks along the ray, the cross product is near zero and can't be
            // normalized.
            if (side.lengthSquared() < 1.0e-6f) {
                continue;
            }
            side.normalize().mul(width);
            // white body fading toward the tip into the artifact's colour
            float a = 0.8f * flicker;
            // Each run of four vertices repeats the tip to form a triangle; the second run lists
            // it in reverse order so it shows from either side.
            vertex(vc, m, -side.x, -side.y, -side.z, 1f, 1f, 1f, a);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, side.x, side.y, side.z, 1f, 1f, 1f, a);
            vertex(vc, m, side.x, side.y, side.z, 1f, 1f, 1f, a);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, -side.x, -side.y, -side.z, 1f, 1f, 1f, a);
            // outer colour haze
            Vector3f halo = new Vector3f(side).mul(2.6f);
            vertex(vc, m, -halo.x, -halo.y, -halo.z, c[0], c[1], c[2], a * 0.4f);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, halo.x, halo.y, halo.z, c[0], c[1], c[2], a * 0.4f);
            vertex(vc, m, halo.x, halo.y, halo.z, c[0], c[1], c[2], a * 0.4f);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, tip.x, tip.y, tip.z, c[0], c[1], c[2], 0f);
            vertex(vc, m, -halo.x, -halo.y, -halo.z, c[0], c[1], c[2], a * 0.4f);
        }
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z,
                               float r, float g, float b, float a) {
        // Only position, transformed by m, and colour are written per vertex.
        vc.addVertex(m, x, y, z).setColor(r, g, b, a);
    }

    @Override
    public ResourceLocation getTextureLocation(ContainerEntity entity) {
        // One fixed texture is reported for every kind; the drawing methods fetch their own
        // textures.
        return TESSERACT;
    }
}
