/*
 * Draws a HUD column of five ability slots on the right edge for the player's selected bar, with a
 * badge for that bar above it. render picks the bar from HeldAbilities.bars using the wrapped
 * ClientState.bar() index and takes the first shown entry from ClientState.scroll. For each slot
 * it draws a frame, an icon via drawIcon, a cooldown shade, a label via label and the key hint.
 * drawBadge animates the badge from the player's tick count plus partial tick. Each helper enables
 * blend, sets the shader color back to white after every tint, then disables blend, so later GUI
 * draws are not tinted.
 */
package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.melravex.MelravexMod;
import com.melravex.ability.HeldAbilities;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.storm.MjolnirItem;
import com.melravex.time.TimeEffects;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The ability bar on the right: five slots with scroll arrows when the list
 * overflows, the key hint in each slot's corner, and a badge for the current
 * bar above the column. Draws nothing without abilities, with the GUI hidden
 * or while a screen is open.
 */
public class AbilityBarLayer implements LayeredDraw.Layer {

    /**
     * Side of each square slot in GUI pixels; the 16px icon is drawn 4px in from the slot corner,
     * which centres it.
     */
    private static final int SLOT = 24;
    private static final int GAP = 2;
    private static final int MARGIN = 6;

    @Override
    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.options.hideGui || mc.screen != null) return;
        List<HeldAbilities.Bar> bars = HeldAbilities.bars(player);
        if (bars.isEmpty()) return;
        // floorMod keeps the stored index inside the list even when it is negative or too large;
        // with 3 bars, -1 becomes 2 and 4 becomes 1.
        int barIndex = Math.floorMod(ClientState.bar(), bars.size());
        HeldAbilities.Bar bar = bars.get(barIndex);
        List<GauntletData.Entry> abilities = bar.entries();
        // Index of the entry shown in the top slot; the list size is passed in so the offset can
        // be worked out against it.
        int scroll = ClientState.scroll(abilities.size());

        int slots = 5;
        float partial = deltaTracker.getGameTimeDeltaPartialTick(false);
        // Five slots with a gap between each pair and none after the last: 5 * 26 - 2 = 128.
        int height = slots * (SLOT + GAP) - GAP;
        int x = g.guiWidth() - MARGIN - SLOT;
        // Centres the column vertically, with x placing its right edge MARGIN pixels from the
        // screen edge.
        int y0 = (g.guiHeight() - height) / 2;
        // Translucent backdrop reaching 3px past the column on every side.
        g.fill(x - 3, y0 - 3, x + SLOT + 3, y0 + height + 3, 0x66000000);
        for (int i = 0; i < slots; i++) {
            int sx = x;
            int sy = y0 + i * (SLOT + GAP);
            int index = scroll + i;
            // Slots past the end of the list get a null entry; they draw as a grey frame with a
            // dim key hint and no icon or label.
            var entry = index < abilities.size() ? abilities.get(index) : null;
            int lvl = entry == null ? 0 : ClientAbilityState.state(entry.ability());
            // A nonzero state gets a white outline one pixel outside the frame; POWER_UP is left
            // out because drawIcon shows its level as a number instead.
            boolean lit = lvl != 0 && entry.ability() != GemAbility.POWER_UP;

            if (lit) g.fill(sx - 1, sy - 1, sx + SLOT + 1, sy + SLOT + 1, 0xFFFFFFFF);
            // Entry colors are plain RGB, so the alpha byte is ORed in to make the border opaque.
            int border = entry == null ? 0xFF3A3A3A : 0xFF000000 | entry.color();
            g.fill(sx, sy, sx + SLOT, sy + SLOT, border);
            g.fill(sx + 1, sy + 1, sx + SLOT - 1, sy + SLOT - 1, 0xDD141414);

            if (entry != null) {
                drawIcon(g, mc, entry.ability(), lvl, sx + 4, sy + 4, partial);

                float cd = ClientAbilityState.cooldownPercent(entry.ability(), partial);
                if (cd > 0f) {
                    // The shade grows down from the top of the inner area; a cooldown of 0.5
                    // covers (24 - 2) * 0.5 = 11 of its 22 rows.
                    int h = (int) ((SLOT - 2) * cd);
                    g.fill(sx + 1, sy + 1, sx + SLOT - 1, sy + 1 + h, 0xAA000000);
                }

                Component name = label(entry.ability(), lvl);
                int nw = mc.font.width(name);
                // Right-aligns the label so it ends 8px left of the slot, vertically centred on
                // it.
                g.drawString(mc.font, name, sx - 8 - nw, sy + 8, 0xFFFFFFFF, true);
            }

            // key hint in the corner of the slot
            Component key = ModKeys.ABILITY[i].getTranslatedKeyMessage();
            // Push and pop isolate the translate and scale so later draws are unaffected;
            // ModKeys.ABILITY needs at least five entries, one per slot.
            g.pose().pushPose();
            // Moves the hint to the slot's bottom-right corner and to depth 200 so it sits above
            // the icon.
            g.pose().translate(sx + SLOT - 2, sy + SLOT - 8, 200);
            g.pose().scale(0.75f, 0.75f, 1f);
            // The negative width right-aligns the text at the corner; both width and text are in
            // the scaled space, so they stay consistent.
            g.drawString(mc.font, key, -mc.font.width(key), 0, entry == null ? 0xFF777777 : 0xFFFFFF55, true);
            g.pose().popPose();
        }

        // badge for the current bar above the column, with arrows and pips
        // when there is more than one bar
        int badgeY = y0 - (scroll > 0 ? 38 : 28);
        // The badge is 16px wide and drawn at badgeCx - 8, so it is centred over the slots; the
        // backdrop adds 2px of margin around it.
        int badgeCx = x + SLOT / 2;
        g.fill(badgeCx - 10, badgeY - 2, badgeCx + 10, badgeY + 18, 0x66000000);
        drawBadge(g, player, bar, badgeCx - 8, badgeY, partial);
        if (bars.size() > 1) {
            g.drawString(mc.font, "\u25C0", badgeCx - 11 - 8, badgeY + 4, 0xFFFFFFFF, true);
            g.drawString(mc.font, "\u25B6", badgeCx + 13, badgeY + 4, 0xFFFFFFFF, true);
            // Each pip is 3px wide with a 1px gap and no trailing gap; 3 bars give 11px, starting
            // 5px left of centre.
            int pipWidth = bars.size() * 4 - 1;
            for (int i = 0; i < bars.size(); i++) {
                int px = badgeCx - pipWidth / 2 + i * 4;
                // Only the selected bar's pip takes its accent color; the others are translucent
                // white.
                int pC = i == barIndex ? 0xFF000000 | barColor(bars.get(i)) : 0x88FFFFFF;
                g.fill(px, badgeY + 20, px + 3, badgeY + 22, pC);
            }
        }

        // The up arrow at y0 - 13 is why the badge moves up to y0 - 38 while scrolled.
        if (scroll > 0) {
            g.drawCenteredString(mc.font, "▲", x + SLOT / 2, y0 - 13, 0xFFFFFFFF);
        }
        // The down arrow appears while entries remain below the fifth visible slot; 7 entries at
        // scroll 0 gives 5 < 7.
        if (scroll + slots < abilities.size()) {
            g.drawCenteredString(mc.font, "▼", x + SLOT / 2, y0 + height + 5, 0xFFFFFFFF);
        }
    }

    /** The bar's accent color, used for its selected pip. */
    private static int barColor(HeldAbilities.Bar bar) {
        // Returns RGB with no alpha byte; the caller ORs in full alpha.
        return switch (bar.kind()) {
            case STORMBREAKER -> 0x5AB4FF;
            case GAUNTLET -> 0xC48CFF;
            case STONE -> bar.gem().color();
            case EYE -> 0x2FD65A;
        };
    }

    /** Resolves a texture under {@code textures/gui/ability/}. */
    private static ResourceLocation tex(String name) {
        // Builds a mod resource path; a name with no matching texture file still yields a
        // location.
        return MelravexMod.id("textures/gui/ability/" + name + ".png");
    }

    private static final ResourceLocation FLOW_GLOW = tex("time_flow_glow");
    private static final ResourceLocation SUN = tex("day_shift_sun");
    private static final ResourceLocation MOON = tex("day_shift_moon");
    private static final ResourceLocation FREEZE_ICE = tex("time_freeze_ice");
    private static final ResourceLocation WEATHER_CLEAR = tex("weather_clear");
    private static final ResourceLocation WEATHER_RAIN = tex("weather_rain");
    private static final ResourceLocation WEATHER_STORM = tex("weather_storm");
    private static final ResourceLocation ACTIVE_GLOW = tex("active_glow");

    private static final ResourceLocation BAR_GAUNTLET =
            MelravexMod.id("textures/gui/ability/bar_gauntlet.png");
    private static final ResourceLocation BAR_GAUNTLET_HALO =
            MelravexMod.id("textures/gui/ability/bar_gauntlet_halo.png");
    private static final ResourceLocation BAR_STORM =
            MelravexMod.id("textures/gui/ability/bar_stormbreaker.png");
    private static final ResourceLocation BAR_STORM_HALO =
            MelravexMod.id("textures/gui/ability/bar_stormbreaker_halo.png");
    /**
     * Three animation frames that drawBadge cycles through for the storm bar.
     */
    private static final ResourceLocation[] BAR_STORM_BOLTS = {
            MelravexMod.id("textures/gui/ability/bar_stormbreaker_bolts_0.png"),
            MelravexMod.id("textures/gui/ability/bar_stormbreaker_bolts_1.png"),
            MelravexMod.id("textures/gui/ability/bar_stormbreaker_bolts_2.png")
    };

    /** Pixel offsets of each gauntlet socket on the 16x16 badge; the first
     *  pixel of each socket carries the glint. */
    private static final int[][][] GAUNTLET_SOCKETS = {
            {{7, 8}, {8, 8}, {7, 9}, {8, 9}},
            {{4, 6}, {5, 6}},
            {{6, 6}, {7, 6}},
            {{8, 6}, {9, 6}},
            {{10, 6}, {11, 6}},
            {{2, 8}, {3, 8}},
    };
    /** Socket index for each {@link com.melravex.gauntlet.GemType} ordinal. */
    private static final int[] SOCKET_OF = {2, 0, 3, 1, 5, 4};

    /** Draws the current bar's badge: a pulsing halo behind the bar's
     *  texture, with per-kind animation on top. */
    private static void drawBadge(GuiGraphics g, Player player, HeldAbilities.Bar bar,
                                  int x, int y, float partial) {
        // Animation time in ticks, with the partial tick added so motion is smooth between game
        // ticks.
        float t = player.tickCount + partial;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        switch (bar.kind()) {
            case STONE -> {
                GemType gem = bar.gem();
                // Halo alpha swings between 0.2 and 1.0; adding the gem's ordinal to the phase
                // makes each gem pulse at a different moment.
                RenderSystem.setShaderColor(1f, 1f, 1f, 0.60f + 0.40f * Mth.sin(t * 0.15f + gem.ordinal()));
                g.blit(tex("bar_" + gem.id() + "_halo"), x - 2, y - 2, 0, 0, 20, 20, 20, 20);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                g.blit(tex("bar_" + gem.id()), x, y, 0, 0, 16, 16, 16, 16);
                // periodic glint, shown during the first quarter of each cycle
                float sweep = (t * 0.04f + gem.ordinal() * 0.37f) % 1f;
                // sweep repeats every 25 ticks (1 / 0.04); the glint shows only while sweep <
                // 0.25, and its alpha sin(sweep * 4π) * 0.8 rises to 0.8 at sweep 0.125 and falls
                // back to 0 at 0.25.
                if (sweep < 0.25f) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, Mth.sin(sweep * 4f * Mth.PI) * 0.8f);
                    g.blit(tex("bar_stone_glint"), x, y, 0, 0, 16, 16, 16, 16);
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                }
            }
            case GAUNTLET -> {
                ItemStack stack = bar.source();
                RenderSystem.setShaderColor(1f, 1f, 1f, 0.60f + 0.40f * Mth.sin(t * 0.12f));
                g.blit(BAR_GAUNTLET_HALO, x - 2, y - 2, 0, 0, 20, 20, 20, 20);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                // a burned gauntlet is drawn darkened
                if (GauntletData.isBurned(stack)) {
                    // The shader color multiplies the texture, so the burned gauntlet comes out at
                    // under half brightness with a warm cast.
                    RenderSystem.setShaderColor(0.45f, 0.36f, 0.32f, 1f);
                }
                g.blit(BAR_GAUNTLET, x, y, 0, 0, 16, 16, 16, 16);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                // light each socketed gem, out of phase per gem
                for (GemType gem : GemType.values()) {
                    if (!GauntletData.hasGem(stack, gem)) continue;
                    int rgb = gem.color();
                    // flicker runs from 0 to 1, and the 1.7 phase step per ordinal keeps
                    // neighbouring gems out of step.
                    float flicker = 0.5f + 0.5f * Mth.sin(t * 0.18f + gem.ordinal() * 1.7f);
                    // SOCKET_OF is indexed by gem ordinal, so it needs an entry for every GemType,
                    // and each socket index must be below GAUNTLET_SOCKETS.length.
                    int[][] chalice = GAUNTLET_SOCKETS[SOCKET_OF[gem.ordinal()]];
                    for (int i = 0; i < chalice.length; i++) {
                        // Only the first pixel of a socket is lightened, by 35% to 75% toward
                        // white; the rest keep the gem color.
                        int c = i == 0 ? lighten(rgb, 0.35f + 0.4f * flicker) : rgb;
                        // One-pixel fills draw each socket pixel at its offset from the badge's
                        // corner.
                        g.fill(x + chalice[i][0], y + chalice[i][1],
                                x + chalice[i][0] + 1, y + chalice[i][1] + 1, 0xFF000000 | c);
                    }
                }
            }
            case STORMBREAKER -> {
                // mjolnir uses its own textures
                boolean mjolnir = bar.source().getItem() instanceof MjolnirItem;
                RenderSystem.setShaderColor(1f, 1f, 1f, 0.60f + 0.40f * Mth.sin(t * 0.30f));
                g.blit(mjolnir ? tex("bar_mjolnir_halo") : BAR_STORM_HALO,
                        x - 2, y - 2, 0, 0, 20, 20, 20, 20);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                g.blit(mjolnir ? tex("bar_mjolnir") : BAR_STORM, x, y, 0, 0, 16, 16, 16, 16);
                // The frame advances every 3 ticks, so a full cycle takes 9 ticks; Mjolnir reuses
                // this stage index, so it also needs bolts textures 0 to 2.
                int stage = (int) (t / 3f) % BAR_STORM_BOLTS.length;
                g.blit(mjolnir ? tex("bar_mjolnir_bolts_" + stage) : BAR_STORM_BOLTS[stage],
                        x, y, 0, 0, 16, 16, 16, 16);
            }
            case EYE -> {
                // green-tinted halo behind the item itself
                RenderSystem.setShaderColor(0.6f, 1f, 0.7f, 0.60f + 0.40f * Mth.sin(t * 0.12f));
                g.blit(tex("bar_time_halo"), x - 2, y - 2, 0, 0, 20, 20, 20, 20);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                g.renderItem(bar.source(), x, y);
            }
        }
        RenderSystem.disableBlend();
    }

    /**
     * Moves each channel toward 255 by the given fraction and truncates; red 100 at 0.5 becomes
     * 100 + 77 = 177. The result carries no alpha.
     */
    private static int lighten(int rgb, float amount) {
        int r = (rgb >> 16) & 0xFF, ch = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        r += (int) ((255 - r) * amount);
        ch += (int) ((255 - ch) * amount);
        b += (int) ((255 - b) * amount);
        return (r << 16) | (ch << 8) | b;
    }

    private static void drawIcon(GuiGraphics g, Minecraft mc, GemAbility ability,
                                 int lvl, int x, int y, float partial) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // mc.player is known to be non-null here because render returns early without a player.
        float t = mc.player.tickCount + partial;
        switch (ability) {
            case TIME_FLOW -> {
                // pulsing glow only while active
                if (lvl != 0) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, 0.65f + 0.35f * Mth.sin(t * 0.2f));
                    g.blit(FLOW_GLOW, x, y, 0, 0, 16, 16, 16, 16);
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                }
                g.blit(ability.icon(), x, y, 0, 0, 16, 16, 16, 16);
            }
            case DAY_SHIFT -> {
                // crossfade between moon and sun by the client's time of day
                float light = mc.level == null ? 0f : mc.level.getTimeOfDay(partial);
                // getTimeOfDay gives a fraction of the day; at 0 the cosine is 1, which clamps to
                // full sun, and at 0.5 it gives 0.5 - 1.6, which clamps to full moon. The
                // crossfade only happens while the cosine lies within about ±0.31.
                float blend = Mth.clamp(0.5f + Mth.cos(light * Mth.TWO_PI) * 1.6f, 0f, 1f);
                // A layer whose alpha would be zero is skipped rather than drawn invisibly.
                if (blend < 1f) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f - blend);
                    g.blit(MOON, x, y, 0, 0, 16, 16, 16, 16);
                }
                if (blend > 0f) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, blend);
                    g.blit(SUN, x, y, 0, 0, 16, 16, 16, 16);
                }
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            }
            case TIME_FREEZE -> {
                g.blit(ability.icon(), x, y, 0, 0, 16, 16, 16, 16);
                // ice overlay while active
                if (lvl != 0) g.blit(FREEZE_ICE, x, y, 0, 0, 16, 16, 16, 16);
            }
            case DUPLICATION -> {
                // shows the copied item, falling back to the ability icon
                ItemStack copy = ClientFx.copyIcon();
                if (copy.isEmpty()) {
                    g.blit(ability.icon(), x, y, 0, 0, 16, 16, 16, 16);
                } else {
                    // The item is rendered with blend off; blend is switched back on because the
                    // shared end of drawIcon disables it.
                    RenderSystem.disableBlend();
                    g.renderItem(copy, x, y);
                    RenderSystem.enableBlend();
                }
            }
            case WEATHER -> {
                // No level or no rain shows clear; thunder takes precedence over plain rain.
                ResourceLocation icon = mc.level == null || !mc.level.isRaining() ? WEATHER_CLEAR
                        : mc.level.isThundering() ? WEATHER_STORM : WEATHER_RAIN;
                g.blit(icon, x, y, 0, 0, 16, 16, 16, 16);
            }
            case POWER_UP -> {
                g.blit(ability.icon(), x, y, 0, 0, 16, 16, 16, 16);
                // Only positive levels get the number, drawn scaled at depth 200 in the icon's
                // top-left corner.
                if (lvl > 0) {
                    g.pose().pushPose();
                    g.pose().translate(x - 1, y - 1, 200);
                    g.pose().scale(0.75f, 0.75f, 1f);
                    g.drawString(mc.font, String.valueOf(lvl), 0, 0, 0xFFE0B0FF, true);
                    g.pose().popPose();
                }
            }
            default -> {
                // pulsing glow behind active abilities that are not held
                if (lvl != 0 && !ability.isHold()) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, 0.55f + 0.30f * Mth.sin(t * 0.20f));
                    g.blit(ACTIVE_GLOW, x - 2, y - 2, 0, 0, 20, 20, 20, 20);
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                }
                g.blit(ability.icon(), x, y, 0, 0, 16, 16, 16, 16);
            }
        }
        RenderSystem.disableBlend();
    }

    private static Component label(GemAbility ability, int lvl) {
        Component name = ability.displayName();
        // An inactive ability shows its bare name.
        if (lvl == 0) return name;
        String detail = switch (ability) {
            // The level is 1-based and clamped to the last rate, so level 1 reads RATES[0] and any
            // higher level than the table holds reads the last entry.
            case TIME_FLOW -> " " + TimeEffects.formatRate(TimeEffects.RATES[Math.min(lvl - 1, TimeEffects.RATES.length - 1)]);
            case DAY_SHIFT -> " " + TimeEffects.formatShift(TimeEffects.SHIFT_RATES[Math.min(lvl - 1, TimeEffects.SHIFT_RATES.length - 1)]);
            case TIME_FREEZE -> " FROZEN";
            case POWER_UP -> " Lv " + lvl;
            case BLACK_HOLE -> " " + lvl + "%";
            case TIME_SNARE -> " x" + lvl;
            // Other toggles show " ON" when active; hold abilities add nothing.
            default -> ability.isHold() ? "" : " ON";
        };
        // Appends to a copy, so the component returned by displayName is not altered.
        return name.copy().append(Component.literal(detail));
    }
}
