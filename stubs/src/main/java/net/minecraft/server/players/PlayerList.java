// Plain stand-in for the host class net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
    /** Joins the player to the list and to the level it stands in. */
    /** Logs the player in: into the list and its level, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(player));
    }
    /** Logs the player out: PlayerLoggedOutEvent, then out of the list and its level. */
    public void remove(ServerPlayer player) {
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player, net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
    /** As the host does when a client asks to respawn: a new player entity takes the old one's place at its respawn point. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, net.minecraft.world.entity.Entity.RemovalReason reason) {
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player, reason);
        net.minecraft.server.level.ServerLevel level = server.getLevel(player.getRespawnDimension());
        boolean atPoint = level != null && player.getRespawnPosition() != null;
        if (!atPoint) level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, player.getGameProfile(), new net.minecraft.server.level.ClientInformation());
        fresh.setId(player.getId());
        fresh.restoreFrom(player, keepInventory);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone(fresh, player, !keepInventory));
        if (atPoint) fresh.moveTo(player.getRespawnPosition(), player.getRespawnAngle(), 0.0F);
        players.add(fresh);
        level.addRespawnedPlayer(fresh);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(fresh, keepInventory));
        return fresh;
    }
    public List<ServerPlayer> getPlayers() { return players; }
    public int getPlayerCount() { return players.size(); }
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    public String[] getPlayerNamesArray() { return players.stream().map(p -> p.getGameProfile().getName()).toArray(String[]::new); }
    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.displayClientMessage(message, overlay);
    }
}
