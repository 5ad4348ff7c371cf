// Plain stand-in for the host class net.minecraft.client.renderer.ShaderInstance.
package net.minecraft.client.renderer;

public class ShaderInstance implements AutoCloseable {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public void close() {
    }
}
