/*
 * Draws item icons as flat quads on the unit square of the current pose. Each public method first
 * draws its base texture at depth 0.50 with `sprite`, then adds overlays slightly in front of it.
 * The gauntlet gets one tinted square per held gem at 0.502, and the two hammers get a cycling
 * bolt frame at 0.505 while `StormbreakerItem.isCharged` holds. The overlays are drawn after the
 * base in the same pose, so they sit on top.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemType;
import com.melravex.storm.StormbreakerItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/** Item icons drawn as flat textured quads: the gauntlet with its gem
 *  sockets lit, and the Stormbreaker and Mjolnir with animated bolts while
 *  charged. */
public final class ItemIcons {

    private static final ResourceLocation GAUNTLET =
            MelravexMod.id("textures/gui/ability/bar_gauntlet.png");

    private static final ResourceLocation STORM =
            MelravexMod.id("textures/gui/ability/bar_stormbreaker.png");
    /**
     * The three bolt frames are played in order, and each frame stays for three game ticks.
     */
    private static final ResourceLocation[] BOLTS = {
            MelravexMod.id("textures/gui/ability/bar_stormbreaker_bolts_0.png"),
            MelravexMod.id("textures/gui/ability/bar_stormbreaker_bolts_1.png"),
            MelravexMod.id("textures/gui/ability/bar_stormbreaker_bolts_2.png")};

    private static final ResourceLocation MJOLNIR =
            MelravexMod.id("textures/gui/ability/bar_mjolnir.png");
    private static final ResourceLocation[] MJOLNIR_BOLTS = {
            MelravexMod.id("textures/gui/ability/bar_mjolnir_bolts_0.png"),
            MelravexMod.id("textures/gui/ability/bar_mjolnir_bolts_1.png"),
            MelravexMod.id("textures/gui/ability/bar_mjolnir_bolts_2.png")};

    private static final ResourceLocation WHITE = MelravexMod.id("textures/misc/white.png");

    /** Pixels of each socket on the 16x16 icon, as {x, y} from the top-left. */
    private static final int[][][] SOCKETS = {
            {{7, 8}, {8, 8}, {7, 9}, {8, 9}},
            {{4, 6}, {5, 6}},
            {{6, 6}, {7, 6}},
            {{8, 6}, {9, 6}},
            {{10, 6}, {11, 6}},
            {{2, 8}, {3, 8}}
    };

    /** Socket index for each gem type, by ordinal. */
    private static final int[] SOCKET_OF = {2, 0, 3, 1, 5, 4};

    private ItemIcons() {
    }

    /**
     * Mjolnir icon, with animated bolts while charged.
     */
    public static void mjolnir(ItemStack stack, PoseStack pose, MultiBufferSource buffer, int light) {
        // The base texture is drawn every time; the bolt overlay only appears while the stack is
        // charged.
        sprite(pose, buffer, MJOLNIR, light, 0.50F);
        if (StormbreakerItem.isCharged(stack)) {
            // With no level loaded the tick is 0, so frame 0 is shown.
            long tick = Minecraft.getInstance().level == null ? 0
                    : Minecraft.getInstance().level.getGameTime();
            // The game time is divided by 3 and then taken modulo the frame count. For example,
            // tick 10 gives 10 / 3 = 3, and 3 % 3 = 0, which is frame 0; ticks 12 to 14 show frame
            // 1.
            sprite(pose, buffer, MJOLNIR_BOLTS[(int) ((tick / 3L) % MJOLNIR_BOLTS.length)], light, 0.505F);
        }
    }

    public static void stormbreaker(ItemStack stack, PoseStack pose, MultiBufferSource buffer, int light) {
        sprite(pose, buffer, STORM, light, 0.50F);
        if (StormbreakerItem.isCharged(stack)) {
            long tick = Minecraft.getInstance().level == null ? 0
                    : Minecraft.getInstance().level.getGameTime();
            sprite(pose, buffer, BOLTS[(int) ((tick / 3L) % BOLTS.length)], light, 0.505F);
        }
    }

    /**
     * Gauntlet icon, with the socket of each gem it holds filled in the
     * gem's colour.
     */
    public static void gauntlet(ItemStack stack, PoseStack pose, MultiBufferSource buffer, int light) {
        // Each gem pixel is a white texture tinted by vertex colour, so one texture serves every
        // gem colour.
        sprite(pose, buffer, GAUNTLET, light, 0.50F);
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutout(WHITE));
        Matrix4f m = pose.last().pose();
        for (GemType gem : GemType.values()) {
            if (GauntletData.hasGem(stack, gem)) {
                int rgb = gem.color();
                // `SOCKET_OF` is indexed by ordinal, so it needs an entry for each `GemType`
                // constant.
                int[][] pixels = SOCKETS[SOCKET_OF[gem.ordinal()]];
                for (int i = 0; i < pixels.length; i++) {
                    // The first pixel is blended towards white as a highlight.
                    float k = i == 0 ? 0.55F : 0.0F;
                    // The channel is blended toward 1 by k. For example, a red byte of 0x33 is
                    // 0.2; on the first pixel it becomes 0.2 * 0.45 + 0.55 = 0.64, and on the
                    // others it stays 0.2.
                    float r = ((rgb >> 16 & 0xFF) / 255.0F) * (1 - k) + k;
                    float g = ((rgb >> 8 & 0xFF) / 255.0F) * (1 - k) + k;
                    float b = (rgb & 0xFF) / 255.0F * (1 - k) + k;
                    pixel(vc, pose, m, pixels[i][0], pixels[i][1], r, g, b, light);
                }
            }
        }
    }

    private static void sprite(PoseStack pose, MultiBufferSource buffer, ResourceLocation tex, int light, float z) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutout(tex));
        Matrix4f m = pose.last().pose();
        // V is 1 at y = 0, so the top row of the texture lands at the top of the quad (y = 1).
        vertex(vc, pose, m, 0.0F, 0.0F, z, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, light);
        vertex(vc, pose, m, 1.0F, 0.0F, z, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, light);
        vertex(vc, pose, m, 1.0F, 1.0F, z, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F, light);
        vertex(vc, pose, m, 0.0F, 1.0F, z, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, light);
    }

    /**
     * Maps texture pixel (px, py) to a 1/16 square on the icon, flipping y because pixel rows
     * count down from the top while quad y counts up. For example, (7, 8) covers x 0.4375 to 0.5
     * and y 0.4375 to 0.5.
     */
    private static void pixel(VertexConsumer vc, PoseStack pose, Matrix4f m,
                              int px, int py, float r, float g, float b, int light) {
        float x0 = px / 16.0F;
        float x1 = (px + 1) / 16.0F;
        float y0 = 1.0F - (py + 1) / 16.0F;
        float y1 = 1.0F - py / 16.0F;
        // This depth lies between the base sprite (0.50) and the bolt overlay (0.505).
        float z = 0.502F;
        vertex(vc, pose, m, x0, y0, z, 0.0F, 1.0F, r, g, b, light);
        vertex(vc, pose, m, x1, y0, z, 1.0F, 1.0F, r, g, b, light);
        vertex(vc, pose, m, x1, y1, z, 1.0F, 0.0F, r, g, b, light);
        vertex(vc, pose, m, x0, y1, z, 0.0F, 0.0F, r, g, b, light);
    }

    private static void vertex(VertexConsumer vc, PoseStack pose, Matrix4f m,
                               float x, float y, float z, float u, float v,
                               float r, float g, float b, int light) {
        // Every vertex is fully opaque, has no overlay tint and faces +z.
        vc.addVertex(m, x, y, z)
                .setColor(r, g, b, 1.0F)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose.last(), 0.0F, 0.0F, 1.0F);
    }
}
