// Plain stand-in for the host class net.minecraft.client.renderer.texture.TextureAtlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
}
