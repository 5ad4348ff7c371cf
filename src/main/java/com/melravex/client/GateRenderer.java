package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.registry.ModItems;
import com.melravex.world.asgard.GateEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The gate. The window is closed by two half-disk doors that slide apart as
 * the gate opens, revealing a tunnel of nebula rings and streaking motes
 * framed by a rainbow rim, inside a ring of iron sections.
 */
public class GateRenderer extends EntityRenderer<GateEntity> {

    /**
     * Plain white texture: tints come entirely from vertex colours, for the iron ring and the
     * tunnel's backing disc.
     */
    private static final ResourceLocation WHITE = MelravexMod.id("textures/misc/white.png");
    private static final ResourceLocation DOOR = MelravexMod.id("textures/misc/gate_door.png");
    /**
     * Number of iron sections in the ring. 360 / 8 = 45 degrees each.
     */
    private static final int SEGMENTS = 8;
    private static final float HOFUND_SCALE = 1.7F;
    private static final float HOFUND_Y = -0.30049998F;

    private final ItemRenderer items;
    private ItemStack hofund; // rendered as the gate's keystone

    public GateRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.getItemRenderer();
    }

    @Override
    public void render(GateEntity gate, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffer, int packedLight) {
        // Built on first render rather than in the constructor, then reused every frame.
        if (hofund == null) {
            hofund = new ItemStack((ItemLike) ModItems.HOFUND.get());
        }
        // Tick count plus partial tick, so every animation below moves smoothly between ticks.
        float time = gate.tickCount + partialTick;
        int opening = gate.active();
        // Ticks since the gate became active, or -1 while it is idle.
        float phase = opening < 0 ? -1f : opening + partialTick;

        // The keystone Hofund, full-bright while the gate is active.
        pose.pushPose();
        pose.translate(0F, HOFUND_Y, 0F);
        pose.mulPose(Axis.YP.rotationDegrees(90F));
        pose.mulPose(Axis.ZP.rotationDegrees(-135F));
        pose.scale(HOFUND_SCALE, HOFUND_SCALE, HOFUND_SCALE);
        // 0xF000F0 packs block and sky light at 15, making the keystone full-bright while active.
        items.renderStatic(hofund, ItemDisplayContext.NONE,
                opening >= 0 ? 0xF000F0 : packedLight, OverlayTexture.NO_OVERLAY,
                pose, buffer, gate.level(), gate.getId());
        pose.popPose();

        Vec3 origin = gate.getPosition(partialTick);
        // The doors begin to part at tick 25 and are fully open 30 ticks later;
        // from tick 73 the gate closes again over 30 ticks.
        float tear = Mth.clamp((phase - 70F - 3F) / 30F, 0F, 1F);
        // Worked example: at phase 40 split is 0.5; at 88 tear is 0.5, so split is 0.5 again; from
        // phase 103 it is 0 again.
        float split = phase < 0 ? 0f : Mth.clamp((phase - 25F) / 30F, 0F, 1F) * (1F - tear); // 0 shut … 1 open
        // The window position is made relative to the entity, because the pose is already in
        // entity space. The ring is drawn first, with the same split as the doors.
        ring(pose, buffer, GateEntity.window().subtract(origin), split, packedLight);
        window(pose, buffer, GateEntity.window().subtract(origin), split, time, packedLight);

        // While active: a pillar of light rising over the gate, and from tick 40
        // a rainbow beam reaching out to the window. Both fade as the gate closes.
        if (phase >= 0) {
            // Vertices on this buffer carry only position and colour, with no UV, light or normal.
            VertexConsumer light = buffer.getBuffer(RenderType.lightning());
            Matrix4f m = pose.last().pose();
            float burst = 1F - tear;
            // Worked example: the pillar is 15 blocks tall at phase 6 and reaches its full 30 at
            // phase 12.
            float rise = Mth.clamp(phase / 12F, 0F, 1F) * 30F;
            column(light, m, new Vec3(0, 0.75, 0), new Vec3(0, 0.75 + rise, 0), 0.35f * burst, 1f, 0.95f, 0.75f);
            if (phase > 40F) {
                // Grows to 220 blocks over 15 ticks; at phase 47.5 it is 110 long.
                float r = Mth.clamp((phase - 40F) / 15F, 0F, 1F) * 220F;
                Vec3 music = new Vec3(0, 1, 0);
                // Aims from the beam's start point, not the entity origin, so the beam lands on
                // the window.
                Vec3 dir = GateEntity.window().subtract(origin).subtract(music).normalize();
                rainbow(light, m, music, music.add(dir.scale(r)), time, burst);
            }
        }
        super.render(gate, yaw, partialTick, pose, buffer, packedLight);
    }

    /** The portal: the tunnel and its rim first, then the two doors. */
    private void window(PoseStack pose, MultiBufferSource buffer, Vec3 at,
            float open, float time, int light) {
        float r = 8F;
        int seg = 40;

        pose.pushPose();
        pose.translate(at.x, at.y, at.z);

        // The tunnel is only drawn once the doors begin to open.
        if (open > 0F) {
            // Reaches the full radius at open 0.8. At open 0.4 the radius is 8 × 0.5 = 4.
            float rr = r * Mth.clamp(open * 1.25f, 0F, 1F); // widens to the full radius
            tunnel(pose, buffer, rr, time);

            // The rainbow rim — an undulating ring of light around the opening.
            Matrix4f m = pose.last().pose();
            VertexConsumer glow = buffer.getBuffer(RenderType.lightning());
            for (int i = 0; i < seg; i++) {
                float a0 = (float) (Math.PI * 2) * i / seg;
                float a1 = (float) (Math.PI * 2) * (i + 1) / seg;
                // Six colour bands repeat around 40 segments. Because 40 is not a multiple of 6,
                // segment 39 (band 3) meets segment 0 (band 0).
                int rgb = BifrostColors.band(i % 6, time);
                float cr = ((rgb >> 16) & 255) / 255f;
                float cg = ((rgb >> 8) & 255) / 255f;
                float cb = (rgb & 255) / 255f;
                // The inner edge sits 0.15 inside the rippled disc edge, so no gap shows between
                // rim and disc.
                float inr0 = rr * rim(a0, time) - 0.15f, inr1 = rr * rim(a1, time) - 0.15f;
                float outr0 = inr0 + 0.55f, outr1 = inr1 + 0.55f;
                float[][] q = {
                        { Mth.cos(a0) * inr0, Mth.sin(a0) * inr0 },
                        { Mth.cos(a0) * outr0, Mth.sin(a0) * outr0 },
                        { Mth.cos(a1) * outr1, Mth.sin(a1) * outr1 },
                        { Mth.cos(a1) * inr1, Mth.sin(a1) * inr1 } };
                // Each quad is emitted in both windings (0123, then 3210), so it shows from front
                // and back. Every quad loop in this class does the same.
                for (int k : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                    // The outer vertices are transparent, so the rim fades outward. Inner alpha
                    // grows with open.
                    float fade = (k == 1 || k == 2) ? 0F : 0.8F * open;
                    // Each layer has its own z so coplanar quads stay apart: doors 0, rim 0.2,
                    // motes 0.33, rings 0.36, glow 0.4, disc 0.45.
                    glow.addVertex(m, q[k][0], q[k][1], 0.2f).setColor(cr, cg, cb, fade);
                }
            }
        }

        // The two half-disk doors — the closed state. They slide apart
        // sideways as the gate opens.
        if (open < 1F) {
            VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(DOOR));
            for (int half = 0; half < 2; half++) {
                float side = half == 0 ? -1f : 1f;
                pose.pushPose();
                // At full open each half has moved 2.1 × 8 = 16.8 blocks sideways. At open 1 the
                // doors are not drawn at all.
                pose.translate(side * open * r * 2.1f, 0, 0);
                PoseStack.Pose p = pose.last();
                for (int i = 0; i < seg / 2; i++) {
                    // Half 0 sweeps π/2 to 3π/2 (the x ≤ 0 side) and slides left. Half 1 sweeps
                    // the other side and slides right.
                    float a0 = (float) (Math.PI / 2) + (half == 0 ? 0F : (float) Math.PI)
                            + (float) Math.PI * i / (seg / 2f);
                    float a1 = (float) (Math.PI / 2) + (half == 0 ? 0F : (float) Math.PI)
                            + (float) Math.PI * (i + 1) / (seg / 2f);
                    // A pie slice drawn as a quad with vertices 0 and 3 both at the centre.
                    float[][] q = {
                            { 0f, 0f },
                            { Mth.cos(a0) * r, Mth.sin(a0) * r },
                            { Mth.cos(a1) * r, Mth.sin(a1) * r },
                            { 0f, 0f } };
                    for (int k : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                        // Maps the disc onto the square texture: x = r gives u = 1, and y = r
                        // gives v = 0.
                        float u = 0.5f + q[k][0] / (2f * r);
                        float v = 0.5f - q[k][1] / (2f * r);
                        FxDraw.vertex(vc, p, q[k][0], q[k][1], 0f, u, v, 1f, 1f, 1f, 1f, light);
                    }
                }
                pose.popPose();
            }
        }
        pose.popPose();
    }

    /** The tunnel behind the opening: a dark backing disc, a nebula glow,
     *  drifting nebula rings and streaking motes. */
    private static void tunnel(PoseStack pose, MultiBufferSource buffer, float rr, float time) {
        int seg = 40;
        PoseStack.Pose p = pose.last();
        Matrix4f m = p.pose();

        // (a) The backing disc — opaque and near-black so the world never
        // shows through.
        VertexConsumer solid = buffer.getBuffer(RenderType.entitySolid(WHITE));
        for (int i = 0; i < seg; i++) {
            float a0 = (float) (Math.PI * 2) * i / seg;
            float a1 = (float) (Math.PI * 2) * (i + 1) / seg;
            // The disc follows the same rippled edge as the rim, so the two stay aligned.
            float r0 = rr * rim(a0, time), r1 = rr * rim(a1, time);
            float[][] q = { { 0, 0 }, { Mth.cos(a0) * r0, Mth.sin(a0) * r0 },
                    { Mth.cos(a1) * r1, Mth.sin(a1) * r1 }, { 0, 0 } };
            for (int k : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                // UV at the texture centre picks a white texel. Light is full-bright so the disc
                // does not darken in shadow.
                solid.addVertex(p, q[k][0], q[k][1], 0.45f).setColor(0.02f, 0.015f, 0.06f, 1f)
                        .setUv(0.5f, 0.5f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0)
                        .setNormal(p, 0, 0, -1);
            }
        }

        // (b) Nebula colour, strong at the centre and faint at the edge.
        VertexConsumer vc = buffer.getBuffer(ModRenderTypes.BEAM);
        for (int i = 0; i < seg; i++) {
            float a0 = (float) (Math.PI * 2) * i / seg;
            float a1 = (float) (Math.PI * 2) * (i + 1) / seg;
            float[] mid = nebula(time, i, 0f);
            float[][] q = { { 0, 0 }, { Mth.cos(a0) * rr, Mth.sin(a0) * rr },
                    { Mth.cos(a1) * rr, Mth.sin(a1) * rr }, { 0, 0 } };
            for (int k : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                boolean centre = k == 0 || k == 3;
                vc.addVertex(m, q[k][0], q[k][1], 0.4f)
                        .setColor(mid[0], mid[1], mid[2], centre ? 0.55f : 0.05f);
            }
        }

        // (c) Nebula rings drifting inward over time, alternate rings turning
        // in opposite directions.
        int rings = 12;
        for (int k = 0; k < rings; k++) {
            // f falls from 1 to 0. The 12 rings are spaced 1/12 apart, and each cycle takes 1 /
            // 0.012 ≈ 83 ticks.
            float f = 1f - (((float) k / rings + time * 0.012f) % 1f);
            // Squaring f slows the rings as they near the centre.
            float rad = rr * f * f;
            float w = Math.max(0.03f, 0.18f * f);
            float[] c = nebula(time, k * 3, f);
            // sin(fπ) is 0 at both ends, which hides the jump when a ring wraps from the centre
            // back to the edge.
            float alpha = 0.55f * Mth.sin(f * (float) Math.PI); // brightest mid-way
            for (int i = 0; i < seg; i++) {
                float a0 = (float) (Math.PI * 2) * i / seg + time * 0.01f * (k % 2 == 0 ? 1 : -1);
                float a1 = a0 + (float) (Math.PI * 2) / seg;
                float[][] q = { { Mth.cos(a0) * rad, Mth.sin(a0) * rad },
                        { Mth.cos(a0) * (rad + w), Mth.sin(a0) * (rad + w) },
                        { Mth.cos(a1) * (rad + w), Mth.sin(a1) * (rad + w) },
                        { Mth.cos(a1) * rad, Mth.sin(a1) * rad } };
                for (int v : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                    vc.addVertex(m, q[v][0], q[v][1], 0.36f).setColor(c[0], c[1], c[2], alpha);
                }
            }
        }

        // (d) Streaking motes moving outward from the centre, growing wider and
        // brighter as they go. The fixed seed keeps their lanes stable.
        RandomSource rnd = RandomSource.create(7713);
        for (int i = 0; i < 70; i++) {
            float ang = rnd.nextFloat() * (float) (Math.PI * 2);
            // 0.004 to 0.01 per tick, so one trip takes 100 to 250 ticks.
            float speed = 0.004f + rnd.nextFloat() * 0.006f;
            float f = (rnd.nextFloat() + time * speed) % 1f;
            float d0 = rr * f * f;
            float d1 = rr * Math.min(1f, (f + 0.04f) * (f + 0.04f));
            // This skip must stay after the random draws, or every later mote would change lane.
            if (d1 > rr * 0.97f) {
                continue; // keep streaks off the rim
            }
            float sw = 0.02f + 0.05f * f;
            float cx = Mth.cos(ang), cy = Mth.sin(ang);
            // The perpendicular (-sin, cos), scaled to the streak's half-width.
            float px = -cy * sw, py = cx * sw;
            float bright = 0.4f + 0.6f * f;
            float[][] q = { { cx * d0 - px, cy * d0 - py }, { cx * d1 - px, cy * d1 - py },
                    { cx * d1 + px, cy * d1 + py }, { cx * d0 + px, cy * d0 + py } };
            for (int v : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                vc.addVertex(m, q[v][0], q[v][1], 0.33f).setColor(0.85f, 0.9f, 1f, bright);
            }
        }
    }

    /** A blue-violet nebula colour, shifting with index and over time. */
    private static float[] nebula(float time, int i, float f) {
        float hue = 0.62f + 0.16f * Mth.sin(time * 0.02f + i * 0.7f) + 0.08f * f;
        // The double modulo keeps the hue in [0, 1) even if it went negative. Here hue stays
        // within 0.46 to 0.86.
        int rgb = Mth.hsvToRgb(((hue % 1f) + 1f) % 1f, 0.75f, 1f);
        return new float[] { ((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f };
    }

    /** A rippling radius factor for the opening's edge; never above 1, so the
     *  opaque disc stays inside the colour ring. */
    private static float rim(float angle, float time) {
        // Ranges from 0.88 to 1.00.
        return 0.94f + 0.04f * Mth.sin(angle * 7f + time * 0.21f)
                + 0.02f * Mth.sin(angle * 13f - time * 0.33f);
    }

    /** The iron ring around the window — sections with a gold strip on each,
     *  pushed outward as the gate splits open. */
    private void ring(PoseStack pose, MultiBufferSource buffer, Vec3 at, float split, int light) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(WHITE));
        int sides = SEGMENTS;
        float r = 8.8F;
        pose.pushPose();
        // Set 0.6 behind the window plane.
        pose.translate(at.x, at.y, at.z - 0.6);
        for (int i = 0; i < sides; i++) {
            pose.pushPose();
            // The extra 22.5 degrees offsets the sections by half a section.
            pose.mulPose(Axis.ZP.rotationDegrees(360F * i / sides + 22.5F));
            // Applied after the rotation, so each section moves along its own radial direction. At
            // full split that is 1.6 outward and 0.8 back.
            pose.translate(0, split * 1.6F, -split * 0.8F);
            float shade = 0.45F + (i % 2) * 0.06F;
            float[] ironC = { shade, shade * 0.97F, shade * 0.92F, 1F };
            FxDraw.box(vc, pose.last(), -1.9F, r - 0.4F, -0.5F, 1.9F, r + 0.9F, 0.5F,
                    ironC, light, OverlayTexture.NO_OVERLAY);
            float[] gold = { 0.85F, 0.66F, 0.25F, 1F };
            // The strip is slightly larger than the section on each face, so it shows on the
            // surface.
            FxDraw.box(vc, pose.last(), -0.3F, r - 0.45F, -0.55F, 0.3F, r + 0.95F, 0.55F,
                    gold, light, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
        pose.popPose();
    }

    /** A column of light: a core ribbon plus a wider, fainter halo. */
    private static void column(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float w,
            float red, float green, float blue) {
        // Core: width 0.6w, alpha 0.55. Halo: width about 1.33w, alpha about 0.36.
        for (float k : new float[] { 1f, 0.45f }) { // core plus faint halo
            ribbon(vc, m, a, b, w / k * 0.6f, red, green, blue, 0.35f * k + 0.2f);
        }
    }

    /**
     * The rainbow beam: six coloured ribbons stacked side by side, plus a
     * white core along the middle.
     */
    private static void rainbow(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float time, float fade) {
        Vec3 d = b.subtract(a).normalize();
        Vec3 side = d.cross(new Vec3(0, 1, 0)).normalize();
        Vec3 up = side.cross(d).normalize();
        for (int band = 0; band < 6; band++) {
            int rgb = BifrostColors.band(band, time);
            float r = ((rgb >> 16) & 255) / 255f, g = ((rgb >> 8) & 255) / 255f, bb = (rgb & 255) / 255f;
            // Offsets run from -1.05 (band 0) to +1.05 (band 5), centred on the beam.
            Vec3 off = up.scale((band - 2.5) * 0.42);
            ribbon(vc, m, a.add(off), b.add(off), 0.24f, r, g, bb, 0.75f * fade);
        }
        ribbon(vc, m, a, b, 0.5f, 1f, 1f, 1f, 0.5f * fade);
    }

    /** Two crossed double-sided quads between two points. */
    private static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float w,
            float red, float green, float blue, float alpha) {
        Vec3 d = b.subtract(a);
        // A zero-length ribbon has no direction to normalise, so it is skipped.
        if (d.lengthSqr() < 1.0e-6) {
            return;
        }
        d = d.normalize();
        // Picks a helper axis that is not nearly parallel to d, so the cross product cannot
        // vanish.
        Vec3 up = Math.abs(d.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 s1 = d.cross(up).normalize().scale(w);
        // s2 is perpendicular to both d and s1, so the two quads cross at right angles and read as
        // solid from any side.
        Vec3 s2 = d.cross(s1).normalize().scale(w);
        for (Vec3 s : new Vec3[] { s1, s2 }) {
            Vec3[] q = { a.subtract(s), b.subtract(s), b.add(s), a.add(s) };
            for (int k : new int[] { 0, 1, 2, 3, 3, 2, 1, 0 }) {
                vc.addVertex(m, (float) q[k].x, (float) q[k].y, (float) q[k].z)
                        .setColor(red, green, blue, alpha);
            }
        }
    }

    @Override
    public ResourceLocation getTextureLocation(GateEntity entity) {
        return WHITE;
    }
}
