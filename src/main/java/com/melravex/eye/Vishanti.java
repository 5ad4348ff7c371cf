package com.melravex.eye;

import com.melravex.ability.PlayerFx;
import com.melravex.registry.ModAttachments;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The Book of Vishanti gate for the Eye of Agamotto's powers. Learning it sets a
 * flag on the player, which is also reported as a {@link PlayerFx} source.
 */
public final class Vishanti {
    /** Server truth, read off the player's attachment. */
    public static boolean knows(Player player) {
        if (player instanceof ServerPlayer sp) {
            // On the server the attachment is the source of truth; elsewhere clientCheck answers,
            // which reports false until the client replaces it.
            return sp.getData(ModAttachments.VISHANTI.get());
        }
        return clientCheck.test(player);
    }

    /** Client-side check, replaced by the client. */
    public static Predicate<Player> clientCheck = p -> false;

    static {
        // Reports 8192 while the player knows Vishanti and 0 otherwise.
        PlayerFx.addSource(p -> knows(p) ? 8192 : 0);
    }

    private Vishanti() {
    }

    // Loading the class registers the PlayerFx source
    public static void init() {
    }

    public static void learn(ServerPlayer player) {
        player.setData(ModAttachments.VISHANTI.get(), true);
    }
}
