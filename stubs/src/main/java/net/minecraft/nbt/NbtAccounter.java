// Plain stand-in for the host class net.minecraft.nbt.NbtAccounter.
package net.minecraft.nbt;

/**
 * Counts nothing, unlike Minecraft's, which enforces this quota.
 */
public class NbtAccounter {
    private final long quota;
    public NbtAccounter(long quota) { this.quota = quota; }
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(Long.MAX_VALUE); }
    public static NbtAccounter create(long quota) { return new NbtAccounter(quota); }
    public long getQuota() { return quota; }
}
