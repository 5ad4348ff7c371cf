// Plain stand-in for the host class net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final List<String> drawnText = new java.util.ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.width = minecraft.getWindow().getGuiScaledWidth();
        this.height = minecraft.getWindow().getGuiScaledHeight();
        this.bufferSource = bufferSource;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public PoseStack pose() { return pose; }

    /** The text drawn so far, one entry per drawString call, as what a player would read on screen. */
    public List<String> drawnText() { return drawnText; }

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    /**
     * Here flush, setColor, the fills and lines, outline, scissor, blits, item renders and
     * tooltips have empty bodies and draw or change nothing, while in Minecraft they render or set
     * render state.
     */
    public void flush() {
    }

    public void setColor(float r, float g, float b, float a) {
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void fill(int x0, int y0, int x1, int y1, int z, int color) {
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
    }

    public void hLine(int x0, int x1, int y, int color) {
    }

    public void vLine(int x, int y0, int y1, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
    }

    public void disableScissor() {
    }

    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth,
            int texHeight) {
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth,
            int vHeight, int texWidth, int texHeight) {
    }

    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height,
            int texWidth, int texHeight) {
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int blitOffset, int width, int height) {
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    /**
     * Nothing is rendered here: the text is only recorded and the end x returned, unlike
     * Minecraft, which draws the glyphs.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        drawnText.add(text);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawnText.add(text.getString());
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        StringBuilder plain = new StringBuilder();
        text.accept((index, style, codePoint) -> { plain.appendCodePoint(codePoint); return true; });
        drawnText.add(plain.toString());
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderItem(ItemStack stack, int x, int y, int seed) {
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
    }
}
