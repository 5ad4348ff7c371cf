package com.melravex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;
import com.melravex.registry.ModMenus;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

class BootTest {

    @Test
    void startingTheModRegistersItsContentAndCommands() {
        TestGame.boot();
        assertEquals(MelravexMod.id("infinity_gauntlet"), BuiltInRegistries.ITEM.getKey(ModItems.GAUNTLET.get()));
        assertEquals(MelravexMod.id("uru_block"), BuiltInRegistries.BLOCK.getKey(ModBlocks.URU_BLOCK.get()));
        assertNotNull(ModEntities.HEIMDALL.get());
        assertNotNull(ModMenus.GAUNTLET.get());
        var dispatcher = TestGame.server().getCommands().getDispatcher();
        for (String command : new String[]{"melravex", "worthy", "locateplayer"}) {
            assertNotNull(dispatcher.getRoot().getChild(command), command);
        }
    }

    @Test
    void aCommandPrintsItsFeedbackAndATypoTheDispatchersError() {
        TestGame.player();
        List<String> stones = TestGame.command("/melravex stones");
        assertEquals("Infinity Stones:", stones.get(0));
        assertEquals(7, stones.size());
        List<String> typo = TestGame.command("/melravex bogus");
        assertTrue(typo.get(0).startsWith("Incorrect argument for command"), typo.toString());
    }
}
