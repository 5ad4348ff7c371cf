// Plain stand-in for the host class net.neoforged.neoforge.network.handling.IPayloadContext.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
    PacketFlow flow();
    void reply(CustomPacketPayload payload);
    CompletableFuture<Void> enqueueWork(Runnable task);
    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);
    /**
     * Does nothing here, unlike NeoForge, which disconnects with that reason.
     */
    default void disconnect(net.minecraft.network.chat.Component reason) {}
}
