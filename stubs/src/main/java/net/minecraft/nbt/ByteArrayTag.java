// Plain stand-in for the host class net.minecraft.nbt.ByteArrayTag.
package net.minecraft.nbt;

import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;
    public ByteArrayTag(byte[] data) { this.data = data; }
    public byte[] getAsArray() { return data; }
    public int size() { return data.length; }
    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public Tag copy() { return new ByteArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints "[B;1, 2]" here; Minecraft's SNBT form is "[B;1B,2B]".
     */
    @Override public String toString() { return "[B;" + Arrays.toString(data).replace("[", "").replace("]", "") + "]"; }
}
