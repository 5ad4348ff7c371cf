// Plain stand-in for the host class net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;
    private DoubleTag(double data) { this.data = data; }
    /**
     * Always allocates; Minecraft reuses one tag for 0.0.
     */
    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "d"; }
}
