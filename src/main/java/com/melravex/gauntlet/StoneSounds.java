/*
 * Plays server-side sound and dust-particle cues at a player when stones are socketed into or
 * ejected from the gauntlet. Both public methods take a bitmask of GemType ordinals and emit one
 * colored dust burst per set bit, tinted by the gem's packed color through rgb. A socket that
 * completes the set replaces the local cue with a server-wide one: every online player hears it
 * and a chat message is broadcast.
 */
package com.melravex.gauntlet;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.joml.Vector3f;

/** Cinematic feedback for socketing and ejecting stones. */
public final class StoneSounds {
    private StoneSounds() {}

    /** {@code added}: bit i set = {@link GemType} ordinal i just socketed. */
    public static void socketed(ServerPlayer player, int added, boolean allSix) {
        ServerLevel lvl = player.serverLevel();
        double x = player.getX();
        // Effects are centered one block above the player's feet rather than at them.
        double y = player.getY() + 1.0;
        double z = player.getZ();

        if (allSix) {
            // playNotifySound sends each sound only to that player, at their own position, so the
            // completion chime reaches everyone online regardless of distance.
            for (ServerPlayer sp : player.server.getPlayerList().getPlayers()) {
                sp.playNotifySound(SoundEvents.END_PORTAL_SPAWN, SoundSource.MASTER, 0.9f, 0.6f);
                sp.playNotifySound(SoundEvents.BEACON_ACTIVATE, SoundSource.MASTER, 1.0f, 0.5f);
                sp.playNotifySound(SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.MASTER, 0.8f, 0.7f);
                sp.playNotifySound(SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.MASTER, 1.0f, 0.5f);
            }
            // Completion bursts every gem color, whatever the added mask holds.
            for (GemType g : GemType.values()) {
                lvl.sendParticles(new DustParticleOptions(rgb(g.color()), 1.8f),
                        x, y, z, 30, 0.8, 0.9, 0.8, 0.0);
            }
            lvl.sendParticles(ParticleTypes.END_ROD, x, y, z, 60, 0.6, 0.8, 0.6, 0.15);
            player.server.getPlayerList().broadcastSystemMessage(
                    Component.translatable("message.melravex.all_stones", player.getDisplayName())
                            .withStyle(ChatFormatting.LIGHT_PURPLE), false);
            // Returning here means the completing socket gets only the global cue, not the local
            // clang below.
            return;
        }

        // Set not yet complete: an audible "clang" from the gauntlet.
        lvl.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.6f, 0.55f);
        // A null player argument makes playSound reach every nearby client, the socketing player
        // included.
        lvl.playSound(null, x, y, z, SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.2f, 0.7f);
        lvl.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.PLAYERS, 1.0f, 0.8f);
        for (GemType g : GemType.values()) {
            // Example: added = 0b101 selects ordinals 0 and 2, giving two 40-particle bursts; the
            // shift test relies on ordinals below 32.
            if ((added & (1 << g.ordinal())) != 0) {
                lvl.sendParticles(new DustParticleOptions(rgb(g.color()), 1.6f),
                        x, y, z, 40, 0.5, 0.6, 0.5, 0.0);
            }
        }
    }

    /** {@code removed}: bit i set = {@link GemType} ordinal i just ejected. */
    public static void removed(ServerPlayer player, int removed) {
        ServerLevel lvl = player.serverLevel();
        double x = player.getX();
        double y = player.getY() + 1.0;
        double z = player.getZ();
        lvl.playSound(null, x, y, z, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.2f, 0.6f);
        lvl.playSound(null, x, y, z, SoundEvents.CONDUIT_DEACTIVATE, SoundSource.PLAYERS, 1.0f, 0.6f);
        lvl.playSound(null, x, y, z, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.35f, 0.5f);
        for (GemType g : GemType.values()) {
            // Same mask test as socketing, with smaller, sparser bursts of 20 particles at size
            // 1.2.
            if ((removed & (1 << g.ordinal())) != 0) {
                lvl.sendParticles(new DustParticleOptions(rgb(g.color()), 1.2f),
                        x, y, z, 20, 0.4, 0.5, 0.4, 0.0);
            }
        }
    }

    /**
     * Unpacks a 0xRRGGBB int into 0..1 float channels for DustParticleOptions, so 0xFF8000 becomes
     * (1.0, about 0.502, 0.0); bits above the low 24 are ignored.
     */
    private static Vector3f rgb(int c) {
        return new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
    }
}
