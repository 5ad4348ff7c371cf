// Plain stand-in for the host class com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

public class Window {
    private int width = 854;
    private int height = 480;
    private double guiScale = 2;

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /**
     * Same as getWidth here; the real window keeps screen size apart from framebuffer size.
     */
    public int getScreenWidth() { return width; }

    public int getScreenHeight() { return height; }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }

    public double getGuiScale() { return guiScale; }

    public void setGuiScale(double guiScale) { this.guiScale = guiScale; }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
