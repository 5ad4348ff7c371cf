package com.melravex.vormir;

import com.melravex.npc.Dialogue;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The Red Skull's riddle, replaced by a locked line once the sacrifice lockout has fired. */
public class RedSkullDialogue implements NpcRole.Handler {

    @Override
    public void open(ServerPlayer player, NpcEntity npc) {
        // The lockout takes precedence, so once it has fired the riddle is never shown again.
        if (SacrificeRitual.lockedOut(player.server)) {
            Dialogue.say(player, npc,
                    Component.translatable("dialogue.melravex.red_skull.locked"), 70);
            return;
        }
        Dialogue.say(player, npc,
                Component.translatable("dialogue.melravex.red_skull.riddle"), 160);
    }
}
