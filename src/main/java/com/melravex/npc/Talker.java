package com.melravex.npc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Implemented by entities that can hold a dialogue. */
public interface Talker {
    Component speakerName();
    /**
     * option arrives from the client, checked by Dialogue.chosen only for range.
     */
    void choose(ServerPlayer player, int option);
}
