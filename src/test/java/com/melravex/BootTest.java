/*
 * Boots the mod through TestGame and checks that its registrations took effect: the gauntlet's
 * item key, a handler for each listed payload in its own flow direction, and three root commands
 * in the server's dispatcher. A second test runs commands as the logged-in player and reads back
 * the lines the player was told.
 */
package com.melravex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.network.*;
import com.melravex.registry.ModItems;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.PacketFlow;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class BootTest {

    @Test
    void startingTheModRegistersItsContentPayloadsAndCommands() {
        // Called for its side effect; TestGame starts the mod once per JVM, so later calls reuse
        // the same server.
        TestGame.boot();
        assertEquals(MelravexMod.id("infinity_gauntlet"), BuiltInRegistries.ITEM.getKey(ModItems.GAUNTLET.get()));
        for (var type : List.of(OpenRiftPayload.TYPE, SummonBifrostPayload.TYPE, UseAbilityPayload.TYPE,
                AbilityActionPayload.TYPE, DialogueChoicePayload.TYPE)) {
            // The payload id is the failure message, so a failing run names the payload that has
            // no handler.
            assertTrue(NetworkRegistry.hasHandler(PacketFlow.SERVERBOUND, type.id()), type.id().toString());
        }
        for (var type : List.of(BifrostTravelPayload.TYPE, PlayerFxPayload.TYPE, CopyIconPayload.TYPE, DustPayload.TYPE,
                SnarePayload.TYPE, WorldTimePayload.TYPE, LightningAuraPayload.TYPE, DialoguePayload.TYPE,
                OpenScreenPayload.TYPE, GlitchPayload.TYPE, WorthinessPayload.TYPE, StormBondPayload.TYPE,
                AbilitySyncPayload.TYPE)) {
            assertTrue(NetworkRegistry.hasHandler(PacketFlow.CLIENTBOUND, type.id()), type.id().toString());
        }
        var dispatcher = TestGame.server().getCommands().getDispatcher();
        // getChild looks only at the root's direct children, so each name must be a top-level
        // command.
        for (String command : new String[]{"melravex", "worthy", "locateplayer"}) {
            assertNotNull(dispatcher.getRoot().getChild(command), command);
        }
    }

    @Test
    void aCommandPrintsItsFeedbackAndATypoTheDispatchersError() {
        // Called to reset the player, which also clears earlier messages before the commands run.
        TestGame.player();
        List<String> stones = TestGame.command("/melravex stones");
        assertEquals("Infinity Stones:", stones.get(0));
        // Seven lines: the header plus six more.
        assertEquals(7, stones.size());
        List<String> typo = TestGame.command("/melravex bogus");
        // An unknown subcommand fails in the dispatcher's parser, and its error comes back as the
        // first line.
        assertTrue(typo.get(0).startsWith("Incorrect argument for command"), typo.toString());
    }
}
