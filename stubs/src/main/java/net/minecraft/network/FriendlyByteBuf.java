// Plain stand-in for the host class net.minecraft.network.FriendlyByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Registry;

public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public static int readVarInt(ByteBuf buf) {
        int value = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }
    public static ByteBuf writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) { buf.writeByte((value & 0x7F) | 0x80); value >>>= 7; }
        buf.writeByte(value);
        return buf;
    }
    public static long readVarLong(ByteBuf buf) {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 0x80) != 0);
        return value;
    }
    public static ByteBuf writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) { buf.writeByte((int) (value & 0x7F) | 0x80); value >>>= 7; }
        buf.writeByte((int) value);
        return buf;
    }
    /**
     * Checks only the decoded character count and throws a plain RuntimeException; Minecraft first
     * rejects a byte length that is above the UTF-8 maximum for max characters or above the
     * readable bytes, and it throws DecoderException.
     */
    public static String readUtf(ByteBuf buf, int max) {
        int n = readVarInt(buf);
        String s = buf.toString(buf.readerIndex(), n, StandardCharsets.UTF_8);
        buf.readerIndex(buf.readerIndex() + n);
        if (s.length() > max) throw new RuntimeException("String too long: " + s.length() + " > " + max);
        return s;
    }
    /**
     * Checks only the character count and throws a plain RuntimeException; Minecraft throws
     * EncoderException and also checks the encoded byte length against the most bytes that max
     * characters can need.
     */
    public static void writeUtf(ByteBuf buf, CharSequence s, int max) {
        if (s.length() > max) throw new RuntimeException("String too big: " + s.length() + " > " + max);
        byte[] b = s.toString().getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, b.length);
        buf.writeBytes(b);
    }
    public static UUID readUUID(ByteBuf buf) { return new UUID(buf.readLong(), buf.readLong()); }
    public static void writeUUID(ByteBuf buf, UUID id) { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); }
    public static BlockPos readBlockPos(ByteBuf buf) { return BlockPos.of(buf.readLong()); }
    public static void writeBlockPos(ByteBuf buf, BlockPos pos) { buf.writeLong(pos.asLong()); }
    /**
     * Reads a type byte, an empty root name and a payload, and returns EndTag for END; Minecraft's
     * network NBT has no root name, limits the read to 2097152 bytes, and gives null rather than
     * EndTag for END.
     */
    public static Tag readNbt(ByteBuf buf) {
        try { return NbtIo.readUnnamedTag(new ByteBufInputStream(buf)); } catch (IOException e) { throw new RuntimeException(e); }
    }
    /**
     * Writes an empty root name after the type byte, which Minecraft's network form leaves out,
     * and wraps an IOException in a RuntimeException where Minecraft uses EncoderException.
     */
    public static void writeNbt(ByteBuf buf, Tag tag) {
        try { NbtIo.writeUnnamedTag(tag == null ? EndTag.INSTANCE : tag, new ByteBufOutputStream(buf)); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public int readVarInt() { return readVarInt(source); }
    public FriendlyByteBuf writeVarInt(int v) { writeVarInt(source, v); return this; }
    public long readVarLong() { return readVarLong(source); }
    public FriendlyByteBuf writeVarLong(long v) { writeVarLong(source, v); return this; }
    public String readUtf() { return readUtf(32767); }
    public String readUtf(int max) { return readUtf(source, max); }
    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
    public FriendlyByteBuf writeUtf(String s, int max) { writeUtf(source, s, max); return this; }
    public UUID readUUID() { return readUUID(source); }
    public FriendlyByteBuf writeUUID(UUID id) { writeUUID(source, id); return this; }
    public BlockPos readBlockPos() { return readBlockPos(source); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeBlockPos(source, pos); return this; }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf(32767)); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public <T> ResourceKey<T> readResourceKey(ResourceKey<? extends Registry<T>> registry) { return ResourceKey.create(registry, readResourceLocation()); }
    public void writeResourceKey(ResourceKey<?> key) { writeResourceLocation(key.location()); }
    /**
     * Gives null for any non-compound tag; Minecraft gives null only for END and throws
     * DecoderException for the other tag types.
     */
    public CompoundTag readNbt() { return readNbt(source) instanceof CompoundTag c ? c : null; }
    public FriendlyByteBuf writeNbt(Tag tag) { writeNbt(source, tag); return this; }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
    public FriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }
    /**
     * Accepts any length; before it allocates, Minecraft rejects a length above the readable bytes
     * with DecoderException.
     */
    public byte[] readByteArray() { byte[] b = new byte[readVarInt()]; readBytes(b); return b; }
    public FriendlyByteBuf writeByteArray(byte[] b) { writeVarInt(b.length); writeBytes(b); return this; }
    /**
     * Accepts any count; before it allocates, Minecraft rejects a count above the readable bytes
     * with DecoderException.
     */
    public int[] readVarIntArray() { int[] a = new int[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readVarInt(); return a; }
    public FriendlyByteBuf writeVarIntArray(int[] a) { writeVarInt(a.length); for (int v : a) writeVarInt(v); return this; }
    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> reader) {
        int n = readVarInt();
        C c = factory.apply(n);
        for (int i = 0; i < n; i++) c.add(reader.decode(this));
        return c;
    }
    public <T> void writeCollection(Collection<T> c, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeVarInt(c.size());
        for (T t : c) writer.encode(this, t);
    }
    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> reader) { return readCollection(ArrayList::new, reader); }
    public <T> Optional<T> readOptional(StreamDecoder<? super FriendlyByteBuf, T> reader) { return readBoolean() ? Optional.of(reader.decode(this)) : Optional.empty(); }
    public <T> void writeOptional(Optional<T> o, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeBoolean(o.isPresent());
        o.ifPresent(v -> writer.encode(this, v));
    }
    public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> reader) { return readBoolean() ? reader.decode(this) : null; }
    public <T> void writeNullable(T value, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeBoolean(value != null);
        if (value != null) writer.encode(this, value);
    }
    public net.minecraft.world.phys.Vec3 readVec3() { return new net.minecraft.world.phys.Vec3(readDouble(), readDouble(), readDouble()); }
    public void writeVec3(net.minecraft.world.phys.Vec3 v) { writeDouble(v.x); writeDouble(v.y); writeDouble(v.z); }
    public org.joml.Vector3f readVector3f() { return new org.joml.Vector3f(readFloat(), readFloat(), readFloat()); }
    public void writeVector3f(org.joml.Vector3f v) { writeFloat(v.x()); writeFloat(v.y()); writeFloat(v.z()); }

    @Override public int refCnt() { return source.refCnt(); }
    @Override public boolean release() { return source.release(); }
    @Override public boolean release(int n) { return source.release(n); }
    @Override public int capacity() { return source.capacity(); }
    /**
     * This method and the other setters, writers and index moves below are declared to return
     * ByteBuf, so a call chained after them loses the FriendlyByteBuf methods; Minecraft declares
     * them to return FriendlyByteBuf.
     */
    @Override public io.netty.buffer.ByteBuf capacity(int p0) { io.netty.buffer.ByteBuf r = source.capacity(p0); return r == source ? this : r; }
    @Override public int maxCapacity() { return source.maxCapacity(); }
    @Override public io.netty.buffer.ByteBufAllocator alloc() { return source.alloc(); }
    @Override public java.nio.ByteOrder order() { return source.order(); }
    @Override public io.netty.buffer.ByteBuf order(java.nio.ByteOrder p0) { io.netty.buffer.ByteBuf r = source.order(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf unwrap() { io.netty.buffer.ByteBuf r = source.unwrap(); return r == source ? this : r; }
    @Override public boolean isDirect() { return source.isDirect(); }
    @Override public boolean isReadOnly() { return source.isReadOnly(); }
    @Override public io.netty.buffer.ByteBuf asReadOnly() { io.netty.buffer.ByteBuf r = source.asReadOnly(); return r == source ? this : r; }
    @Override public int readerIndex() { return source.readerIndex(); }
    @Override public io.netty.buffer.ByteBuf readerIndex(int p0) { io.netty.buffer.ByteBuf r = source.readerIndex(p0); return r == source ? this : r; }
    @Override public int writerIndex() { return source.writerIndex(); }
    @Override public io.netty.buffer.ByteBuf writerIndex(int p0) { io.netty.buffer.ByteBuf r = source.writerIndex(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setIndex(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setIndex(p0, p1); return r == source ? this : r; }
    @Override public int readableBytes() { return source.readableBytes(); }
    @Override public int writableBytes() { return source.writableBytes(); }
    @Override public int maxWritableBytes() { return source.maxWritableBytes(); }
    @Override public boolean isReadable() { return source.isReadable(); }
    @Override public boolean isReadable(int p0) { return source.isReadable(p0); }
    @Override public boolean isWritable() { return source.isWritable(); }
    @Override public boolean isWritable(int p0) { return source.isWritable(p0); }
    @Override public io.netty.buffer.ByteBuf clear() { io.netty.buffer.ByteBuf r = source.clear(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf markReaderIndex() { io.netty.buffer.ByteBuf r = source.markReaderIndex(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf resetReaderIndex() { io.netty.buffer.ByteBuf r = source.resetReaderIndex(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf markWriterIndex() { io.netty.buffer.ByteBuf r = source.markWriterIndex(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf resetWriterIndex() { io.netty.buffer.ByteBuf r = source.resetWriterIndex(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf discardReadBytes() { io.netty.buffer.ByteBuf r = source.discardReadBytes(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf discardSomeReadBytes() { io.netty.buffer.ByteBuf r = source.discardSomeReadBytes(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf ensureWritable(int p0) { io.netty.buffer.ByteBuf r = source.ensureWritable(p0); return r == source ? this : r; }
    @Override public int ensureWritable(int p0, boolean p1) { return source.ensureWritable(p0, p1); }
    @Override public boolean getBoolean(int p0) { return source.getBoolean(p0); }
    @Override public byte getByte(int p0) { return source.getByte(p0); }
    @Override public short getUnsignedByte(int p0) { return source.getUnsignedByte(p0); }
    @Override public short getShort(int p0) { return source.getShort(p0); }
    @Override public short getShortLE(int p0) { return source.getShortLE(p0); }
    @Override public int getUnsignedShort(int p0) { return source.getUnsignedShort(p0); }
    @Override public int getUnsignedShortLE(int p0) { return source.getUnsignedShortLE(p0); }
    @Override public int getMedium(int p0) { return source.getMedium(p0); }
    @Override public int getMediumLE(int p0) { return source.getMediumLE(p0); }
    @Override public int getUnsignedMedium(int p0) { return source.getUnsignedMedium(p0); }
    @Override public int getUnsignedMediumLE(int p0) { return source.getUnsignedMediumLE(p0); }
    @Override public int getInt(int p0) { return source.getInt(p0); }
    @Override public int getIntLE(int p0) { return source.getIntLE(p0); }
    @Override public long getUnsignedInt(int p0) { return source.getUnsignedInt(p0); }
    @Override public long getUnsignedIntLE(int p0) { return source.getUnsignedIntLE(p0); }
    @Override public long getLong(int p0) { return source.getLong(p0); }
    @Override public long getLongLE(int p0) { return source.getLongLE(p0); }
    @Override public char getChar(int p0) { return source.getChar(p0); }
    @Override public float getFloat(int p0) { return source.getFloat(p0); }
    @Override public double getDouble(int p0) { return source.getDouble(p0); }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1) { io.netty.buffer.ByteBuf r = source.getBytes(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) { io.netty.buffer.ByteBuf r = source.getBytes(p0, p1, p2); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) { io.netty.buffer.ByteBuf r = source.getBytes(p0, p1, p2, p3); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1) { io.netty.buffer.ByteBuf r = source.getBytes(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1, int p2, int p3) { io.netty.buffer.ByteBuf r = source.getBytes(p0, p1, p2, p3); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, java.nio.ByteBuffer p1) { io.netty.buffer.ByteBuf r = source.getBytes(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int p0, java.io.OutputStream p1, int p2) throws java.io.IOException { io.netty.buffer.ByteBuf r = source.getBytes(p0, p1, p2); return r == source ? this : r; }
    @Override public int getBytes(int p0, java.nio.channels.GatheringByteChannel p1, int p2) throws java.io.IOException { return source.getBytes(p0, p1, p2); }
    @Override public int getBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException { return source.getBytes(p0, p1, p2, p3); }
    @Override public java.lang.CharSequence getCharSequence(int p0, int p1, java.nio.charset.Charset p2) { return source.getCharSequence(p0, p1, p2); }
    @Override public io.netty.buffer.ByteBuf setBoolean(int p0, boolean p1) { io.netty.buffer.ByteBuf r = source.setBoolean(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setByte(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setByte(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setShort(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setShort(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setShortLE(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setShortLE(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setMedium(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setMedium(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setMediumLE(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setMediumLE(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setInt(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setInt(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setIntLE(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setIntLE(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setLong(int p0, long p1) { io.netty.buffer.ByteBuf r = source.setLong(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setLongLE(int p0, long p1) { io.netty.buffer.ByteBuf r = source.setLongLE(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setChar(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setChar(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setFloat(int p0, float p1) { io.netty.buffer.ByteBuf r = source.setFloat(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setDouble(int p0, double p1) { io.netty.buffer.ByteBuf r = source.setDouble(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1) { io.netty.buffer.ByteBuf r = source.setBytes(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) { io.netty.buffer.ByteBuf r = source.setBytes(p0, p1, p2); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) { io.netty.buffer.ByteBuf r = source.setBytes(p0, p1, p2, p3); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1) { io.netty.buffer.ByteBuf r = source.setBytes(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1, int p2, int p3) { io.netty.buffer.ByteBuf r = source.setBytes(p0, p1, p2, p3); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int p0, java.nio.ByteBuffer p1) { io.netty.buffer.ByteBuf r = source.setBytes(p0, p1); return r == source ? this : r; }
    @Override public int setBytes(int p0, java.io.InputStream p1, int p2) throws java.io.IOException { return source.setBytes(p0, p1, p2); }
    @Override public int setBytes(int p0, java.nio.channels.ScatteringByteChannel p1, int p2) throws java.io.IOException { return source.setBytes(p0, p1, p2); }
    @Override public int setBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException { return source.setBytes(p0, p1, p2, p3); }
    @Override public io.netty.buffer.ByteBuf setZero(int p0, int p1) { io.netty.buffer.ByteBuf r = source.setZero(p0, p1); return r == source ? this : r; }
    @Override public int setCharSequence(int p0, java.lang.CharSequence p1, java.nio.charset.Charset p2) { return source.setCharSequence(p0, p1, p2); }
    @Override public boolean readBoolean() { return source.readBoolean(); }
    @Override public byte readByte() { return source.readByte(); }
    @Override public short readUnsignedByte() { return source.readUnsignedByte(); }
    @Override public short readShort() { return source.readShort(); }
    @Override public short readShortLE() { return source.readShortLE(); }
    @Override public int readUnsignedShort() { return source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    @Override public int readMedium() { return source.readMedium(); }
    @Override public int readMediumLE() { return source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    @Override public int readInt() { return source.readInt(); }
    @Override public int readIntLE() { return source.readIntLE(); }
    @Override public long readUnsignedInt() { return source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    @Override public long readLong() { return source.readLong(); }
    @Override public long readLongLE() { return source.readLongLE(); }
    @Override public char readChar() { return source.readChar(); }
    @Override public float readFloat() { return source.readFloat(); }
    @Override public double readDouble() { return source.readDouble(); }
    @Override public io.netty.buffer.ByteBuf readBytes(int p0) { io.netty.buffer.ByteBuf r = source.readBytes(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readSlice(int p0) { io.netty.buffer.ByteBuf r = source.readSlice(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readRetainedSlice(int p0) { io.netty.buffer.ByteBuf r = source.readRetainedSlice(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0) { io.netty.buffer.ByteBuf r = source.readBytes(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1) { io.netty.buffer.ByteBuf r = source.readBytes(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) { io.netty.buffer.ByteBuf r = source.readBytes(p0, p1, p2); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] p0) { io.netty.buffer.ByteBuf r = source.readBytes(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] p0, int p1, int p2) { io.netty.buffer.ByteBuf r = source.readBytes(p0, p1, p2); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer p0) { io.netty.buffer.ByteBuf r = source.readBytes(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream p0, int p1) throws java.io.IOException { io.netty.buffer.ByteBuf r = source.readBytes(p0, p1); return r == source ? this : r; }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel p0, int p1) throws java.io.IOException { return source.readBytes(p0, p1); }
    @Override public java.lang.CharSequence readCharSequence(int p0, java.nio.charset.Charset p1) { return source.readCharSequence(p0, p1); }
    @Override public int readBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException { return source.readBytes(p0, p1, p2); }
    @Override public io.netty.buffer.ByteBuf skipBytes(int p0) { io.netty.buffer.ByteBuf r = source.skipBytes(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBoolean(boolean p0) { io.netty.buffer.ByteBuf r = source.writeBoolean(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeByte(int p0) { io.netty.buffer.ByteBuf r = source.writeByte(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeShort(int p0) { io.netty.buffer.ByteBuf r = source.writeShort(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeShortLE(int p0) { io.netty.buffer.ByteBuf r = source.writeShortLE(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeMedium(int p0) { io.netty.buffer.ByteBuf r = source.writeMedium(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeMediumLE(int p0) { io.netty.buffer.ByteBuf r = source.writeMediumLE(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeInt(int p0) { io.netty.buffer.ByteBuf r = source.writeInt(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeIntLE(int p0) { io.netty.buffer.ByteBuf r = source.writeIntLE(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeLong(long p0) { io.netty.buffer.ByteBuf r = source.writeLong(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeLongLE(long p0) { io.netty.buffer.ByteBuf r = source.writeLongLE(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeChar(int p0) { io.netty.buffer.ByteBuf r = source.writeChar(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeFloat(float p0) { io.netty.buffer.ByteBuf r = source.writeFloat(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeDouble(double p0) { io.netty.buffer.ByteBuf r = source.writeDouble(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0) { io.netty.buffer.ByteBuf r = source.writeBytes(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1) { io.netty.buffer.ByteBuf r = source.writeBytes(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) { io.netty.buffer.ByteBuf r = source.writeBytes(p0, p1, p2); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] p0) { io.netty.buffer.ByteBuf r = source.writeBytes(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] p0, int p1, int p2) { io.netty.buffer.ByteBuf r = source.writeBytes(p0, p1, p2); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer p0) { io.netty.buffer.ByteBuf r = source.writeBytes(p0); return r == source ? this : r; }
    @Override public int writeBytes(java.io.InputStream p0, int p1) throws java.io.IOException { return source.writeBytes(p0, p1); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel p0, int p1) throws java.io.IOException { return source.writeBytes(p0, p1); }
    @Override public int writeBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException { return source.writeBytes(p0, p1, p2); }
    @Override public io.netty.buffer.ByteBuf writeZero(int p0) { io.netty.buffer.ByteBuf r = source.writeZero(p0); return r == source ? this : r; }
    @Override public int writeCharSequence(java.lang.CharSequence p0, java.nio.charset.Charset p1) { return source.writeCharSequence(p0, p1); }
    @Override public int indexOf(int p0, int p1, byte p2) { return source.indexOf(p0, p1, p2); }
    @Override public int bytesBefore(byte p0) { return source.bytesBefore(p0); }
    @Override public int bytesBefore(int p0, byte p1) { return source.bytesBefore(p0, p1); }
    @Override public int bytesBefore(int p0, int p1, byte p2) { return source.bytesBefore(p0, p1, p2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor p0) { return source.forEachByte(p0); }
    @Override public int forEachByte(int p0, int p1, io.netty.util.ByteProcessor p2) { return source.forEachByte(p0, p1, p2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor p0) { return source.forEachByteDesc(p0); }
    @Override public int forEachByteDesc(int p0, int p1, io.netty.util.ByteProcessor p2) { return source.forEachByteDesc(p0, p1, p2); }
    @Override public io.netty.buffer.ByteBuf copy() { io.netty.buffer.ByteBuf r = source.copy(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf copy(int p0, int p1) { io.netty.buffer.ByteBuf r = source.copy(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf slice() { io.netty.buffer.ByteBuf r = source.slice(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedSlice() { io.netty.buffer.ByteBuf r = source.retainedSlice(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf slice(int p0, int p1) { io.netty.buffer.ByteBuf r = source.slice(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedSlice(int p0, int p1) { io.netty.buffer.ByteBuf r = source.retainedSlice(p0, p1); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf duplicate() { io.netty.buffer.ByteBuf r = source.duplicate(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedDuplicate() { io.netty.buffer.ByteBuf r = source.retainedDuplicate(); return r == source ? this : r; }
    @Override public int nioBufferCount() { return source.nioBufferCount(); }
    @Override public java.nio.ByteBuffer nioBuffer() { return source.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int p0, int p1) { return source.nioBuffer(p0, p1); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int p0, int p1) { return source.internalNioBuffer(p0, p1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int p0, int p1) { return source.nioBuffers(p0, p1); }
    @Override public boolean hasArray() { return source.hasArray(); }
    @Override public byte[] array() { return source.array(); }
    @Override public int arrayOffset() { return source.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    @Override public long memoryAddress() { return source.memoryAddress(); }
    @Override public java.lang.String toString(java.nio.charset.Charset p0) { return source.toString(p0); }
    @Override public java.lang.String toString(int p0, int p1, java.nio.charset.Charset p2) { return source.toString(p0, p1, p2); }
    @Override public int hashCode() { return source.hashCode(); }
    @Override public boolean equals(java.lang.Object p0) { return source.equals(p0); }
    @Override public int compareTo(io.netty.buffer.ByteBuf p0) { return source.compareTo(p0); }
    @Override public java.lang.String toString() { return source.toString(); }
    @Override public io.netty.buffer.ByteBuf retain(int p0) { io.netty.buffer.ByteBuf r = source.retain(p0); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf retain() { io.netty.buffer.ByteBuf r = source.retain(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf touch() { io.netty.buffer.ByteBuf r = source.touch(); return r == source ? this : r; }
    @Override public io.netty.buffer.ByteBuf touch(java.lang.Object p0) { io.netty.buffer.ByteBuf r = source.touch(p0); return r == source ? this : r; }
}
