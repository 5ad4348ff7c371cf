// Plain stand-in for the host class net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;
    private LongTag(long data) { this.data = data; }
    /**
     * Always allocates; Minecraft caches tags from -128 to 1024.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return TAG_LONG; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "L"; }
}
