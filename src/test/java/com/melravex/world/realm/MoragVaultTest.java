/*
 * Plays the Temple of Morag vault. The player pulls the lever, which slides the door open, then
 * takes the orb from the pedestal. That starts the collapse with falling blocks and a first raider
 * wave, and a second, larger wave with one warden follows. Counts are taken over a fixed plateau
 * box. The @AfterEach hook clears invulnerability and resets the temple.
 */
package com.melravex.world.realm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MoragVaultTest {

    /**
     * The box spans x -64 to 64, y 0 to 200 and z -30 to 104, covering the temple and its
     * surroundings.
     */
    private static final AABB PLATEAU = new AABB(-64, 0, -30, 64, 200, 104);

    @AfterEach
    void restoreTheTemple() {
        // Undoes the invulnerability the test sets, even when an assertion failed.
        TestGame.player().getAbilities().invulnerable = false;
        TestGame.command("/melravex reset orb");
    }

    @Test
    void theLeverOpensTheDoorAndTakingTheOrbBringsTheCollapseAndTwoWaves() {
        ServerPlayer player = TestGame.player();
        player.getAbilities().invulnerable = true; // a falling block of the collapse would kill the watching player
        TestGame.command("/melravex reset orb");
        ServerLevel morag = TestGame.level("morag");
        // Before the lever is pulled the doorway at z 57 is still solid.
        assertTrue(morag.getBlockState(new BlockPos(0, 73, 57)).is(Blocks.CHISELED_STONE_BRICKS));
        // The player waits beside the door. One tick lets the client catch up before it uses the
        // lever.
        player.teleportTo(morag, 4.5, 71, 54.5, 0f, 0f);
        TestGame.tick(1);

        // The player pulls the lever; the door slides aside over the next few seconds.
        Minecraft mc = Minecraft.getInstance();
        BlockPos lever = MoragRealm.LEVER;
        // The click goes through the client's gameMode on the lever's north face, as a real
        // right-click would.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(lever), Direction.NORTH, lever, false));
        // After 60 ticks the door's blocks from x -2 to 2 are open. The brick at x 7 shows the
        // wall beside the doorway stays.
        TestGame.tick(60);
        for (int x = -2; x <= 2; x++) assertTrue(morag.getBlockState(new BlockPos(x, 73, 57)).isAir(), "x " + x);
        assertTrue(morag.getBlockState(new BlockPos(7, 73, 57)).is(Blocks.CHISELED_STONE_BRICKS));
        // No raiders may appear while the orb is still on its pedestal.
        assertTrue(morag.getEntitiesOfClass(Monster.class, PLATEAU).isEmpty());

        // Taking the orb off the pedestal starts the collapse and the first wave.
        List<ContainerEntity> orbs = morag.getEntitiesOfClass(ContainerEntity.class,
                new AABB(MoragRealm.PEDESTAL).inflate(3), c -> c.kind() == ContainerKind.ORB);
        assertEquals(1, orbs.size());
        // Interacting with the container entity through the client is what takes the orb.
        mc.gameMode.interact(mc.player, orbs.get(0), InteractionHand.MAIN_HAND);
        assertTrue(player.getInventory().contains(new net.minecraft.world.item.ItemStack(ContainerKind.ORB.item())));
        TestGame.tick(40);
        assertTrue(TestGame.messages(player).contains("The temple of Morag is collapsing!"), TestGame.messages(player).toString());
        int first = morag.getEntitiesOfClass(Monster.class, PLATEAU).size();
        // The first wave has at least 5 monsters.
        assertTrue(first >= 5, "first wave " + first);
        assertFalse(morag.getEntitiesOfClass(FallingBlockEntity.class, PLATEAU).isEmpty());

        // Halfway through the countdown the second, larger wave arrives with a warden.
        TestGame.tick(200);
        assertTrue(TestGame.messages(player).contains("More raiders pour in!"));
        assertTrue(morag.getEntitiesOfClass(Monster.class, PLATEAU).size() > first);
        // The second wave has exactly one warden.
        assertEquals(1, morag.getEntitiesOfClass(Warden.class, PLATEAU).size());
    }
}
