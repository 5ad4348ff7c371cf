/*
 * Plays the Sorcerer's duel from start to finish in a sanctum built for the test. It starts the
 * duel through dialogue, checks the mirror phase at half health (dome, trap and teleport lock),
 * checks the release when he falls, and checks that his fall still completes after a save and
 * reload. The sanctum is built by TestSanctum in a try-with-resources block, so it is closed even
 * when an assertion fails, and the player's invulnerability is reset in finally.
 */
package com.melravex.sanctum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.npc.Talking;
import com.melravex.registry.ModEntities;
import com.melravex.world.TeleportLock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SanctumDuelTest {

    @Test
    void theSorcerersDuelRaisesTheMirrorAtHalfHealthAndHisFallYieldsTheEye() {
        ServerPlayer player = TestGame.player();
        ServerLevel overworld = TestGame.overworld();
        // The sanctum is built around 6000, 64, 6000, far from the other tests' areas.
        try (TestSanctum sanctum = new TestSanctum(new BlockPos(6000, 64, 6000))) {
            SorcererEntity sorcerer = sanctum.sorcerer;
            AABB hall = sanctum.hall;
            // Orbs and spells fly in this duel; the player only watches the rules play out.
            player.getAbilities().invulnerable = true;
            // Nine blocks south of the sanctum origin puts the player inside the hall, where the
            // sorcerer can be talked to.
            player.teleportTo(6000.5, 65, 6009.5);
            Talking.rightClick(sorcerer);
            assertTrue(Talking.says("dialogue.melravex.sorcerer.greet"));
            // Choosing the first dialogue option is what accepts the duel.
            Talking.choose(0);
            TestGame.tick(1);
            assertTrue(sorcerer.isActive(), "accepting begins the duel");
            assertTrue(TestGame.told(player, "message.melravex.sanctum.begin"), TestGame.messages(player).toString());

            // 700 damage must leave him at or below half health but still alive, so the mirror
            // phase starts instead of the fall.
            sorcerer.hurt(player.damageSources().playerAttack(player), 700f);
            assertTrue(sorcerer.getHealth() <= sorcerer.getMaxHealth() / 2 && sorcerer.getHealth() > 0);
            // The mirror phase is checked a tick later, once his update has noticed the health
            // threshold.
            TestGame.tick(1);
            assertTrue(sorcerer.inMirror());
            assertEquals(1, overworld.getEntitiesOfClass(MirrorDomeEntity.class, hall).size(), "the mirror dome rises");
            assertTrue(MirrorDomeEntity.isTrapped(player));
            assertTrue(TestGame.told(player, "message.melravex.sanctum.mirror"));
            assertTrue(TeleportLock.locked(player), "teleports are locked");

            // The huge hit ends the duel outright, from inside the mirror phase.
            sorcerer.hurt(player.damageSources().playerAttack(player), 100000f);
            assertTrue(TestGame.told(player, "message.melravex.sanctum.won"));
            assertFalse(MirrorDomeEntity.isTrapped(player), "the dome lets go once he falls");
            // The world saves and loads again while he sinks: the scene goes on where it was.
            TestGame.tick(5);
            // The sorcerer is saved to NBT, discarded and rebuilt from the tag, which stands in
            // for a reload mid-fall.
            CompoundTag saved = sorcerer.saveWithoutId(new CompoundTag());
            sorcerer.discard();
            sorcerer = new SorcererEntity(ModEntities.SORCERER_SUPREME.get(), overworld);
            sorcerer.load(saved);
            overworld.addFreshEntity(sorcerer);
            // The fading counter read back as 5 shows the reload kept the five ticks already spent
            // sinking.
            assertEquals(5, sorcerer.fading());
            // The Eye's container is expected to appear within SINK_TICKS plus 13 ticks after the
            // reload.
            TestGame.tick(SorcererEntity.SINK_TICKS + 13);
            List<ContainerEntity> eyes = overworld.getEntitiesOfClass(ContainerEntity.class, hall,
                    c -> c.kind() == ContainerKind.EYE);
            assertEquals(1, eyes.size(), "his fall leaves the Eye's container");
            // FADE_TICKS more ticks must remove him entirely.
            TestGame.tick(SorcererEntity.FADE_TICKS);
            assertTrue(sorcerer.isRemoved(), "he fades away");
        } finally {
            // Invulnerability is dropped again so it does not leak into other tests that hurt the
            // shared player.
            player.getAbilities().invulnerable = false;
        }
    }
}
