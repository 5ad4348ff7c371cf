package com.melravex.world;

import com.melravex.MelravexMod;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants the mod's advancements from code. Each one (data/melravex/advancement/&lt;id&gt;.json)
 * has a single impossible criterion, so only these calls complete it.
 */
public final class ModAdvancements {
    private ModAdvancements() {}

    /** Grants melravex:&lt;id&gt; to the player; nothing happens for an unknown id or one already done. */
    public static void award(ServerPlayer player, String id) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        AdvancementHolder advancement = server.getAdvancements().get(MelravexMod.id(id));
        if (advancement == null) return;
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        if (progress.isDone()) return;
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
}
