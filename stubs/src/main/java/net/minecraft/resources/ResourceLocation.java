// Plain stand-in for the host class net.minecraft.resources.ResourceLocation.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    /**
     * Built with xmap, so an invalid string throws while decoding, where the game's codec returns
     * an error result instead.
     */
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString);
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString);
    private final String namespace, path;

    private ResourceLocation(String namespace, String path) {
        // Bad characters raise IllegalArgumentException here, which is what tryParse and tryBuild
        // catch, whereas the game throws its own ResourceLocationException.
        if (!valid(namespace, "abcdefghijklmnopqrstuvwxyz0123456789_.-") || !valid(path, "abcdefghijklmnopqrstuvwxyz0123456789_.-/"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, String allowed) {
        for (int i = 0; i < s.length(); i++) if (allowed.indexOf(s.charAt(i)) < 0) return false;
        return true;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }
    public static ResourceLocation parse(String s) {
        int i = s.indexOf(':');
        return i < 0 ? withDefaultNamespace(s) : new ResourceLocation(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1));
    }
    public static ResourceLocation tryParse(String s) {
        try { return parse(s); } catch (IllegalArgumentException e) { return null; }
    }
    public static ResourceLocation tryBuild(String namespace, String path) {
        try { return new ResourceLocation(namespace, path); } catch (IllegalArgumentException e) { return null; }
    }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public ResourceLocation withPath(String p) { return new ResourceLocation(namespace, p); }
    public ResourceLocation withPrefix(String prefix) { return new ResourceLocation(namespace, prefix + path); }
    public ResourceLocation withSuffix(String suffix) { return new ResourceLocation(namespace, path + suffix); }
    public String toLanguageKey(String type) { return type + "." + namespace + "." + path.replace('/', '.'); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
