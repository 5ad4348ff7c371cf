/*
 * Draws the gem-socket container screen: a bevelled panel built from filled rects, an inset window
 * of spinning translucent textures, streams between neighbouring sockets, and a colored frame for
 * each gem socket, plus a tooltip for empty sockets. renderBg runs every frame and reads slot
 * contents straight from the menu, so sockets and streams follow gem changes without any stored
 * state. The animation clock is wall-clock seconds, not game ticks. Ring order and positions come
 * from GauntletMenu.RING_ORDER and ringAngle, and gemPresent expects slot index to equal gem
 * ordinal.
 */
package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.gauntlet.GauntletMenu;
import com.melravex.gauntlet.GemSlot;
import com.melravex.gauntlet.GemType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The gem-socket GUI: a ring of colored sockets around an animated window.
 * Spinning rift textures fill the window, and streams between adjacent
 * sockets take the colors of their gems, brightest when both gems are in.
 */
public class GauntletScreen extends AbstractContainerScreen<GauntletMenu> {

    private static final ResourceLocation SPACE = MelravexMod.id("textures/gui/socket_space.png");
    private static final ResourceLocation RIFT = MelravexMod.id("textures/entity/rift.png");
    private static final ResourceLocation SWIRL = MelravexMod.id("textures/entity/rift_swirl.png");

    // Origin and size of the inset window, relative to the panel.
    private static final int WIN_X = 7, WIN_Y = 16, WIN_W = 162, WIN_H = 96;

    /**
     * The 210-pixel panel leaves room for the window, which ends at y 112, with the inventory
     * label at y 117 just below it.
     */
    public GauntletScreen(GauntletMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 210;
        this.titleLabelY = 5;
        this.inventoryLabelY = 117;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the base render so it lies on top.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos, y = this.topPos;
        // Seconds from the system clock, wrapping every 1000 seconds; the modulo keeps the float
        // precise to fractions of a second.
        float time = (System.currentTimeMillis() % 1_000_000) / 1000f;
        // single bevelled panel from solid rects
        g.fill(x, y, x + imageWidth, y + imageHeight, 0xFF000000);
        // Grey body inside a 1-pixel black outline, then white top and left edges and dark grey
        // bottom and right edges for a raised bevel.
        g.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFFC6C6C6);
        g.fill(x + 1, y + 1, x + imageWidth - 2, y + 2, 0xFFFFFFFF);
        g.fill(x + 1, y + 1, x + 2, y + imageHeight - 2, 0xFFFFFFFF);
        g.fill(x + 2, y + imageHeight - 2, x + imageWidth - 1, y + imageHeight - 1, 0xFF555555);
        g.fill(x + imageWidth - 2, y + 2, x + imageWidth - 1, y + imageHeight - 1, 0xFF555555);
        // inset window
        int wx = x + WIN_X, wy = y + WIN_Y;
        // The dark rect starts one pixel up-left and the white one ends one pixel down-right, so
        // once the texture covers the window only a dark top-left edge and a white bottom-right
        // edge remain, which looks inset.
        g.fill(wx - 1, wy - 1, wx + WIN_W + 1, wy + WIN_H + 1, 0xFF373737);
        g.fill(wx, wy, wx + WIN_W + 1, wy + WIN_H + 1, 0xFFFFFFFF);
        g.blit(SPACE, wx, wy, 0, 0, WIN_W, WIN_H, WIN_W, WIN_H);
        // animated content, clipped to the window
        int cx = x + 88, cy = y + 64;
        // cx, cy is the window center (7 + 162/2 = 88, 16 + 96/2 = 64); the scissor keeps the
        // rotated squares and the streams inside the window.
        g.enableScissor(wx, wy, wx + WIN_W, wy + WIN_H);
        // Blending is needed for the partial alpha of the spinners and the stream dots.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // slow base spinner
        drawSpinning(g, RIFT, cx, cy, 52, time * 12f, 1.0f);
        // fast opposing swirls on top
        drawSpinning(g, SWIRL, cx, cy, 60, -time * 40f, 0.90f);
        drawSpinning(g, SWIRL, cx, cy, 68, time * 25f + 40f, 0.55f);
        // Resetting the shader color here stops the last spinner's 0.55 alpha from dimming
        // everything drawn after it.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // streams between adjacent sockets of the ring
        List<GemType> ring = GauntletMenu.RING_ORDER;
        // The modulo links the last socket back to the first, closing the ring.
        for (int i = 0; i < ring.size(); i++)
            drawStream(g, cx, cy, i, ring.get(i), ring.get((i + 1) % ring.size()), time);
        g.disableScissor();
        RenderSystem.disableBlend();
        // gem sockets in their gem's color, plain slots otherwise
        for (var slot : menu.slots) {
            // Slot x and y mark the 16-pixel item area, so the 18-pixel frame starts one pixel up
            // and left.
            int sx = x + slot.x - 1, sy = y + slot.y - 1;
            if (slot instanceof GemSlot gemSlot) {
                drawSocket(g, sx, sy, gemSlot.type(), gemSlot.hasItem(), time);
            } else {
                // Plain slots have a dark top-left edge, a white bottom-right edge and a grey
                // interior.
                g.fill(sx, sy, sx + 18, sy + 18, 0xFF373737);
                g.fill(sx + 1, sy + 1, sx + 18, sy + 18, 0xFFFFFFFF);
                g.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8B8B8B);
            }
        }
    }

    /**
     * Draws a size-by-size texture centered on cx, cy and rotated by degrees about that point,
     * with alpha set through the shader color, which stays set until the caller resets it.
     */
    private static void drawSpinning(GuiGraphics g, ResourceLocation tex, int cx, int cy, int size, float degrees, float alpha) {
        g.pose().pushPose();
        g.pose().translate(cx, cy, 0);
        g.pose().mulPose(Axis.ZP.rotationDegrees(degrees));
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        g.blit(tex, -size / 2, -size / 2, 0, 0, size, size, size, size);
        g.pose().popPose();
    }

    /** A stream between two adjacent sockets — fully lit only when both gems are in. */
    private void drawStream(GuiGraphics g, int cx, int cy, int i, GemType from, GemType to, float time) {
        boolean fromFull = gemPresent(from), toFull = gemPresent(to);
        // Both gems light the stream fully; one gem gives a half-bright stream and none a faint
        // one.
        boolean lit = fromFull && toFull;
        double a0 = GauntletMenu.ringAngle(i), a1 = GauntletMenu.ringAngle(i + 1);
        int steps = 26;
        // 27 samples from s = 0 to 26, with t covering 0.24 to 0.76 of the arc, so the dots start
        // and end clear of the sockets.
        for (int s = 0; s <= steps; s++) {
            double t = 0.24 + 0.52 * s / steps; // stay clear of the nodes
            double a = a0 + (a1 - a0) * t;
            int rgb = lerp(from.color(), to.color(), t);
            double flow = 0.5 + 0.5 * Math.sin(t * 18 - time * 5); // fast flowing motion
            for (int strand = 0; strand < 2; strand++) {
                // two strands twisting around each other
                double twist = Math.sin(t * Math.PI * 4 + time * 2 + strand * Math.PI) * 2.2;
                // The strands are half a turn apart in phase, so their radii of 36 ± 2.2 cross as
                // they twist.
                double r = 36 + twist;
                // sin for x and -cos for y put angle 0 straight above the center, with larger
                // angles moving clockwise on screen.
                int px = (int) Math.round(cx + Math.sin(a) * r);
                int py = (int) Math.round(cy - Math.cos(a) * r);
                // Alpha is 150 to 255 when lit, 60 to 100 with one gem and a fixed 38 with none;
                // flow = 1 gives 150 + 105 = 255.
                int alpha = lit ? (int) (150 + 105 * flow) : (fromFull || toFull) ? (int) (60 + 40 * flow) : 38;
                // When lit, strand 1 whitens by up to 35% with the flow.
                int col = strand == 0 ? rgb : lerp(rgb, 0xFFFFFF, lit ? 0.35 * flow : 0);
                g.fill(px - 1, py - 1, px + 1, py + 1, (alpha << 24) | col);
            }
        }
    }

    /** Colored socket: filled sockets glow and pulse with their color; empty ones are a dim fixed shade. */
    private static void drawSocket(GuiGraphics g, int sx, int sy, GemType type, boolean filled, float time) {
        int c = type.color();
        // A filled rim blends 0 to 30% toward white as the sine runs; an empty rim sits 55% of the
        // way toward a dark shade.
        int rim = filled ? lerp(c, 0xFFFFFF, 0.15 + 0.15 * Math.sin(time * 3)) : lerp(c, 0x1A1630, 0.55);
        if (filled) { // glow: overlapping translucent squares at 3 / 2 px
            // Two translucent squares reaching 3 and 2 pixels out overlap, so the glow grows
            // denser near the socket.
            g.fill(sx - 3, sy - 3, sx + 21, sy + 21, (0x30 << 24) | c);
            g.fill(sx - 2, sy - 2, sx + 20, sy + 20, (0x40 << 24) | c);
        }
        // The outer frame is the rim darkened 45% toward black, followed by the full rim border,
        // the dark interior and a top line darkened 60%.
        g.fill(sx - 1, sy - 1, sx + 19, sy + 19, (int) (0xFF000000 | lerp(rim, 0, 0.45)));
        g.fill(sx, sy, sx + 18, sy + 18, 0xFF000000 | rim);             // border
        g.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF120F24);           // dark slot
        g.fill(sx + 1, sy + 1, sx + 17, sy + 2, (int) (0xFF000000 | lerp(rim, 0, 0.6))); // top shading
    }

    /**
     * Looks up the slot by the gem's ordinal, so the menu must add its gem slots first, in GemType
     * order.
     */
    private boolean gemPresent(GemType type) {
        return menu.slots.get(type.ordinal()).hasItem();
    }

    /**
     * Per-channel interpolation with no alpha byte, so callers OR in their own; t = 0.5 between
     * 0xFF0000 and 0x0000FF gives 0x7F007F.
     */
    private static int lerp(int a, int b, double t) {
        int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int gg = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        int bl = (int) ((a & 255) * (1 - t) + (b & 255) * t);
        return (r << 16) | (gg << 8) | bl;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040, false);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // Only an empty socket under an empty cursor gets this tooltip, the gem name in its own
        // color plus a gray hint; any other case falls back to the default tooltip.
        if (this.menu.getCarried().isEmpty() && hoveredSlot instanceof GemSlot gemSlot && !gemSlot.hasItem()) {
            List<Component> tip = List.of(
                    gemSlot.type().displayName().copy().withColor(gemSlot.type().color()),
                    Component.translatable("tooltip.melravex.socket_empty").withStyle(ChatFormatting.GRAY));
            g.renderComponentTooltip(this.font, tip, mouseX, mouseY);
        } else {
            super.renderTooltip(g, mouseX, mouseY);
        }
    }
}
