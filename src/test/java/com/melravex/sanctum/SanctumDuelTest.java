package com.melravex.sanctum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.npc.Talking;
import com.melravex.world.ArtifactRegistry;
import com.melravex.world.structure.SanctumPiece;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SanctumDuelTest {

    private static boolean told(ServerPlayer player, String key) {
        return TestGame.messages(player).contains(Component.translatable(key).getString());
    }

    @Test
    void theSorcerersDuelRaisesTheMirrorAtHalfHealthAndHisFallYieldsTheEye() {
        ServerPlayer player = TestGame.player();
        ServerLevel overworld = TestGame.overworld();
        ArtifactRegistry registry = ArtifactRegistry.get(overworld);
        boolean hadSite = registry.all().containsKey("sanctum"), hadEye = registry.all().containsKey("eye");
        BlockPos origin = new BlockPos(6000, 64, 6000);
        AABB hall = new AABB(origin).inflate(64);
        // The host places the structure's piece: the hall, its arena and the sorcerer at home.
        new SanctumPiece(origin).postProcess(overworld, overworld.structureManager(), overworld.getGenerator(),
                RandomSource.create(1), SanctumLayout.box(origin), new ChunkPos(origin), origin);
        SorcererEntity sorcerer = overworld.getEntitiesOfClass(SorcererEntity.class, hall).get(0);
        SanctumArena arena = overworld.getEntitiesOfClass(SanctumArena.class, hall).get(0);
        try {
            // Orbs and spells fly in this duel; the player only watches the rules play out.
            player.getAbilities().invulnerable = true;
            player.teleportTo(origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 9.5);
            Talking.rightClick(sorcerer);
            assertTrue(Talking.says("dialogue.melravex.sorcerer.greet"));
            Talking.choose(0);
            TestGame.tick(1);
            assertTrue(sorcerer.isActive(), "accepting begins the duel");
            assertTrue(told(player, "message.melravex.sanctum.begin"), TestGame.messages(player).toString());

            sorcerer.hurt(player.damageSources().playerAttack(player), 700f);
            assertTrue(sorcerer.getHealth() <= sorcerer.getMaxHealth() / 2 && sorcerer.getHealth() > 0);
            TestGame.tick(1);
            assertTrue(sorcerer.inMirror());
            assertEquals(1, overworld.getEntitiesOfClass(MirrorDomeEntity.class, hall).size(), "the mirror dome rises");
            assertTrue(MirrorDomeEntity.isTrapped(player));
            assertTrue(told(player, "message.melravex.sanctum.mirror"));
            player.teleportTo(TestGame.level("asgard"), 0.5, 105, 930.5, 0f, 0f);
            assertSame(overworld, player.level(), "no leaving the locked duel");
            assertTrue(told(player, "message.melravex.teleport_locked"));

            sorcerer.hurt(player.damageSources().playerAttack(player), 100000f);
            assertTrue(told(player, "message.melravex.sanctum.won"));
            assertFalse(MirrorDomeEntity.isTrapped(player), "the dome lets go once he falls");
            TestGame.tick(SorcererEntity.SINK_TICKS + 13);
            List<ContainerEntity> eyes = overworld.getEntitiesOfClass(ContainerEntity.class, hall,
                    c -> c.kind() == ContainerKind.EYE);
            assertEquals(1, eyes.size(), "his fall leaves the Eye's container");
        } finally {
            player.getAbilities().invulnerable = false;
            overworld.getEntities((Entity) null, hall, e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
            if (!hadSite) registry.forget("sanctum");
            if (!hadEye) registry.forget("eye");
        }
    }
}
