/*
 * Tests that Eitri forges Stormbreaker only once enough Uru is paid, and that a smith who logs out
 * mid-ritual gets his gravity back. Both tests touch the mold's block so the chunks generate, then
 * find Eitri and the forge near the realm's fixed points. The first drives the dialogue through
 * the client as a player would and follows the forge phase from IDLE through ALIGN back to IDLE.
 * The second starts the forge directly and removes and re-adds a second player. Each finally block
 * undoes what its test changed on the player, the screen and the level, even when an assertion
 * fails.
 */
package com.melravex.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.item.HeavyItemEntity;
import com.melravex.npc.NpcEntity;
import com.melravex.npc.NpcRole;
import com.melravex.npc.Talking;
import com.melravex.registry.ModItems;
import com.melravex.world.realm.NidavellirRealm;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EitriForgeTest {

    @Test
    void eitriTakesTheUruAndTheRitualForgesStormbreaker() {
        ServerPlayer player = TestGame.player();
        ServerLevel nidavellir = TestGame.level("nidavellir");
        // Touching the blocks generates the chunks that place Eitri and the forge.
        nidavellir.getBlockState(BlockPos.containing(NidavellirRealm.MOLD));
        Vec3 e = NidavellirRealm.EITRI;
        NpcEntity eitri = Talking.npc(nidavellir, e, NpcRole.EITRI);
        // The forge is searched within 32 blocks of Eitri's point; get(0) throws if none exists,
        // so the chunk touch above must come first.
        ForgeEntity forge = nidavellir.getEntitiesOfClass(ForgeEntity.class, new AABB(e, e).inflate(32)).get(0);
        Vec3 pad = NidavellirRealm.TARGET;
        HeavyItemEntity product = null;
        try {
            player.teleportTo(nidavellir, pad.x, pad.y, pad.z, 0f, 0f);
            player.setInvulnerable(true); // the star's beam would burn an unarmoured smith
            // Two blocks are below the price, so Eitri answers "not_enough" and the forge stays
            // IDLE.
            player.getInventory().add(new ItemStack(ModItems.URU_BLOCK.get(), 2));
            Talking.rightClick(eitri);
            assertTrue(Talking.says("dialogue.melravex.eitri.greet"));
            Talking.choose(0);
            TestGame.tick(1); // his answer reaches the client
            // says compares rendered text, so the cost argument must match the one the server
            // formats into the line.
            assertTrue(Talking.says("dialogue.melravex.eitri.not_enough", EitriDialogue.STORMBREAKER_COST));
            assertEquals(ForgeEntity.Phase.IDLE, forge.phase());

            // This brings the total to four blocks; the count below expects one left, so three are
            // taken when he accepts.
            player.getInventory().add(new ItemStack(ModItems.URU_BLOCK.get(), 2));
            Talking.rightClick(eitri);
            Talking.choose(0);
            assertEquals(1, player.getInventory().countItem(ModItems.URU_BLOCK.get()));
            TestGame.tick(1);
            assertTrue(Talking.says("dialogue.melravex.eitri.stand"));
            assertEquals(ForgeEntity.Phase.ALIGN, forge.phase()); // he stood on the pad and is held
            // Ticks the four phase lengths in sequence, plus 5 ticks of slack, so the ritual has
            // finished and the forge is idle again.
            TestGame.tick(ForgeEntity.ALIGN_TICKS + ForgeEntity.POUR_TICKS + ForgeEntity.BEAM_TICKS
                    + ForgeEntity.COOL_TICKS + 5);
            assertEquals(ForgeEntity.Phase.IDLE, forge.phase());
            // The box is widened by 2 sideways and 3 up and down to catch the dropped product;
            // exactly one item must be there.
            List<HeavyItemEntity> out = nidavellir.getEntitiesOfClass(HeavyItemEntity.class,
                    forge.getBoundingBox().inflate(2, 3, 2));
            assertEquals(1, out.size());
            product = out.get(0);
            assertTrue(product.getItem().is(ModItems.STORMBREAKER.get()));
        } finally {
            // Discarding the product keeps the hammer from lingering in the level.
            if (product != null) product.discard();
            player.setInvulnerable(false);
            // The pad holds a smith without gravity, so this clears the flag if the test stopped
            // mid-ritual.
            player.setNoGravity(false);
            // Closes any dialogue panel still open on the client.
            Minecraft.getInstance().setScreen(null);
        }
    }

    @Test
    void aSmithWhoLogsOutDuringTheRitualComesBackWithGravity() {
        TestGame.player();
        ServerLevel nidavellir = TestGame.level("nidavellir");
        nidavellir.getBlockState(BlockPos.containing(NidavellirRealm.MOLD));
        Vec3 e = NidavellirRealm.EITRI;
        ForgeEntity forge = nidavellir.getEntitiesOfClass(ForgeEntity.class, new AABB(e, e).inflate(32)).get(0);
        Vec3 pad = NidavellirRealm.TARGET;
        // nameUUIDFromBytes gives the same UUID for "Smith" every time, so the player rebuilt
        // below keeps the same identity.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Smith".getBytes()), "Smith");
        ServerPlayer smith = new ServerPlayer(TestGame.server(), nidavellir, profile, new ClientInformation());
        // Positioning him before placeNewPlayer makes him join already standing on the pad.
        smith.moveTo(pad.x, pad.y, pad.z, 0f, 0f);
        TestGame.server().getPlayerList().placeNewPlayer(smith);
        try {
            // Starts the ritual directly, without the dialogue or any payment.
            forge.begin(new ItemStack(ModItems.STORMBREAKER.get()), 0); // as Eitri does once paid
            TestGame.tick(2);
            assertTrue(smith.isNoGravity(), "held on the pad");

            // The only smith on the pad logs out (his data saved as he leaves) and the ritual breaks.
            CompoundTag saved = smith.saveWithoutId(new CompoundTag());
            TestGame.server().getPlayerList().remove(smith);
            TestGame.tick(1);
            // With no smith left on the pad, the forge goes straight to COOL instead of running to
            // the end.
            assertEquals(ForgeEntity.Phase.COOL, forge.phase());

            smith = new ServerPlayer(TestGame.server(), nidavellir, profile, new ClientInformation());
            // The tag was saved while he was held, with no gravity, so only the handling at login
            // can clear the flag.
            smith.load(saved);
            TestGame.server().getPlayerList().placeNewPlayer(smith);
            assertFalse(smith.isNoGravity(), "gravity given back at login");
        } finally {
            TestGame.server().getPlayerList().remove(smith);
            // Waits out the cooling plus 5 ticks, then discards any item near the forge so it does
            // not stay in the level.
            TestGame.tick(ForgeEntity.COOL_TICKS + 5);
            nidavellir.getEntitiesOfClass(HeavyItemEntity.class, forge.getBoundingBox().inflate(2, 3, 2))
                    .forEach(HeavyItemEntity::discard);
        }
    }
}
