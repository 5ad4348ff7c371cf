// Plain stand-in for the host class net.minecraft.nbt.NbtOps.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts through plain Java values with fromTree and toTree; Minecraft's NbtOps instead
 * implements the DynamicOps create and get methods directly on tags.
 */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag fromTree(Object tree) {
        if (tree == null) return EndTag.INSTANCE;
        if (tree instanceof Boolean b) return ByteTag.valueOf(b);
        if (tree instanceof Byte b) return ByteTag.valueOf(b);
        if (tree instanceof Short s) return ShortTag.valueOf(s);
        if (tree instanceof Integer i) return IntTag.valueOf(i);
        if (tree instanceof Long l) return LongTag.valueOf(l);
        if (tree instanceof Float f) return FloatTag.valueOf(f);
        if (tree instanceof Number n) return DoubleTag.valueOf(n.doubleValue());
        if (tree instanceof String s) return StringTag.valueOf(s);
        if (tree instanceof int[] a) return new IntArrayTag(a);
        if (tree instanceof long[] a) return new LongArrayTag(a);
        if (tree instanceof byte[] a) return new ByteArrayTag(a);
        if (tree instanceof List<?> l) {
            ListTag out = new ListTag();
            for (Object o : l) out.add(fromTree(o));
            return out;
        }
        if (tree instanceof Map<?, ?> m) {
            CompoundTag out = new CompoundTag();
            m.forEach((k, v) -> { if (v != null) out.put((String) k, fromTree(v)); });
            return out;
        }
        if (tree instanceof Tag t) return t;
        throw new IllegalArgumentException("Not a tree value: " + tree);
    }
    @Override public Object toTree(Tag tag) {
        if (tag == null || tag instanceof EndTag) return null;
        if (tag instanceof NumericTag n) return n.getAsNumber();
        if (tag instanceof StringTag s) return s.getAsString();
        if (tag instanceof ListTag l) { List<Object> out = new ArrayList<>(); for (Tag t : l) out.add(toTree(t)); return out; }
        if (tag instanceof IntArrayTag a) return a.getAsArray().clone();
        if (tag instanceof LongArrayTag a) return a.getAsArray().clone();
        if (tag instanceof ByteArrayTag a) return a.getAsArray().clone();
        if (tag instanceof CompoundTag c) { Map<String, Object> out = new LinkedHashMap<>(); for (String k : c.getAllKeys()) out.put(k, toTree(c.get(k))); return out; }
        throw new IllegalArgumentException("Unknown tag " + tag);
    }
}
