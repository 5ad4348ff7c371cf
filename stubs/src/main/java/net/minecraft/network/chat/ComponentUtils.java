// Plain stand-in for the host class net.minecraft.network.chat.ComponentUtils.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public final class ComponentUtils {
    private ComponentUtils() {}
    public static Component fromMessage(Message message) { return message instanceof Component c ? c : Component.literal(message.getString()); }
    /**
     * This stub adds the fallback text [%s], unlike the game, whose method calls plain
     * Component.translatable with no fallback.
     */
    public static MutableComponent wrapInSquareBrackets(Component c) { return Component.translatableWithFallback("chat.square_brackets", "[%s]", c); }
}
