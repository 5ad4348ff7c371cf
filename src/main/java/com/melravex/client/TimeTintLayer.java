/*
 * HUD layer that fades a translucent green wash over the screen while ClientFx.worldTemporal() is
 * true. While the TIME_FLOW ability state is positive, it also shows an hourglass icon and the
 * current rate below the crosshair. The wash strength persists in this instance between frames and
 * eases toward its target once per render call.
 */
package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.melravex.gauntlet.GemAbility;
import com.melravex.time.TimeEffects;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class TimeTintLayer implements LayeredDraw.Layer {

    private static final ResourceLocation HOURGLASS = GemAbility.TIME_FLOW.icon();

    private float strength;

    @Override
    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        float target = ClientFx.worldTemporal() ? 1f : 0f;
        // Moves 8% of the remaining gap each frame, so the fade speed depends on frame rate.
        // Starting from 0, it goes 0.08, then 0.1536, and so on.
        strength += (target - strength) * 0.08f;
        // Once the fade-out drops below 0.01, it snaps to 0 and stops drawing anything.
        if (strength < 0.01f) {
            strength = 0f;
            return;
        }
        int w = g.guiWidth();
        int h = g.guiHeight();
        // breathe swings between 0.8 and 1.0 with a period of about 2π/0.05 ≈ 126 ticks.
        float breathe = 0.9f + 0.1f * Mth.sin((mc.player.tickCount + deltaTracker.getGameTimeDeltaPartialTick(false)) * 0.05f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Alpha is at most 40 of 255, reached when both strength and breathe are at 1.
        int alpha = (int) (strength * breathe * 40);
        g.fill(0, 0, w, h, (alpha << 24) | 0x2EE860);

        // hourglass + the current rate below the crosshair, while time flow is active
        int state = ClientAbilityState.state(GemAbility.TIME_FLOW);
        if (state > 0 && !mc.options.hideGui) {
            // State 1 maps to RATES[0], and states past the end of the array clamp to its last
            // entry.
            String rate = TimeEffects.formatRate(TimeEffects.RATES[Math.min(state - 1, TimeEffects.RATES.length - 1)]);
            int tw = mc.font.width(rate);
            // The icon is 16·0.625 = 10 px wide, and the text starts 12 px in, so the 12 added to
            // the text width centres icon, gap and text together.
            int x = w / 2 - (tw + 12) / 2;
            int y = h / 2 + 12;
            g.pose().pushPose();
            g.pose().translate(x, y, 0);
            g.pose().scale(0.625f, 0.625f, 1f);
            g.blit(HOURGLASS, 0, 0, 0f, 0f, 16, 16, 16, 16);
            g.pose().popPose();
            g.drawString(mc.font, rate, x + 12, y + 1, 0xFFB8FFC4, true);
        }
        RenderSystem.disableBlend();
    }
}
