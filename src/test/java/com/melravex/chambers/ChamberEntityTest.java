/*
 * Follows the chamber through its states: SEALED, FLASHING once its guardian dies, then OPEN, then
 * DARK once the Aether is taken. It checks the barrier at (0, 72, 0) at each stage. The same
 * Bifrost summon payload is sent while the chamber is sealed and again while it is open: the first
 * is refused, the second produces beams. Each test starts and ends with `/melravex reset aether`,
 * so the chamber is sealed again for whichever test runs next.
 */
package com.melravex.chambers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.gauntlet.GemAbility;
import com.melravex.network.SummonBifrostPayload;
import com.melravex.registry.ModItems;
import com.melravex.storm.BifrostBeamEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChamberEntityTest {

    /**
     * All entity lookups search this box. It is 68 blocks square, centred on the origin, from Y 0
     * to 128, and covers the chamber, guardian, beams and Aether.
     */
    private static final AABB HALL = new AABB(-34, 0, -34, 34, 128, 34);

    /**
     * Resets the chamber and waits out the Summon Bifrost cooldown, so a later test can summon
     * again.
     */
    @AfterEach
    void resealTheChamber() {
        TestGame.player();
        TestGame.command("/melravex reset aether");
        TestGame.tick(GemAbility.SUMMON_BIFROST.cooldownTicks()); // on the client too
    }

    @Test
    void malekithsFallOpensTheChamberWhichHoldsTheBifrostUntilThenAndYieldsTheAether() {
        ServerPlayer player = TestGame.player();
        // Resetting first gives a SEALED chamber even if an earlier run left it open or dark.
        TestGame.command("/melravex reset aether");
        ServerLevel chambers = TestGame.level("chambers");
        List<ChamberEntity> chamber = chambers.getEntitiesOfClass(ChamberEntity.class, HALL);
        assertEquals(1, chamber.size());
        assertEquals(ChamberEntity.State.SEALED, chamber.get(0).state());
        // This barrier block marks a shut chamber. It is air while OPEN and a barrier again once
        // DARK.
        assertTrue(chambers.getBlockState(new BlockPos(0, 72, 0)).is(Blocks.BARRIER));

        // While sealed, the chamber holds back the Bifrost the player calls from the axe's screen.
        player.teleportTo(chambers, 0.5, 66, -21.5, 0f, 0f);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        // The payload targets the overworld at (0.5, 64, 0.5) and is reused below, so the
        // chamber's state is the only thing that changes between the refused summon and the
        // accepted one.
        SummonBifrostPayload home = new SummonBifrostPayload(TestGame.overworld().dimension().location(), 0.5, 64, 0.5);
        PacketDistributor.sendToServer(home);
        // The refusal is matched as literal text, not as a translation key.
        assertTrue(TestGame.messages(player).contains("The chambers hold the Bifrost back"), TestGame.messages(player).toString());
        assertTrue(chambers.getEntitiesOfClass(BifrostBeamEntity.class, HALL).isEmpty());

        // The guardian falls; the runes flash, the column rises and the Aether stands on top.
        ItemStack axe = player.getMainHandItem();
        // The axe is kept in `axe` and put back in hand before the second summon.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        MalekithEntity malekith = chambers.getEntitiesOfClass(MalekithEntity.class, HALL).get(0);
        // The state is read with no tick in between, so this hit alone must move the chamber to
        // FLASHING.
        malekith.hurt(player.damageSources().playerAttack(player), 1000f);
        assertEquals(ChamberEntity.State.FLASHING, chamber.get(0).state());
        // Covers the flash and opening phases back to back, with 5 spare ticks.
        TestGame.tick(ChamberEntity.FLASH_TICKS + ChamberEntity.OPEN_TICKS + 5);
        assertEquals(ChamberEntity.State.OPEN, chamber.get(0).state());
        assertTrue(chambers.getBlockState(new BlockPos(0, 72, 0)).isAir());
        // Filtering by kind keeps any other container entity in the hall out of the count.
        List<ContainerEntity> aether = chambers.getEntitiesOfClass(ContainerEntity.class, HALL,
                c -> c.kind() == ContainerKind.AETHER);
        assertEquals(1, aether.size());

        // Open, it no longer holds the Bifrost back.
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        PacketDistributor.sendToServer(home);
        List<BifrostBeamEntity> beams = chambers.getEntitiesOfClass(BifrostBeamEntity.class, HALL);
        assertFalse(beams.isEmpty());
        // The beams are removed by hand so that none carry over into later tests.
        beams.forEach(BifrostBeamEntity::discard);

        // Taking the Aether slams the chamber shut for good.
        Minecraft mc = Minecraft.getInstance();
        // The pickup goes through the client's game mode, as a player's click would, on the Aether
        // entity found on the server side.
        mc.gameMode.interact(mc.player, aether.get(0), InteractionHand.MAIN_HAND);
        assertTrue(player.getInventory().contains(new ItemStack(ContainerKind.AETHER.item())));
        // The chamber is given 40 ticks to go DARK after the pickup.
        TestGame.tick(40);
        assertEquals(ChamberEntity.State.DARK, chamber.get(0).state());
        assertTrue(chambers.getBlockState(new BlockPos(0, 72, 0)).is(Blocks.BARRIER));
    }
}
