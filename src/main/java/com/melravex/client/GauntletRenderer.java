/*
 * Draws the gauntlet item by choosing one of 128 prebaked models from the hand and the set of gems
 * in the stack, then recoloring its quads per socket and adding effects driven by the holder's
 * client flags. renderByItem is the single entry point: it hands GUI drawing to ItemIcons, builds
 * the gem bitmask and a base tint, runs quads over every render type's quads, and runs glow over
 * the quads of active gems. Only the hand contexts resolve a holder, so the tint pulse, glow,
 * rings, beam and sparks never appear outside them. allModels exposes the same 128 ids for the
 * extra-models registration.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders the Gauntlet item from one standalone model per hand and gem
 * combination. Status effects come from the holder's client-side flags:
 * <ul>
 *   <li>flag 2 — slow pulsing tint + spinning rings of plates around the arm</li>
 *   <li>flag 8 — a beam from the holder (cosmic colors when flag 0x10 is set)</li>
 *   <li>flag 0x20 — small lightning sparks crawling around the arm</li>
 * </ul>
 * The GUI uses the icon drawn by {@link ItemIcons#gauntlet}.
 */
public class GauntletRenderer extends BlockEntityWithoutLevelRenderer {

    // [hand: 0=right 1=left][gem mask: bit t = socket t]
    private static final ModelResourceLocation[][] MODELS = new ModelResourceLocation[2][64];

    static {
        // Index m is the gem bitmask built in renderByItem, so each of the 64 six-bit masks has
        // its own model per hand; mask 5 (sockets 0 and 2) loads right_5 and left_5.
        for (int m = 0; m < 64; m++) {
            MODELS[0][m] = ModelResourceLocation.standalone(MelravexMod.id("item/gauntlet/right_" + m));
            MODELS[1][m] = ModelResourceLocation.standalone(MelravexMod.id("item/gauntlet/left_" + m));
        }
    }

    /**
     * Builds from the running client's block entity dispatcher and entity model set.
     */
    public GauntletRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    /** All 128 model ids, for the extra-models registration event. */
    public static ModelResourceLocation[] allModels() {
        // Right-hand ids fill indices 0 to 63 and left-hand ids 64 to 127, both in mask order, in
        // a new array on each call.
        ModelResourceLocation[] all = new ModelResourceLocation[MODELS[0].length + MODELS[1].length];
        System.arraycopy(MODELS[0], 0, all, 0, MODELS[0].length);
        System.arraycopy(MODELS[1], 0, all, MODELS[0].length, MODELS[1].length);
        return all;
    }

    /** Texture for the ring plates. */
    private static final ResourceLocation RING = MelravexMod.id("textures/misc/time_ring.png");

    /**
     * Arm-local boxes (in model pixels) the sparks crawl through: the gap
     * between the shoulders and the arm body.
     */
    private static final float[][][] SPARK_REGIONS = {
            { {2.6f, 0.4f, 0.0f}, {13.4f, 8.6f, 10.8f} },    // gap between shoulders
            { {2.4f, -1.2f, 10.2f}, {13.6f, 10.2f, 17.2f} }, // arm body surface
    };

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        // GUI contexts return here, so none of the model, tint or effect code runs for inventory
        // icons.
        if (context == ItemDisplayContext.GUI) {
            ItemIcons.gauntlet(stack, pose, buffer, light);
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        boolean left = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        // Only the four hand contexts count as held; every other display context skips the holder
        // lookup and the arm effects.
        boolean inHand = context.firstPerson()
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;

        int mask = 0;
        // Bit t is set when the gem with ordinal t is in the stack; with gems 0 and 3 present the
        // mask is 0b1001 = 9, which selects right_9 or left_9.
        for (GemType type : GemType.values())
            if (GauntletData.hasGem(stack, type)) mask |= 1 << type.ordinal();
        BakedModel model = mc.getModelManager().getModel(MODELS[left ? 1 : 0][mask]);

        // Without a holder, fx and active stay 0, which turns off the tint pulse, the glow pass,
        // the rings, the beam and the sparks below.
        Player holder = inHand ? ClientFx.holderOf(stack) : null;
        int fx = holder == null ? 0 : ClientFx.flags(holder);
        int active = holder == null ? 0 : ClientFx.activeStones(holder);
        boolean burned = GauntletData.isBurned(stack);
        float partial = mc.getTimer().getGameTimeDeltaPartialTick(false);
        // Game time plus the partial tick gives a smooth clock for the sine animations; with no
        // level it is just the partial tick.
        float time = (mc.level == null ? 0L : mc.level.getGameTime()) + partial;

        // dark, dull base when burned; slow pulse under flag 2
        float[] base = burned ? new float[]{0.34f, 0.27f, 0.24f} : new float[]{1f, 1f, 1f};
        // Flag 2 scales red and blue by k, which swings between 0.45 and 0.65, and leaves green
        // alone; a white base at k = 0.65 becomes (0.65, 1, 0.65), a green cast, and a burned base
        // is tinted the same way.
        if ((fx & 2) != 0) {
            float k = 0.55f + 0.1f * Mth.sin(time * 0.3f);
            base = new float[]{base[0] * k, base[1], base[2] * k};
        }

        // Reseeding to 42 before every getQuads call gives each face query the same random state,
        // so models that pick quads at random draw identically every frame and match the glow
        // pass.
        RandomSource rand = RandomSource.create(42L);
        for (RenderType type : model.getRenderTypes(stack, true)) {
            // Wraps the buffer with the enchantment glint when the stack has foil.
            VertexConsumer vc = ItemRenderer.getFoilBufferDirect(buffer, type, true, stack.hasFoil());
            for (Direction dir : Direction.values()) {
                rand.setSeed(42L);
                quads(pose, vc, model.getQuads(null, dir, rand), stack, base, active, fx, time, light, overlay);
            }
            rand.setSeed(42L);
            // Null-direction quads are the unculled ones and need the same reseed as the six
            // faces.
            quads(pose, vc, model.getQuads(null, null, rand), stack, base, active, fx, time, light, overlay);
        }

        // extra glow pass for active gems
        if (active != 0) glow(pose, buffer, model, stack, active, time);

        if (!inHand) return;

        if ((fx & 2) != 0) drawRings(pose, buffer, time);
        if ((fx & 8) != 0 && holder != null) {
            boolean cosmic = (fx & 0x10) != 0;
            // Beam length is 40 × 1.6 = 64; flag 0x10 swaps the purple palette for the cosmic one.
            BeamDraw.beam(pose, buffer, holder, context, partial, 40 * 1.6, time,
                    cosmic ? BeamDraw.COSMIC : BeamDraw.PURPLE,
                    new float[]{0.07f, 0.18f, 0.38f, 0.7f}, new float[]{0.95f, 0.6f, 0.28f, 0.1f});
        }
        if ((fx & 0x20) != 0 && mc.level != null) {
            // The stack's identity hash salts the spark seed, so two gauntlets drawn in the same
            // tick crackle differently.
            drawSparks(pose, buffer, mc.level.getGameTime(), System.identityHashCode(stack));
        }
    }

    /** Eyes-pass over the active gems' quads so they glow. */
    private static void glow(PoseStack pose, MultiBufferSource buffer, BakedModel model, ItemStack stack,
            int active, float time) {
        // Collects the same quads as the main pass with the same seed, then redraws only the
        // tinted quads whose tint index names an active gem that is present, using the eyes render
        // type over the block atlas at full brightness.
        VertexConsumer vc = buffer.getBuffer(RenderType.eyes(TextureAtlas.LOCATION_BLOCKS));
        RandomSource rand = RandomSource.create(42L);
        List<BakedQuad> all = new ArrayList<>();
        for (Direction dir : Direction.values()) {
            rand.setSeed(42L);
            all.addAll(model.getQuads(null, dir, rand));
        }
        rand.setSeed(42L);
        all.addAll(model.getQuads(null, null, rand));
        for (BakedQuad quad : all) {
            int tint = quad.getTintIndex();
            // Tint indexes outside 0 to COUNT - 1 are not gem sockets and are skipped before they
            // could index GemType.values().
            if (!quad.isTinted() || tint < 0 || tint >= GemType.COUNT) continue;
            if ((active & (1 << tint)) == 0 || !GauntletData.hasGem(stack, GemType.values()[tint])) continue;
            int rgb = GemType.values()[tint].color();
            // k runs from 0.55 to 0.85; adding the tint index to the phase staggers the gems so
            // they do not pulse in step.
            float k = 0.55f + 0.3f * (0.5f + 0.5f * Mth.sin(time * 0.6f + tint));
            vc.putBulkData(pose.last(), quad, ((rgb >> 16) & 0xFF) / 255f * k, ((rgb >> 8) & 0xFF) / 255f * k,
                    (rgb & 0xFF) / 255f * k, 1f, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
    }

    /** Shared quad coloring: socket color for tinted quads, pulsing toward white at full brightness for active ones. */
    private static void quads(PoseStack pose, VertexConsumer vc, java.util.List<BakedQuad> quads,
            ItemStack stack, float[] base, int active, int fx, float time, int light, int overlay) {
        for (BakedQuad quad : quads) {
            // Untinted quads keep the shared base color and the incoming light.
            float r = base[0], g = base[1], b = base[2];
            int quadLight = light;
            if (quad.isTinted()) {
                int tint = quad.getTintIndex();
                int c = GauntletData.socketColor(stack, tint);
                // Only an active socket that still holds its gem is highlighted; the range check
                // comes first so the shift 1 << tint and the values() lookup stay within the gem
                // range.
                if (tint >= 0 && tint < GemType.COUNT && (active & (1 << tint)) != 0
                        && GauntletData.hasGem(stack, GemType.values()[tint])) {
                    float pulse = 0.5f + 0.5f * Mth.sin(time * 0.6f + tint);
                    // t = 0.5 + 0.5 * pulse lies in 0.5 to 1, so the color swings between halfway
                    // to white and pure white; red 0xFF0000 at pulse 0 becomes (255, 127, 127).
                    c = toward(c & 0xFFFFFF, 0xFFFFFF, 0.5f + 0.5f * pulse);
                    quadLight = LightTexture.FULL_BRIGHT;
                }
                r = ((c >> 16) & 0xFF) / 255f;
                g = ((c >> 8) & 0xFF) / 255f;
                b = (c & 0xFF) / 255f;
            }
            // Alpha is always 1; the per-quad light chooses between scene lighting and full
            // brightness.
            vc.putBulkData(pose.last(), quad, r, g, b, 1f, quadLight, overlay);
        }
    }

    /** Rings of plates spinning around the arm. */
    private static void drawRings(PoseStack pose, MultiBufferSource buffer, float time) {
        // Plates are translucent, and since every vertex is full-bright they ignore scene light.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityTranslucentEmissive(RING));
        // {z, radius, plates, spin speed (deg/tick), tilt (deg)}
        float[][] rings = {
                {2.0f, 8.2f, 12, 7.0f, 8.0f},
                {7.5f, 10.0f, 15, -5.0f, -6.0f},
                {13.0f, 11.6f, 18, 3.6f, 4.0f},
        };
        pose.pushPose();
        // Scaling by 1/16 lets every offset below be given in model pixels, matching the arm-local
        // coordinates.
        pose.scale(0.0625f, 0.0625f, 0.0625f);
        for (float[] ring : rings) {
            pose.pushPose();
            pose.translate(8f, 4.6f, ring[0]);    // arm-local center
            pose.mulPose(Axis.XP.rotationDegrees(ring[4])); // small tilt so they aren't axis-flat
            // The spin angle grows as time × speed; at 7 degrees per tick the first ring turns
            // once in about 51 ticks, and the negative speed turns the middle ring the other way.
            pose.mulPose(Axis.ZP.rotationDegrees(time * ring[3])); // spin about the arm axis
            int plates = (int) ring[2];
            for (int i = 0; i < plates; i++) {
                pose.pushPose();
                // Plates are spaced evenly, so 12 plates sit 30 degrees apart; each is then pushed
                // out by the radius along its rotated Y axis.
                pose.mulPose(Axis.ZP.rotationDegrees(i * 360f / plates));
                pose.translate(0f, ring[1], 0f);
                plate(pose.last().pose(), vc, 1.25f, 1.0f, 0.22f + 0.06f * Mth.sin(time * 0.4f + i), 0.7f);
                // Popping per plate and per ring stops rotations from piling up; the outer pop
                // also undoes the 1/16 scale for the caller.
                pose.popPose();
            }
            pose.popPose();
        }
        pose.popPose();
    }

    /**
     * Emits a rectangle 2·halfW by 2·halfH in the local XZ plane at full brightness, written twice
     * with opposite winding so it shows from both sides.
     */
    private static void plate(Matrix4f m, VertexConsumer vc, float halfW, float halfH, float green, float alpha) {
        float r = 0.35f, g = 1.0f, b = 0.45f;
        int light = LightTexture.FULL_BRIGHT;
        vertex(vc, m, -halfW, 0f, -halfH, 0f, 1f, r, g, b, alpha, light);
        vertex(vc, m,  halfW, 0f, -halfH, 1f, 1f, r, g, b, alpha, light);
        vertex(vc, m,  halfW, 0f,  halfH, 1f, 0f, r, g, b, alpha, light);
        vertex(vc, m, -halfW, 0f,  halfH, 0f, 0f, r, g, b, alpha, light);
        vertex(vc, m, -halfW, 0f,  halfH, 0f, 0f, r, g, b, alpha, light);
        vertex(vc, m,  halfW, 0f,  halfH, 1f, 0f, r, g, b, alpha, light);
        vertex(vc, m,  halfW, 0f, -halfH, 1f, 1f, r, g, b, alpha, light);
        vertex(vc, m, -halfW, 0f, -halfH, 0f, 1f, r, g, b, alpha, light);
    }

    /**
     * Transforms the position by m and writes color, UV, light, no overlay and a fixed upward
     * normal.
     */
    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z,
            float u, float v, float r, float g, float b, float a, int light) {
        vc.addVertex(m, x, y, z).setColor(r, g, b, a).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                .setNormal(0f, 1f, 0f);
    }

    /**
     * Small lightning bolts crawling through the gap between the shoulders
     * and, less often, along the arm body. The seed changes every two ticks
     * so the bolts flicker; the hue cycles over time.
     */
    private static void drawSparks(PoseStack pose, MultiBufferSource buffer, long gameTime, int salt) {
        // Integer division holds the seed for two ticks: ticks 10 and 11 both give 5, so the seed
        // is 5 × 7919 + salt and the bolts redraw unchanged until tick 12.
        RandomSource r = RandomSource.create((gameTime / 2) * 7919L + salt);
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        pose.pushPose();
        pose.scale(0.0625f, 0.0625f, 0.0625f);
        Matrix4f m = pose.last().pose();
        // 4 to 6 bolts per frame; every random draw happens in a fixed order, so the same seed
        // always rebuilds the same bolts.
        int bolts = 4 + r.nextInt(3);
        for (int i = 0; i < bolts; i++) {
            // Hue drifts by 0.02 per tick and by 0.17 per bolt index, wrapped into 0 to 1, so the
            // bolts of one frame get spread colors.
            float hue = (gameTime * 0.02f + i * 0.17f + r.nextFloat() * 0.1f) % 1f;
            int rgb = Mth.hsvToRgb(hue, 0.55f, 1.0f);
            float[] core = {1f, 1f, 1f, 0.9f};
            float[] halo = {((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, 0.45f};
            // 70% of bolts crawl in the shoulder gap and the rest on the arm body.
            float[][] box = SPARK_REGIONS[r.nextFloat() < 0.7f ? 0 : 1];
            // The point count, 5 to 8, comes from the same seeded sequence as everything else.
            List<Vector3f> pts = LightningDraw.crawl(r, box[0], box[1], 5 + r.nextInt(4), 2.2f);
            LightningDraw.bolt(m, vc, pts, 0.2f, 1.0f, core, halo);
        }
        pose.popPose();
    }

    /**
     * Linear per-channel blend from rgb to target by t, truncated to int, with alpha forced to
     * 0xFF; t = 0 gives rgb and t = 1 gives target.
     */
    private static int toward(int rgb, int target, float t) {
        int r = (int) (((rgb >> 16) & 0xFF) * (1f - t) + ((target >> 16) & 0xFF) * t);
        int g = (int) (((rgb >> 8) & 0xFF) * (1f - t) + ((target >> 8) & 0xFF) * t);
        int b = (int) ((rgb & 0xFF) * (1f - t) + (target & 0xFF) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
