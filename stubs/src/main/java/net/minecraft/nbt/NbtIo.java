// Plain stand-in for the host class net.minecraft.nbt.NbtIo.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// The binary NBT form: a type byte, a name for the root, then the payload.
public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, DataOutput out) throws IOException { writeUnnamedTag(tag, out); }
    public static CompoundTag read(DataInput in) throws IOException { return read(in, NbtAccounter.unlimitedHeap()); }
    /**
     * The accounter is ignored here, so no size or depth limit applies; Minecraft charges each
     * read against it and throws past the quota or past a nesting depth of 512.
     */
    public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        Tag t = readUnnamedTag(in);
        if (t instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }
    public static void write(CompoundTag tag, Path path) throws IOException {
        try (OutputStream o = Files.newOutputStream(path); DataOutputStream d = new DataOutputStream(new BufferedOutputStream(o))) { write(tag, d); }
    }
    public static CompoundTag read(Path path) throws IOException {
        try (InputStream i = Files.newInputStream(path); DataInputStream d = new DataInputStream(new BufferedInputStream(i))) { return read(d); }
    }
    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        write(tag, d);
        d.flush();
        d.close();
    }
    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))), accounter);
    }
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (OutputStream o = Files.newOutputStream(path)) { writeCompressed(tag, o); }
    }
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream i = Files.newInputStream(path)) { return readCompressed(i, accounter); }
    }

    public static void writeUnnamedTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) { out.writeUTF(""); writeAnyTag(tag, out); }
    }
    /**
     * Minecraft turns an IOException from the payload into a ReportedException that carries a
     * crash report; this stub lets the IOException through.
     */
    public static Tag readUnnamedTag(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id == Tag.TAG_END) return EndTag.INSTANCE;
        in.readUTF();
        return readAnyTag(in, id);
    }

    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        switch (tag.getId()) {
            case Tag.TAG_END -> {}
            case Tag.TAG_BYTE -> out.writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_SHORT -> out.writeShort(((NumericTag) tag).getAsShort());
            case Tag.TAG_INT -> out.writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> out.writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_STRING -> out.writeUTF(tag.getAsString());
            case Tag.TAG_BYTE_ARRAY -> { byte[] a = ((ByteArrayTag) tag).getAsArray(); out.writeInt(a.length); out.write(a); }
            case Tag.TAG_INT_ARRAY -> { int[] a = ((IntArrayTag) tag).getAsArray(); out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = ((LongArrayTag) tag).getAsArray(); out.writeInt(a.length); for (long v : a) out.writeLong(v); }
            case Tag.TAG_LIST -> {
                ListTag l = (ListTag) tag;
                out.writeByte(l.getElementType());
                out.writeInt(l.size());
                for (Tag t : l) writeAnyTag(t, out);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = (CompoundTag) tag;
                for (String k : c.getAllKeys()) {
                    Tag t = c.get(k);
                    out.writeByte(t.getId());
                    out.writeUTF(k);
                    writeAnyTag(t, out);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> throw new IOException("Unknown tag type " + tag.getId());
        }
    }
    public static Tag readAnyTag(DataInput in, byte id) throws IOException {
        return switch (id) {
            case Tag.TAG_END -> EndTag.INSTANCE;
            case Tag.TAG_BYTE -> ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT -> ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT -> IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT -> FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING -> StringTag.valueOf(in.readUTF());
            case Tag.TAG_BYTE_ARRAY -> { byte[] a = new byte[in.readInt()]; in.readFully(a); yield new ByteArrayTag(a); }
            case Tag.TAG_INT_ARRAY -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new IntArrayTag(a); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield new LongArrayTag(a); }
            // A list typed END with a nonzero count yields END elements here; Minecraft rejects it
            // with a missing-type format error.
            case Tag.TAG_LIST -> {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readAnyTag(in, type));
                yield l;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String k = in.readUTF();
                    c.put(k, readAnyTag(in, t));
                }
                yield c;
            }
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
