/*
 * Shows the Bifrost destination wheel and, when a destination is picked, sends the chosen
 * dimension and coordinates to the server as a SummonBifrostPayload. Its panel is a bevelled gold
 * frame around a dark inset, and the animated warp tunnel is drawn inside that inset with a
 * scissor. drawTunnel is static and package-visible so that BifrostTravelOverlay can draw the same
 * tunnel full-screen with its own strength and time. The tunnel is fully determined by the time
 * and strength arguments and a fixed integer hash, so it looks the same every time those inputs
 * repeat.
 */
package com.melravex.client;

import com.mojang.math.Axis;
import com.melravex.network.SummonBifrostPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Destination wheel for the Bifrost: choosing a destination asks the server to
 * summon the bridge there. No Y coordinate is asked for.
 */
public class BifrostScreen extends DestinationScreen {
    /**
     * Number of outward streaks per draw. Streak i seeds from hash(i*3+1..3), so changing this
     * count adds or removes streaks without reshuffling the existing ones.
     */
    private static final int STREAKS = 220;

    public BifrostScreen() {
        super(Component.translatable("screen.melravex.bifrost.title"),
                Component.translatable("screen.melravex.bifrost.open"));
    }

    @Override
    protected boolean asksForY() {
        return false;
    }

    @Override
    protected void send(ResourceLocation dimension, double x, double y, double z) {
        // The payload carries y as well, even though this screen does not ask for it.
        PacketDistributor.sendToServer(new SummonBifrostPayload(dimension, x, y, z));
    }

    @Override
    protected void drawPanel(GuiGraphics g, int x, int y, int w, int h, int cx, int artCy, float time) {
        // Rune-gold gilded border
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A1A04);
        g.fill(x, y, x + w, y + h, 0xFFC9971E);
        // The light top and left edges and the dark bottom and right edges leave the top-right and
        // bottom-left corner pixels in the base gold of the previous fill.
        g.fill(x, y, x + w - 1, y + 1, 0xFFFFE28A);
        g.fill(x, y, x + 1, y + h - 1, 0xFFFFE28A);
        g.fill(x + 1, y + h - 1, x + w, y + h, 0xFF7A4E0C);
        g.fill(x + w - 1, y + 1, x + w, y + h, 0xFF7A4E0C);
        g.fill(x + 2, y + 2, x + w - 2, y + 3, 0xFFE8BE48);

        // The bridge itself: a radiant hyperspace tunnel rushing toward you.
        int ix = x + 4, iy = y + 4, iw = w - 8, ih = h - 8;
        // Dark inset 4 px inside the frame, with its own one-pixel border.
        g.fill(ix - 1, iy - 1, ix + iw + 1, iy + ih + 1, 0xFF5A3A08);
        g.fill(ix, iy, ix + iw, iy + ih, 0xFF07060E);
        // The tunnel reaches about 238 px from its centre (a streak can start at 174 and be 64
        // long), so the scissor is what keeps it inside the inset.
        g.enableScissor(ix, iy, ix + iw, iy + ih);
        drawTunnel(g, cx, artCy, time, 1f);
        g.disableScissor();
    }

    /** Radial warp streaks from cx,cy - the inset preview and the travel flash share this look. */
    static void drawTunnel(GuiGraphics g, int cx, int cy, float time, float strength) {
        // 28 faint wide beams spaced 360/28 ≈ 12.9° apart and turning 4° per time unit. Each
        // beam's hue is offset by its index and drifts slowly with time.
        for (int i = 0; i < 28; i++) {
            float angle = i * (360f / 28f) + time * 4f;
            // Masking to 24 bits drops any alpha bits so the computed alpha can be ORed into the
            // top byte.
            int rgb = Mth.hsvToRgb(Mth.frac(i / 28f + time * 0.02f), 0.45f, 1f) & 0xFFFFFF;
            // strength is expected in 0..1. At 1 the beams reach only alpha 22, and above roughly
            // 1.09 the streak alpha would no longer fit in 8 bits.
            int a = (int) (strength * 22);
            g.pose().pushPose();
            g.pose().translate(cx, cy, 0);
            g.pose().mulPose(Axis.ZP.rotationDegrees(angle));
            // Each beam is an 8 px wide bar running from 6 to 200 px along its rotated x axis,
            // leaving a small gap at the centre.
            g.fill(6, -4, 200, 4, (a << 24) | rgb);
            g.pose().popPose();
        }
        // white-hot core rings
        for (int i = 0; i < 12; i++) {
            g.pose().pushPose();
            g.pose().translate(cx, cy, 0);
            g.pose().mulPose(Axis.ZP.rotationDegrees(i * 15f + time * 10f));
            int a = (int) (strength * 70);
            // Half-lengths cycle 14, 18, 22 px by i % 3. Twelve bars 15° apart cover 180°, which
            // fills the full circle because each bar is symmetric about the centre.
            g.fill(-14 - (i % 3) * 4, 0, 14 + (i % 3) * 4, 1, (a << 24) | 0xF4F6FF);
            g.pose().popPose();
        }
        // streaks racing outward from the vanishing point (center)
        for (int i = 0; i < STREAKS; i++) {
            // Three independent pseudo-random values per streak give its angle, its speed
            // (0.35..0.85) and its phase offset.
            float h1 = hash(i * 3 + 1), h2 = hash(i * 3 + 2), h3 = hash(i * 3 + 3);
            float angle = h1 * 360f;
            float speed = 0.35f + h2 * 0.5f;
            // phase wraps in [0,1), so each streak restarts at the core after it reaches the edge.
            float phase = Mth.frac(time * speed + h3);
            // distance from center: starts tight at the core, flies far out, then wraps
            float r0 = 4f + phase * phase * 170f;
            float len = 4f + phase * 60f;
            // Alpha ramps in over the first 0.625 of the phase, then dims by up to 30%. At phase
            // 0.5 and strength 1: 0.8 × 0.85 × 235 = 159.
            int alpha = (int) (strength * Mth.clamp(phase * 1.6f, 0f, 1f) * (1f - phase * 0.3f) * 235f);
            int rgb = Mth.hsvToRgb(Mth.frac(hash(i * 7 + 5) + time * 0.05f), 0.4f, 1f) & 0xFFFFFF;
            g.pose().pushPose();
            g.pose().translate(cx, cy, 0);
            g.pose().mulPose(Axis.ZP.rotationDegrees(angle));
            // Thickness steps from 1 to 2 to 3 px as phase passes 0.4 and 0.7, so near streaks
            // look heavier. The bar extends from the ray on one side only.
            g.fill((int) r0, 0, (int) (r0 + len), phase > 0.7f ? 3 : phase > 0.4f ? 2 : 1, (alpha << 24) | rgb);
            g.pose().popPose();
        }
    }

    /**
     * Integer mixing that relies on wrapping int overflow. Because + binds tighter than &, the
     * mask clears the sign bit of the whole sum, and dividing by 2^31 yields a value in [0,1).
     */
    private static float hash(int n) {
        n = (n << 13) ^ n;
        return (n * (n * n * 15731 + 789221) + 1376312589 & 0x7fffffff) / 2147483648.0f;
    }
}
