package com.melravex.power;

import com.melravex.TestGame;
import com.melravex.ability.HeldAbilities;
import com.melravex.ability.ServerAbilities;
import com.melravex.client.ClientState;
import com.melravex.client.ModKeys;
import com.melravex.gauntlet.GemAbility;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/** Holds an ability key down as a player does, for the held (HOLD) abilities. */
final class AbilityKeys {
    private AbilityKeys() {}

    /** Brings the ability's bar and row into view (TestGame.pressAbility) and returns its row's key. */
    static KeyMapping keyOf(GemAbility ability) {
        TestGame.pressAbility(ability);
        List<GemAbility> row = HeldAbilities.list(Minecraft.getInstance().player, ClientState.bar())
                .stream().map(e -> e.ability()).toList();
        return ModKeys.ABILITY[row.indexOf(ability) - ClientState.scroll(row.size())];
    }

    /** Holds the key for this many ticks, then lets go until the server releases the hold. */
    static void hold(GemAbility ability, int ticks) {
        KeyMapping key = keyOf(ability);
        key.setDown(true);
        try {
            TestGame.tick(ticks);
        } finally {
            key.setDown(false);
        }
        TestGame.tick(ServerAbilities.HOLD_TIMEOUT + 2);
    }
}
