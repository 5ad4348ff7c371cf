package com.melravex.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;

/**
 * Screen overlay played over the caster's view when the bridge fires: the view
 * darkens and the warp tunnel rushes out from the center, then fades away.
 */
public class BifrostTravelOverlay implements LayeredDraw.Layer {
    private static final long DURATION_MS = 2400L;
    /**
     * -1 means idle. Any other value is the wall-clock start of the current flash.
     */
    private static long startedAt = -1;

    /**
     * Calling again while playing restarts the flash from the beginning.
     */
    public static void start() {
        startedAt = System.currentTimeMillis();
    }

    @Override
    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        if (startedAt < 0) return;
        long elapsed = System.currentTimeMillis() - startedAt;
        if (elapsed > DURATION_MS) {
            // Once past the duration, the overlay returns to idle and draws nothing until start()
            // is called again.
            startedAt = -1;
            return;
        }
        float progress = elapsed / (float) DURATION_MS;
        // curve: in over the first 12%, hold, out over the last 40%
        float env;
        // For example, progress 0.06 gives env 0.5, and progress 0.8 gives 1 - 0.2 / 0.4 = 0.5.
        if (progress < 0.12f) env = progress / 0.12f;
        else if (progress > 0.6f) env = Math.max(0f, 1f - (progress - 0.6f) / 0.4f);
        else env = 1f;

        int w = g.guiWidth(), h = g.guiHeight();
        g.fill(0, 0, w, h, ((int) (env * 165) << 24) | 0x05040C);
        // The tunnel was sized for a 260 px panel. Scaling by the larger screen side fills it, so
        // a 520 px wide GUI gives a scale of 2.
        float scale = Math.max(w, h) / 260f;
        g.pose().pushPose();
        g.pose().translate(w / 2f, h / 2f, 0);
        g.pose().scale(scale, scale, 1f);
        // Time runs 1.8x faster than in the preview, and strength peaks at 0.85.
        BifrostScreen.drawTunnel(g, 0, 0, elapsed / 1000f * 1.8f, 0.85f * env);
        g.pose().popPose();
    }
}
