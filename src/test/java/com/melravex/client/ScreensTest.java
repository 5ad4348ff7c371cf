package com.melravex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.gauntlet.GauntletMenu;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemSlot;
import com.melravex.gauntlet.GemType;
import com.melravex.registry.ModItems;
import com.melravex.rift.RiftEntity;
import com.melravex.storm.StormBondData;
import com.melravex.storm.Weapon;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ScreensTest {

    private static void click(Screen screen, AbstractWidget widget) {
        screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    /** Clicks the box, erases its text with backspace and types the new text, as a player does. */
    private static void type(Screen screen, EditBox box, String text) {
        click(screen, box);
        while (!box.getValue().isEmpty()) screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    private static <T> List<T> widgets(Screen screen, Class<T> kind) {
        return screen.children().stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    @Test
    void usingTheGauntletOpensItsScreenOnTheGauntletMenuWithSixSockets() {
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.SPACE, GemType.TIME));
        KeyMapping.click(mc.keyUse.getKey());
        TestGame.tick(1);
        try {
            GauntletScreen screen = assertInstanceOf(GauntletScreen.class, mc.screen);
            GauntletMenu menu = screen.getMenu();
            assertNotSame(player.containerMenu, menu, "the client builds its own menu");
            assertInstanceOf(GauntletMenu.class, player.containerMenu);
            List<GemSlot> sockets = menu.slots.stream().filter(GemSlot.class::isInstance).map(GemSlot.class::cast).toList();
            assertEquals(6, sockets.size());
            for (GemType type : GemType.values()) {
                GemSlot socket = sockets.get(type.ordinal());
                assertSame(type, socket.type());
                assertEquals(type == GemType.SPACE || type == GemType.TIME, socket.hasItem(), type.name());
            }
            assertTrue(mc.renderGui().drawnText().contains(ModItems.GAUNTLET.get().getDescription().getString()));
        } finally {
            mc.setScreen(null);
            player.closeContainer();
        }
    }

    @Test
    void theRiftAndBifrostScreensSendWhatIsTypedAndRefuseABadNumber() {
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        // The Bifrost screen: a bad number keeps its confirm off, and nothing is summoned.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        TestGame.pressAbility(GemAbility.SUMMON_BIFROST);
        Screen bifrost = assertInstanceOf(BifrostScreen.class, mc.screen);
        assertEquals(2, widgets(bifrost, EditBox.class).size(), "no Y box");
        type(bifrost, widgets(bifrost, EditBox.class).get(0), "-");
        Button summon = widgets(bifrost, Button.class).get(0);
        assertFalse(summon.active);
        click(bifrost, summon);
        TestGame.tick(1);
        assertSame(bifrost, mc.screen);
        assertTrue(TestGame.overworld().getEntitiesOfClass(com.melravex.storm.BifrostBeamEntity.class,
                player.getBoundingBox().inflate(50)).isEmpty());
        mc.setScreen(null);
        StormBondData.get(TestGame.server()).unbondKey(Weapon.STORMBREAKER.key(player.getUUID())); // bound on holding

        // The rift screen: the typed place goes to the server, which opens a rift there.
        player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.SPACE));
        TestGame.pressAbility(GemAbility.OPEN_RIFT);
        Screen rift = assertInstanceOf(RiftScreen.class, mc.screen);
        List<EditBox> boxes = widgets(rift, EditBox.class);
        type(rift, boxes.get(0), "-1x2.");
        type(rift, boxes.get(1), "70");
        type(rift, boxes.get(2), "35.25");
        click(rift, widgets(rift, Button.class).get(0));
        TestGame.tick(1);
        assertNull(mc.screen);
        List<RiftEntity> rifts = TestGame.overworld().getEntitiesOfClass(RiftEntity.class, player.getBoundingBox().inflate(4));
        try {
            assertEquals(1, rifts.size());
            assertTrue(TestGame.messages(player).stream().anyMatch(m -> m.endsWith("at -12 70 35")),
                    TestGame.messages(player).toString());
        } finally {
            rifts.forEach(RiftEntity::discard);
            TestGame.tick(100); // the rift's cooldown runs out
        }
    }
}
