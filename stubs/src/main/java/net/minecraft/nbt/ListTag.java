// Plain stand-in for the host class net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), TAG_END); }
    ListTag(List<Tag> list, byte type) { this.list = list; this.type = type; }

    @Override public byte getId() { return TAG_LIST; }
    public int getElementType() { return type; }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = TAG_END; return t; }
    /**
     * An EndTag is accepted into an empty list here; Minecraft refuses it with the same exception.
     */
    private void check(Tag t) {
        if (type != TAG_END && t.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
        type = t.getId();
    }
    public CompoundTag getCompound(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof ListTag l ? l : new ListTag(); }
    public String getString(int i) { return i >= 0 && i < list.size() ? list.get(i).getAsString() : ""; }
    /**
     * This stub converts any numeric element; Minecraft's getInt, getDouble and getFloat give 0
     * unless the element has exactly that type.
     */
    public int getInt(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.getAsInt() : 0; }
    public double getDouble(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.getAsDouble() : 0; }
    public float getFloat(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.getAsFloat() : 0; }
    public int[] getIntArray(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof IntArrayTag a ? a.getAsArray() : new int[0]; }
    @Override public ListTag copy() {
        List<Tag> l = new ArrayList<>();
        for (Tag t : list) l.add(t.copy());
        return new ListTag(l, type);
    }
    @Override public String toString() { return list.toString(); }
}
