/*
 * Holding the Soul and Mind stones, checks that the ability bar shows one stone's names at a time
 * and that the next and previous bar keys switch between them. It also checks that, above 40 max
 * health, a numeric counter layer replaces the vanilla hearts. An event listener records which GUI
 * layers drew each frame and is cleared before each check. After the stones are removed, the
 * hearts come back and both the counter and the bar go away.
 */
package com.melravex.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GemType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class HudTest {

    /**
     * The ability names on each stone's bar. They are matched as prefixes, so a drawn "Night
     * Vision ON" still counts.
     */
    private static final List<String> SOUL = List.of("All-Sight", "Soul Dimension", "Send Back");
    private static final List<String> MIND = List.of("Night Vision", "Flight", "Intangibility");

    /**
     * True only when every name begins some drawn line. An empty name list would give true.
     */
    private static boolean shows(List<String> text, List<String> names) {
        return names.stream().allMatch(n -> text.stream().anyMatch(t -> t.startsWith(n)));
    }

    @Test
    void theAbilityBarListsTheHeldStonesAndTheBarKeysMoveThroughIt_theCounterReplacesTheHeartsAbove40() {
        ServerPlayer player = TestGame.wielder(0.5, GemType.SOUL, GemType.MIND);
        Minecraft mc = Minecraft.getInstance();
        List<String> layers = new ArrayList<>();
        Consumer<RenderGuiLayerEvent.Post> drawn = e -> layers.add(e.getName().toString());
        NeoForge.EVENT_BUS.addListener(drawn);
        try {
            TestGame.tick(5); // the Soul stone raises max health above 40
            // Two bars, Soul's then Mind's; the one shown follows the client's bar index.
            boolean soulFirst = Math.floorMod(ClientState.bar(), 2) == 0;
            List<String> text = mc.renderGui().drawnText();
            assertTrue(shows(text, soulFirst ? SOUL : MIND), text.toString());
            assertFalse(shows(text, soulFirst ? MIND : SOUL), text.toString());
            // The tick lets the client handle the key click before the next frame is drawn.
            KeyMapping.click(ModKeys.BAR_NEXT.getKey());
            TestGame.tick(1);
            text = mc.renderGui().drawnText();
            assertTrue(shows(text, soulFirst ? MIND : SOUL), text.toString());
            // Going back one bar must show the first stone's names again.
            KeyMapping.click(ModKeys.BAR_PREV.getKey());
            TestGame.tick(1);
            assertTrue(shows(mc.renderGui().drawnText(), soulFirst ? SOUL : MIND));

            // Above 40 max health the counter is drawn and the hearts are not.
            layers.clear();
            text = mc.renderGui().drawnText();
            assertTrue(player.getMaxHealth() > 40);
            // Health is rounded up and max health is truncated. For example, 41.5 of 60 draws as
            // "42 / 60".
            assertTrue(text.contains((int) Math.ceil(player.getHealth()) + " / " + (int) player.getMaxHealth()), text.toString());
            assertFalse(layers.contains("minecraft:player_health"));
            assertTrue(layers.contains("melravex:health_counter"));

            // Without the stones: hearts back, no counter, no bar.
            player.getInventory().clearContent();
            TestGame.tick(5);
            layers.clear();
            text = mc.renderGui().drawnText();
            assertTrue(layers.contains("minecraft:player_health"));
            // No " / " anywhere means no counter was drawn.
            assertTrue(text.stream().noneMatch(t -> t.contains(" / ")), text.toString());
            assertFalse(shows(text, SOUL) || shows(text, MIND));
        } finally {
            // Unregisters the listener and waits 5 ticks after taking the stones away. The health
            // is then set to the new, lower maximum, so later tests start from a full bar.
            NeoForge.EVENT_BUS.unregister(drawn);
            player.getInventory().clearContent();
            TestGame.tick(5);
            player.setHealth(player.getMaxHealth());
        }
    }
}
