// Plain stand-in for the host class net.minecraft.network.protocol.game.ClientboundSetTimePacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTimePacket implements Packet<ClientGamePacketListener> {
    private final long gameTime, dayTime;

    public ClientboundSetTimePacket(long gameTime, long dayTime, boolean tickDayTime) {
        this.gameTime = gameTime;
        long d = dayTime;
        // The host sends a negative day time when the day does not advance.
        if (!tickDayTime) { d = -d; if (d == 0) d = -1; }
        this.dayTime = d;
    }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
}
