// Plain stand-in for the host class net.minecraft.core.UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    private UUIDUtil() {}
    /**
     * Bad input throws here, unlike the real codec's decode error: fewer than four ints fail on
     * get, extras are ignored.
     */
    public static final Codec<UUID> CODEC = Codec.of(UUIDUtil::uuidToIntArray, t -> {
        List<Integer> l = Codec.INT.listOf().decodeTree(t);
        return uuidFromIntArray(new int[] {l.get(0), l.get(1), l.get(2), l.get(3)});
    });
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(FriendlyByteBuf::writeUUID, FriendlyByteBuf::readUUID);

    public static UUID uuidFromIntArray(int[] i) {
        return new UUID((long) i[0] << 32 | (i[1] & 0xFFFFFFFFL), (long) i[2] << 32 | (i[3] & 0xFFFFFFFFL));
    }
    public static int[] uuidToIntArray(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
    }
    public static UUID createOfflinePlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
