// Plain stand-in for the host class net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;
    private ByteTag(byte data) { this.data = data; }
    /**
     * Allocates on every call; Minecraft returns a cached tag for each byte value.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    public static final ByteTag ZERO = valueOf((byte) 0), ONE = valueOf((byte) 1);
    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "b"; }
}
