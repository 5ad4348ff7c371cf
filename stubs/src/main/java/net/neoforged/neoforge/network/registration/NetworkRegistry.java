// Plain stand-in for the host class net.neoforged.neoforge.network.registration.NetworkRegistry.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

// The payloads registered through PayloadRegistrar, and their delivery inside the one JVM that plays both sides:
// a payload is written with its codec, read back, and handed to the handler of the receiving side.
public final class NetworkRegistry {
    private NetworkRegistry() {}

    record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();

    static <T extends CustomPacketPayload> void register(PacketFlow flow, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A host booted again in the same JVM (tests) registers the same payloads again; the latest registration holds.
        (flow == PacketFlow.CLIENTBOUND ? TO_CLIENT : TO_SERVER).put(type.id(), new Registration<>(codec, handler));
    }

    public static boolean hasHandler(PacketFlow flow, ResourceLocation id) { return (flow == PacketFlow.CLIENTBOUND ? TO_CLIENT : TO_SERVER).containsKey(id); }

    // Delivers a payload to the receiving side; receiver is the player of that side (the sender's server player for the
    // server side, the local player for the client side).
    public static <T extends CustomPacketPayload> void deliver(PacketFlow flow, T payload, Player receiver) {
        // A reply cannot reach the client while the client is still inside the call that sent to the server:
        // what the server sends while handling a client's payload arrives at the client's next tick (runPending).
        if (flow == PacketFlow.CLIENTBOUND && serving) {
            PENDING.add(() -> deliver(flow, payload, receiver));
            return;
        }
        if (flow == PacketFlow.SERVERBOUND) {
            boolean outer = !serving;
            serving = true;
            try {
                handle(flow, payload, receiver);
            } finally {
                if (outer) serving = false;
            }
            return;
        }
        handle(flow, payload, receiver);
    }

    private static boolean serving;
    private static final List<Runnable> PENDING = new java.util.ArrayList<>();

    /** Delivers the replies that reached the client since its last tick. */
    public static void runPending() {
        List<Runnable> now = new java.util.ArrayList<>(PENDING);
        PENDING.clear();
        now.forEach(Runnable::run);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PacketFlow flow, T payload, Player receiver) {
        ResourceLocation id = payload.type().id();
        Registration<T> reg = (Registration<T>) (flow == PacketFlow.CLIENTBOUND ? TO_CLIENT : TO_SERVER).get(id);
        if (reg == null) throw new IllegalStateException("Payload " + id + " may not be sent " + (flow == PacketFlow.CLIENTBOUND ? "to the client" : "to the server") + ": no handler is registered");
        RegistryAccess access = receiver instanceof ServerPlayer sp && sp.getServer() != null ? sp.getServer().registryAccess()
                : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
        reg.codec().encode(buf, payload);
        T decoded = reg.codec().decode(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException("Payload " + id + " was larger than I expected, found " + buf.readableBytes() + " bytes extra");
        buf.release();
        reg.handler().handle(decoded, new Context(flow, receiver));
    }

    private record Context(PacketFlow flow, Player player) implements IPayloadContext {
        @Override public void reply(CustomPacketPayload payload) {
            if (flow == PacketFlow.CLIENTBOUND) net.neoforged.neoforge.network.PacketDistributor.sendToServer(payload);
            else if (player instanceof ServerPlayer sp) net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(sp, payload);
        }
        @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
        @Override public <R> CompletableFuture<R> enqueueWork(Supplier<R> task) { return CompletableFuture.completedFuture(task.get()); }
    }
}
