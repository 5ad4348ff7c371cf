// Plain stand-in for the host class net.minecraft.network.chat.ComponentSerialization.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

// A component travels as a tree: its contents (literal text, or a translation key with its arguments),
// its style and its siblings.
public final class ComponentSerialization {
    private ComponentSerialization() {}

    public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::toTree, ComponentSerialization::fromTree);
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Component>> OPTIONAL_STREAM_CODEC = ByteBufCodecs.optional(STREAM_CODEC);
    /**
     * Here the trusted codec is the very same object as STREAM_CODEC, while Minecraft keeps a
     * separate trusted codec that decodes with looser limits.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = STREAM_CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Component>> TRUSTED_OPTIONAL_STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    /**
     * Only literal and translatable contents carry over; any other contents go out as empty
     * literal text. Of the style, only the colour and the five format flags are sent, whereas
     * Minecraft sends components as NBT through CODEC, including font, click, hover and insertion
     * data.
     */
    private static void write(ByteBuf buf, Component c) {
        if (c.getContents() instanceof TranslatableContents t) {
            buf.writeByte(1);
            FriendlyByteBuf.writeUtf(buf, t.getKey(), 32767);
            buf.writeBoolean(t.getFallback() != null);
            if (t.getFallback() != null) FriendlyByteBuf.writeUtf(buf, t.getFallback(), 32767);
            FriendlyByteBuf.writeVarInt(buf, t.getArgs().length);
            for (Object a : t.getArgs()) {
                if (a instanceof Component ac) { buf.writeByte('C'); write(buf, ac); }
                else if (a instanceof Integer i) { buf.writeByte('I'); buf.writeInt(i); }
                else if (a instanceof Long l) { buf.writeByte('L'); buf.writeLong(l); }
                else if (a instanceof Float f) { buf.writeByte('F'); buf.writeFloat(f); }
                else if (a instanceof Double d) { buf.writeByte('D'); buf.writeDouble(d); }
                else if (a instanceof Boolean b) { buf.writeByte('B'); buf.writeBoolean(b); }
                else { buf.writeByte('S'); FriendlyByteBuf.writeUtf(buf, String.valueOf(a), 32767); }
            }
        } else {
            buf.writeByte(0);
            FriendlyByteBuf.writeUtf(buf, c.getContents() instanceof PlainTextContents p ? p.text() : "", 262144);
        }
        Style s = c.getStyle();
        buf.writeInt(s.getColor() == null ? -1 : s.getColor().getValue());
        buf.writeByte((s.isBold() ? 1 : 0) | (s.isItalic() ? 2 : 0) | (s.isUnderlined() ? 4 : 0) | (s.isStrikethrough() ? 8 : 0) | (s.isObfuscated() ? 16 : 0));
        FriendlyByteBuf.writeVarInt(buf, c.getSiblings().size());
        for (Component sib : c.getSiblings()) write(buf, sib);
    }
    private static Component read(ByteBuf buf) {
        MutableComponent c;
        if (buf.readByte() == 1) {
            String key = FriendlyByteBuf.readUtf(buf, 32767);
            String fallback = buf.readBoolean() ? FriendlyByteBuf.readUtf(buf, 32767) : null;
            Object[] args = new Object[FriendlyByteBuf.readVarInt(buf)];
            for (int i = 0; i < args.length; i++) {
                args[i] = switch (buf.readByte()) {
                    case 'C' -> read(buf);
                    case 'I' -> buf.readInt();
                    case 'L' -> buf.readLong();
                    case 'F' -> buf.readFloat();
                    case 'D' -> buf.readDouble();
                    case 'B' -> buf.readBoolean();
                    default -> FriendlyByteBuf.readUtf(buf, 32767);
                };
            }
            c = Component.translatableWithFallback(key, fallback, args);
        } else c = Component.literal(FriendlyByteBuf.readUtf(buf, 262144));
        int color = buf.readInt(), flags = buf.readByte();
        Style s = Style.EMPTY;
        if (color != -1) s = s.withColor(color);
        if ((flags & 1) != 0) s = s.withBold(true);
        if ((flags & 2) != 0) s = s.withItalic(true);
        if ((flags & 4) != 0) s = s.withUnderlined(true);
        if ((flags & 8) != 0) s = s.withStrikethrough(true);
        if ((flags & 16) != 0) s = s.withObfuscated(true);
        c.setStyle(s);
        int n = FriendlyByteBuf.readVarInt(buf);
        for (int i = 0; i < n; i++) c.append(read(buf));
        return c;
    }

    private static Object toTree(Component c) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (c.getContents() instanceof TranslatableContents t) {
            m.put("translate", t.getKey());
            if (t.getFallback() != null) m.put("fallback", t.getFallback());
            List<Object> args = new ArrayList<>();
            for (Object a : t.getArgs()) args.add(a instanceof Component ac ? toTree(ac) : a instanceof Number || a instanceof Boolean ? a : String.valueOf(a));
            if (!args.isEmpty()) m.put("with", args);
        } else m.put("text", c.getContents() instanceof PlainTextContents p ? p.text() : "");
        Style s = c.getStyle();
        if (s.getColor() != null) m.put("color", s.getColor().getValue());
        if (s.isBold()) m.put("bold", true);
        if (s.isItalic()) m.put("italic", true);
        if (!c.getSiblings().isEmpty()) {
            List<Object> extra = new ArrayList<>();
            for (Component sib : c.getSiblings()) extra.add(toTree(sib));
            m.put("extra", extra);
        }
        return m;
    }
    private static boolean truthy(Object o) { return Boolean.TRUE.equals(o) || o instanceof Number n && n.intValue() != 0; }
    private static Component fromTree(Object tree) {
        if (tree instanceof String s) return Component.literal(s);
        Map<?, ?> m = (Map<?, ?>) tree;
        MutableComponent c;
        if (m.get("translate") instanceof String key) {
            List<?> with = m.get("with") instanceof List<?> l ? l : List.of();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i) instanceof Map<?, ?> m2 ? fromTree(m2) : with.get(i);
            c = Component.translatableWithFallback(key, (String) m.get("fallback"), args);
        } else c = Component.literal(String.valueOf(m.get("text") == null ? "" : m.get("text")));
        Style s = Style.EMPTY;
        if (m.get("color") instanceof Number n) s = s.withColor(n.intValue());
        if (truthy(m.get("bold"))) s = s.withBold(true);
        if (truthy(m.get("italic"))) s = s.withItalic(true);
        c.setStyle(s);
        if (m.get("extra") instanceof List<?> extra) for (Object e : extra) c.append(fromTree(e));
        return c;
    }
}
