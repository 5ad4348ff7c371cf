package com.melravex.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * A short glitch effect drawn over the screen: a red wash, a bright red
 * line sweeping across, horizontal tears behind it and scanlines, fading
 * out over the last part of its run.
 */
public class GlitchOverlay implements LayeredDraw.Layer {

    private static final int TICKS = 40;
    /**
     * Starts far in the past, so nothing draws until start() is called.
     */
    private static long start = -1000;

    public static void start() {
        Minecraft mc = Minecraft.getInstance();
        start = mc.level == null ? 0 : mc.level.getGameTime();
        if (mc.player != null) mc.player.playSound(SoundEvents.ELDER_GUARDIAN_CURSE, 0.6f, 1.6f);
    }

    @Override
    public void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        float age = (mc.level.getGameTime() - start) + delta.getGameTimeDeltaPartialTick(false);
        // Lasts 40 ticks. A negative age, such as game time resetting on a new world, also draws
        // nothing.
        if (age < 0 || age > TICKS) return;
        int w = g.guiWidth(), h = g.guiHeight();
        float t = age / TICKS;
        // a red line sweeps across the screen
        int sweep = (int) (t * (w + 160)) - 80;
        // fade holds at 1 until t = 0.7 (tick 28), then falls linearly to 0 at tick 40.
        float fade = 1 - Mth.clamp((t - 0.7f) / 0.3f, 0, 1);
        g.fill(0, 0, w, h, ((int) (70 * fade) << 24) | 0xB01020); // faint red wash
        for (int x = sweep - 80; x < sweep + 80; x += 4) {
            // Triangular falloff: 200 at the line's center, 0 at ±80 px.
            int a = (int) (200 * fade * (1 - Math.abs(x - sweep) / 80f));
            g.fill(x, 0, x + 4, h, (Math.max(0, a) << 24) | 0xFF2035);
        }
        // glitch tears: jittered horizontal slabs behind the line
        RandomSource r = RandomSource.create((long) (age * 3));
        for (int i = 0; i < 14; i++) {
            int y = r.nextInt(h), bh = 2 + r.nextInt(10);
            int off = r.nextInt(60) - 30;
            int a = (int) (fade * (90 + r.nextInt(120)));
            // Tears trail up to 300 px behind the line and are clamped to the screen.
            g.fill(Math.max(0, sweep - 300 + off), y, Math.min(w, sweep + off), y + bh,
                    (a << 24) | (r.nextBoolean() ? 0xFF1030 : 0x601018));
        }
        // static scanlines
        for (int y = 0; y < h; y += 3) g.fill(0, y, w, y + 1, (int) (40 * fade) << 24);
    }
}
