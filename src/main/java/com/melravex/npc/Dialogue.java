package com.melravex.npc;

import com.melravex.network.DialoguePayload;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends dialogue lines and options to a player and routes the chosen option
 * back to the talking entity.
 */
public final class Dialogue {
    private Dialogue() {}

    public static <T extends Entity & Talker> void show(ServerPlayer player, T who, Component line, List<Component> options) {
        // Options go with a close delay of 0; say sends the reverse, no options and a delay.
        PacketDistributor.sendToPlayer(player,
                new DialoguePayload(who.getId(), who.speakerName(), line, options, 0));
    }

    /** A line with no options, that closes itself after the given number of ticks. */
    public static <T extends Entity & Talker> void say(ServerPlayer player, T who, Component line, int closeAfterTicks) {
        PacketDistributor.sendToPlayer(player,
                new DialoguePayload(who.getId(), who.speakerName(), line, List.of(), closeAfterTicks));
    }

    /** Passes the option on only if the entity is a talker within 12 blocks of the player. */
    public static void chosen(ServerPlayer player, int entityId, int option) {
        Entity e = player.level().getEntity(entityId);
        // The choice comes from the client, so it is dropped unless the entity is in the player's
        // level, is a Talker, and is strictly under 12 blocks away (squared, 144).
        if (e instanceof Talker talker && e.distanceToSqr(player) < 12 * 12) {
            talker.choose(player, option);
        }
    }
}
