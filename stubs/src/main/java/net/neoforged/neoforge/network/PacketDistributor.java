// Plain stand-in for the host class net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

// One JVM plays both sides: the only client is the local one (Minecraft.getInstance()), connected to one server player.
// A payload for a player reaches the client only when that player is the connected one.
public final class PacketDistributor {
    private PacketDistributor() {}

    private static ServerPlayer connected() { return Minecraft.getInstance().getServerPlayer(); }
    private static void toClient(CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        NetworkRegistry.deliver(PacketFlow.CLIENTBOUND, payload, mc.player);
        for (CustomPacketPayload p : more) NetworkRegistry.deliver(PacketFlow.CLIENTBOUND, p, mc.player);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = connected();
        if (sender == null) return;
        NetworkRegistry.deliver(PacketFlow.SERVERBOUND, payload, sender);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(PacketFlow.SERVERBOUND, p, sender);
    }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != null && player == connected()) toClient(payload, payloads);
    }
    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer p = connected();
        if (p != null && p.level() == level) toClient(payload, payloads);
    }
    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
                                         CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer p = connected();
        if (p != null && p != excluded && p.level() == level && p.distanceToSqr(x, y, z) < radius * radius) toClient(payload, payloads);
    }
    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (connected() != null) toClient(payload, payloads);
    }
    /**
     * Tracking is taken as being in the same level as the entity; NeoForge sends only to players
     * whose chunk map tracks it.
     */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer p = connected();
        if (p != null && p != entity && p.level() == entity.level()) toClient(payload, payloads);
    }
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer p = connected();
        if (p != null && p.level() == entity.level()) toClient(payload, payloads);
    }
    /**
     * The chunk is ignored, so the connected player gets the payload whenever it is in that level;
     * NeoForge sends only to players tracking that chunk.
     */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer p = connected();
        if (p != null && p.level() == level) toClient(payload, payloads);
    }
}
