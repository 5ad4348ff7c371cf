/*
 * Checks two screens. In the first, using the gauntlet opens `GauntletScreen` over a server
 * `GauntletMenu` with one socket per stone type, and emptying the hand closes both the menu and
 * the screen on the next tick. In the second, the Summon Bifrost ability on Stormbreaker opens
 * `BifrostScreen`, which has two input boxes and keeps its summon button inactive for the input
 * "-". Each test's `finally` block closes what it opened.
 */
package com.melravex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GauntletMenu;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemSlot;
import com.melravex.gauntlet.GemType;
import com.melravex.registry.ModItems;
import com.melravex.storm.StormBondData;
import com.melravex.storm.Weapon;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ScreensTest {

    @Test
    void usingTheGauntletOpensItsScreenOnTheGauntletMenuWithSixSockets() {
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.SPACE, GemType.TIME));
        // Clicking the use key and then ticking once lets the server open the menu and the client
        // show its screen.
        KeyMapping.click(mc.keyUse.getKey());
        TestGame.tick(1);
        try {
            GauntletScreen screen = assertInstanceOf(GauntletScreen.class, mc.screen);
            GauntletMenu menu = screen.getMenu();
            assertInstanceOf(GauntletMenu.class, player.containerMenu);
            // `menu.slots` also holds the player's inventory slots. Only the sockets are kept.
            List<GemSlot> sockets = menu.slots.stream().filter(GemSlot.class::isInstance).map(GemSlot.class::cast).toList();
            assertEquals(6, sockets.size());
            for (GemType type : GemType.values()) {
                // Sockets are looked up by the GemType ordinal, so they must appear in enum order,
                // each with its own type.
                GemSlot socket = sockets.get(type.ordinal());
                assertSame(type, socket.type());
                // Only the SPACE and TIME sockets hold a stone, the two given to the gauntlet.
                assertEquals(type == GemType.SPACE || type == GemType.TIME, socket.hasItem(), type.name());
            }
            assertTrue(mc.renderGui().drawnText().contains(ModItems.GAUNTLET.get().getDescription().getString()));

            // Without the gauntlet in hand the menu is no longer valid: the next tick closes it and the screen.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            TestGame.tick(1);
            // The container menu falling back to `inventoryMenu` shows the server closed the
            // gauntlet menu.
            assertSame(player.inventoryMenu, player.containerMenu);
            assertNull(mc.screen);
        } finally {
            // Closes the container even if an assertion failed while the menu was still open.
            player.closeContainer();
        }
    }

    @Test
    void theBifrostScreenAsksForNoHeightAndRefusesABadNumber() {
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        try {
            TestGame.pressAbility(GemAbility.SUMMON_BIFROST);
            Screen bifrost = mc.screen;
            // "-" alone is not a number, so the summon button must stay inactive.
            Button summon = TestGame.type(BifrostScreen.class, "-");
            // Exactly two edit boxes means the screen has no box for height.
            assertEquals(2, bifrost.children().stream().filter(EditBox.class::isInstance).count(), "no Y box");
            assertFalse(summon.active);
            // Clicking the inactive button must leave the same screen up and spawn no beam within
            // 50 blocks.
            TestGame.click(summon);
            assertSame(bifrost, mc.screen);
            assertTrue(TestGame.overworld().getEntitiesOfClass(com.melravex.storm.BifrostBeamEntity.class,
                    player.getBoundingBox().inflate(50)).isEmpty());
        } finally {
            mc.setScreen(null);
            // Removes the Stormbreaker bond from the server's data, so later tests start unbonded.
            StormBondData.get(TestGame.server()).unbondKey(Weapon.STORMBREAKER.key(player.getUUID())); // bound on holding
        }
    }
}
