// Plain stand-in for the host class com.mojang.blaze3d.vertex.BufferUploader.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void drawWithShader(MeshData data) {
        data.close();
    }

    public static void draw(MeshData data) {
        data.close();
    }
}
