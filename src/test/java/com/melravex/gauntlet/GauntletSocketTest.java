package com.melravex.gauntlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.MelravexMod;
import com.melravex.TestGame;
import com.melravex.client.GauntletScreen;
import com.melravex.npc.Talking;
import com.melravex.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GauntletSocketTest {

    /** A left click on the slot in the open gauntlet screen, shift held for a quick move. */
    private static void click(GauntletScreen screen, int slot, boolean shift) {
        InputConstants.Key key = InputConstants.getKey(GLFW.GLFW_KEY_LEFT_SHIFT, 0);
        Slot s = screen.getMenu().getSlot(slot);
        KeyMapping.set(key, shift);
        try {
            screen.mouseClicked(screen.getGuiLeft() + s.x + 8, screen.getGuiTop() + s.y + 8, 0);
        } finally {
            KeyMapping.set(key, false);
        }
    }

    /** Right-clicks the air with the gauntlet in hand, as a player opens it, and returns its screen. */
    private static GauntletScreen open(Minecraft mc) {
        mc.setScreen(null);
        mc.hitResult = null;
        KeyMapping.click(mc.keyUse.getKey());
        TestGame.tick(1);
        return (GauntletScreen) mc.screen;
    }

    @Test
    void stonesGoIntoTheirOwnSocketsThroughTheMenuAndAllSixMakeAGod() {
        ServerPlayer player = TestGame.player();
        Inventory inventory = player.getInventory();
        inventory.selected = 0;
        inventory.setItem(0, new ItemStack(ModItems.GAUNTLET.get()));
        // In GemType order, in inventory slots 9..14 (menu slots 6..11).
        List<Item> stones = List.of(ModItems.SPACE_STONE.get(), ModItems.MIND_STONE.get(), ModItems.REALITY_STONE.get(),
                ModItems.POWER_STONE.get(), ModItems.TIME_STONE.get(), ModItems.SOUL_STONE.get());
        for (int i = 0; i < stones.size(); i++) inventory.setItem(9 + i, new ItemStack(stones.get(i)));
        var aGod = TestGame.server().getAdvancements().get(MelravexMod.id("a_god"));
        Minecraft mc = Minecraft.getInstance();
        Runnable restore = Talking.keepArtifacts(); // a tick with the stones carried records them as held
        try {
            GauntletScreen screen = open(mc);
            GauntletMenu menu = (GauntletMenu) player.containerMenu;

            // The Space stone is refused by the Time socket, then seated in its own, and the screen shows it.
            click(screen, 6, false);
            click(screen, GemType.TIME.ordinal(), false);
            assertFalse(menu.getSlot(GemType.TIME.ordinal()).hasItem(), "wrong socket");
            assertEquals(stones.get(0), menu.getCarried().getItem());
            click(screen, GemType.SPACE.ordinal(), false);
            assertTrue(GauntletData.hasGem(player.getMainHandItem(), GemType.SPACE));
            assertTrue(screen.getMenu().getSlot(GemType.SPACE.ordinal()).hasItem(), "the screen's socket");

            // Shift-clicks seat the rest; only the sixth completes the set.
            for (int slot = 7; slot <= 10; slot++) click(screen, slot, true);
            assertFalse(player.getAdvancements().getOrStartProgress(aGod).isDone(), "five stones");
            click(screen, 11, true);
            assertTrue(GauntletData.hasAllSix(player.getMainHandItem()));
            assertTrue(player.getAdvancements().getOrStartProgress(aGod).isDone(), "a_god");

            // Taking the Power stone out writes it off the gauntlet and back to the inventory.
            click(screen, GemType.POWER.ordinal(), true);
            assertFalse(GauntletData.hasGem(player.getMainHandItem(), GemType.POWER));
            assertTrue(GauntletData.hasGem(player.getMainHandItem(), GemType.SOUL));
            assertEquals(1, inventory.countItem(ModItems.POWER_STONE.get()));
            assertFalse(screen.getMenu().getSlot(GemType.POWER.ordinal()).hasItem());

            // Esc closes the screen and the server's menu.
            screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
            assertNull(mc.screen);
            assertSame(player.inventoryMenu, player.containerMenu);
        } finally {
            player.closeContainer();
            restore.run();
        }
    }

    @Test
    void theOpenedGauntletStaysPutSoASocketedStoneCannotBeDuplicated() {
        ServerPlayer player = TestGame.player();
        Inventory inventory = player.getInventory();
        inventory.selected = 0;
        ItemStack opened = TestGame.gauntlet(GemType.TIME);
        inventory.setItem(0, opened);
        inventory.setItem(9, new ItemStack(ModItems.GAUNTLET.get())); // menu slot 6
        Minecraft mc = Minecraft.getInstance();
        try {
            GauntletScreen screen = open(mc);
            GauntletMenu menu = (GauntletMenu) player.containerMenu;

            // With the empty gauntlet on the cursor, the opened one's hotbar slot (menu slot 33) refuses the swap.
            click(screen, 6, false);
            click(screen, 33, false);
            assertSame(opened, player.getMainHandItem());
            assertEquals(ModItems.GAUNTLET.get(), menu.getCarried().getItem());

            // The Time stone taken out is written off the opened gauntlet: one stone in all.
            click(screen, GemType.TIME.ordinal(), true);
            assertFalse(GauntletData.hasGem(opened, GemType.TIME));
            assertFalse(GauntletData.hasGem(menu.getCarried(), GemType.TIME));
            assertEquals(1, inventory.countItem(ModItems.TIME_STONE.get()));

            // Another gauntlet in that hand, however it got there, ends the menu.
            inventory.setItem(0, TestGame.gauntlet(GemType.TIME));
            assertFalse(menu.stillValid(player));
        } finally {
            player.closeContainer();
            mc.setScreen(null);
        }
    }
}
