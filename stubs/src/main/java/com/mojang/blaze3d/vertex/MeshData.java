// Plain stand-in for the host class com.mojang.blaze3d.vertex.MeshData.
package com.mojang.blaze3d.vertex;

public class MeshData implements AutoCloseable {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final int vertexCount;

    public MeshData(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
        this.mode = mode;
        this.format = format;
        this.vertexCount = vertexCount;
    }

    public int vertexCount() { return vertexCount; }

    public VertexFormat.Mode mode() { return mode; }

    public VertexFormat format() { return format; }

    /**
     * Does nothing here; the real close frees native vertex memory.
     */
    @Override
    public void close() {
    }
}
