/*
 * Runs a destination screen that opens a rift. When the player confirms, send posts an
 * OpenRiftPayload holding the chosen dimension and coordinates to the server. drawPanel paints a
 * bevelled frame, stretches a space image over the inset area, then stacks three rotating textured
 * squares clipped to that area. The scissor, blend and shader colour are switched on before the
 * squares and restored afterwards, so GUI drawing that follows is not clipped or faded.
 */
package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.network.OpenRiftPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Destination screen that opens a rift; the panel shows the rift circle spinning over a space
 * backdrop.
 */
public class RiftScreen extends DestinationScreen {

    private static final ResourceLocation SPACE = MelravexMod.id("textures/gui/socket_space.png");
    private static final ResourceLocation RIFT = MelravexMod.id("textures/entity/rift.png");
    private static final ResourceLocation SWIRL = MelravexMod.id("textures/entity/rift_swirl.png");

    public RiftScreen() {
        super(Component.translatable("screen.melravex.rift.title"),
                Component.translatable("screen.melravex.rift.open"));
    }

    @Override
    protected void send(ResourceLocation dimension, double x, double y, double z) {
        // Only sends the request; the screen does nothing further with the destination.
        PacketDistributor.sendToServer(new OpenRiftPayload(dimension, x, y, z));
    }

    @Override
    protected void drawPanel(GuiGraphics g, int x, int y, int w, int h, int cx, int artCy, float time) {
        // A one-pixel dark outline first, then the body fill over it.
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF05030C);
        g.fill(x, y, x + w, y + h, 0xFF2A1A4A);
        // The light top and left edges and the dark bottom and right edges together give a raised
        // look.
        g.fill(x, y, x + w - 1, y + 1, 0xFF9C7BE0);
        g.fill(x, y, x + 1, y + h - 1, 0xFF9C7BE0);
        g.fill(x + 1, y + h - 1, x + w, y + h, 0xFF140C26);
        g.fill(x + w - 1, y + 1, x + w, y + h, 0xFF140C26);

        // The art area is inset 4 pixels on each side, so it is 8 pixels narrower and shorter than
        // the panel.
        int ix = x + 4, iy = y + 4, iw = w - 8, ih = h - 8;
        g.fill(ix - 1, iy - 1, ix + iw + 1, iy + ih + 1, 0xFF0B0718);
        // The full 162×96 image is stretched to fit the inner area whatever its size.
        g.blit(SPACE, ix, iy, iw, ih, 0, 0, 162, 96, 162, 96);
        // The largest square is 86 pixels, about 122 corner to corner when turned, so the clip
        // stops it spilling onto the frame.
        g.enableScissor(ix, iy, ix + iw, iy + ih);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // the same disc and swirl textures as the rift in the world
        spin(g, RIFT, cx, artCy, 64, time * 12f, 1.0f);
        spin(g, SWIRL, cx, artCy, 74, -time * 40f, 0.9f);
        spin(g, SWIRL, cx, artCy, 86, time * 25f + 40f, 0.55f);
        // spin leaves its alpha in the shader colour, so it is reset to opaque here, or later GUI
        // drawing would stay faded.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.disableBlend();
        g.disableScissor();
    }

    /**
     * Expects blending to be on already; it centres a size-by-size blit on (cx, cy) after rotating
     * about that point.
     */
    static void spin(GuiGraphics g, ResourceLocation tex, int cx, int cy, int size, float degrees, float alpha) {
        g.pose().pushPose();
        g.pose().translate(cx, cy, 0);
        g.pose().mulPose(Axis.ZP.rotationDegrees(degrees));
        // The caller must reset this colour afterwards, because spin does not restore it.
        RenderSystem.setShaderColor(1, 1, 1, alpha);
        g.blit(tex, -size / 2, -size / 2, 0, 0, size, size, size, size);
        g.pose().popPose();
    }
}
