// Plain stand-in for the host class net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final MinecraftServer server;

    public ClientPacketListener(Minecraft minecraft, MinecraftServer server) {
        this.minecraft = minecraft;
        this.server = server;
    }

    /**
     * Read live from the server, where the game keeps the keys sent in its login packet.
     */
    public Set<ResourceKey<Level>> levels() {
        Set<ResourceKey<Level>> keys = new LinkedHashSet<>();
        for (ServerLevel level : server.getAllLevels()) keys.add(level.dimension());
        return keys;
    }

    public ClientLevel getLevel() { return minecraft.level; }
}
