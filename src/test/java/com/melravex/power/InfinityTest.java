/*
 * Tests the powers that need all six stones: the snap, reverse snap, destroying the stones, and a
 * charge dropped when a stone is removed. Each test presses an ability and waits
 * Infinity.CHARGE_TICKS. The living helper rebuilds the snap's candidate set from every level,
 * leaving out the player, armor stands, NPCs and other players. The test then compares that set
 * with Dust.isDusting.
 */
package com.melravex.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.npc.NpcEntity;
import com.melravex.world.StoneTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class InfinityTest {

    private static ServerPlayer wielderOfAllSix() {
        // Spawns the wielder at 0.5 holding a gauntlet with every GemType.
        return TestGame.wielder(0.5, GemType.values());
    }

    /** The creatures a snap by this player chooses from, in every level. */
    private static List<LivingEntity> living(ServerPlayer player) {
        List<LivingEntity> living = new ArrayList<>();
        for (ServerLevel level : TestGame.server().getAllLevels()) {
            for (Entity e : level.getAllEntities()) {
                if (e instanceof LivingEntity l && l.isAlive() && l != player && !(l instanceof ArmorStand)
                        && !(l instanceof NpcEntity) && !(l instanceof Player)) living.add(l);
            }
        }
        return living;
    }

    private static Vindicator creature(double x, boolean named) {
        Vindicator mob = TestGame.spawn(EntityType.VINDICATOR, TestGame.overworld(), x, 64, 12.5);
        if (named) mob.setCustomName(Component.literal("Kept"));
        return mob;
    }

    @Test
    void snapDustsHalfOfTheLivingAndSendsTheKeptToTheSoulRealm() {
        ServerPlayer player = wielderOfAllSix();
        List<Vindicator> mine = new ArrayList<>();
        for (int i = 0; i < 3; i++) mine.add(creature(i * 2 + 0.5, false));
        // More kept creatures than the half the snap spares, so some are surely dusted.
        for (int i = 0, n = living(player).size() + 2; i < n; i++) mine.add(creature(i * 2 + 6.5, true));
        TestGame.pressAbility(GemAbility.SNAP);
        // The candidates are captured after the press but before ticking, so they are the set the
        // snap chooses from.
        List<LivingEntity> living = living(player);
        TestGame.tick(Infinity.CHARGE_TICKS);
        // Integer division: 8 candidates means 4 are dusting, and 9 would also mean 4.
        assertEquals(living.size() / 2, living.stream().filter(Dust::isDusting).count());
        List<Vindicator> dusted = mine.stream().filter(Dust::isDusting).toList();
        assertTrue(dusted.stream().anyMatch(Vindicator::hasCustomName), "a kept creature is dusted");
        // Waits for the dusting to finish before checking where each mob ended up.
        TestGame.tick(Dust.TICKS);

        assertTrue(TestGame.messages(player).contains("Dev snapped their fingers"));
        assertTrue(GauntletData.isBurned(player.getMainHandItem()));
        // Undusted mobs remain in the overworld and are discarded. Dusted ones are gone from it,
        // and only the named ones reappear in the soul realm.
        for (Vindicator mob : mine) {
            Entity now = TestGame.overworld().getEntity(mob.getUUID());
            if (!dusted.contains(mob)) {
                assertNotNull(now);
                now.discard();
                continue;
            }
            assertNull(now);
            Entity soul = TestGame.level("soul").getEntity(mob.getUUID());
            assertEquals(mob.hasCustomName(), soul != null && SoulRealm.snapped(soul), "only kept creatures reach the realm");
            if (soul != null) soul.discard();
        }
    }

    @Test
    void reverseSnapReturnsTheBanished() {
        ServerPlayer player = wielderOfAllSix();
        Vindicator mob = creature(8.5, true);
        // Banishing directly simulates an earlier snap without running one.
        SoulRealm.banishCreature(mob);
        assertNull(TestGame.overworld().getEntity(mob.getUUID()));
        TestGame.pressAbility(GemAbility.REVERSE_SNAP);
        TestGame.tick(Infinity.CHARGE_TICKS);
        Entity back = TestGame.overworld().getEntity(mob.getUUID());
        assertNotNull(back);
        // The mob comes back at exactly the position it was spawned at.
        assertEquals(new Vec3(8.5, 64, 12.5), back.position());
        assertTrue(TestGame.messages(player).stream().anyMatch(m -> m.startsWith("Dev reversed the snap.")));
        back.discard();
    }

    @Test
    void destroyStonesEmptiesAndBurnsTheGauntlet() {
        ServerPlayer player = wielderOfAllSix();
        try {
            TestGame.pressAbility(GemAbility.DESTROY_STONES);
            TestGame.tick(Infinity.CHARGE_TICKS);
            ItemStack gauntlet = player.getMainHandItem();
            for (GemType type : GemType.values()) {
                assertFalse(GauntletData.hasGem(gauntlet, type));
                // Every stone's tracker record is gone along with its socket.
                assertFalse(StoneTracker.exists(TestGame.overworld(), type));
            }
            assertTrue(GauntletData.isBurned(gauntlet) && GauntletData.isBound(gauntlet));
            assertTrue(TestGame.messages(player).contains("The stones are reduced to atoms"));
        } finally {
            // Resets each stone's tracker record, even after a failed assertion.
            for (GemType type : GemType.values()) StoneTracker.reset(TestGame.overworld(), type);
        }
    }

    @Test
    void aChargeEndsWithoutEffectWhenAStoneIsTakenOut() {
        ServerPlayer player = wielderOfAllSix();
        TestGame.pressAbility(GemAbility.DESTROY_STONES);
        // A state of 1 right after the press means the charge is running.
        assertEquals(1, ServerAbilities.stateOf(player, GemAbility.DESTROY_STONES), "the charge began");
        // The swapped-in gauntlet lacks the Soul stone, so only five remain when the charge
        // completes.
        player.setItemInHand(InteractionHand.MAIN_HAND, TestGame.gauntlet(GemType.SPACE, GemType.MIND,
                GemType.REALITY, GemType.POWER, GemType.TIME));
        TestGame.tick(Infinity.CHARGE_TICKS);
        // The state drops to 0 with no effect: the Time stone stays socketed, the gauntlet is not
        // burned and no message is sent.
        assertEquals(0, ServerAbilities.stateOf(player, GemAbility.DESTROY_STONES), "the charge is dropped");
        ItemStack gauntlet = player.getMainHandItem();
        assertTrue(GauntletData.hasGem(gauntlet, GemType.TIME));
        assertFalse(GauntletData.isBurned(gauntlet));
        assertFalse(TestGame.messages(player).contains("The stones are reduced to atoms"));
    }
}
