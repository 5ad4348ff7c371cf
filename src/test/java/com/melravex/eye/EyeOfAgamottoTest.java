/*
 * Follows the Eye of Agamotto from being worn, through reading the Book of the Vishanti, to its
 * abilities: freeze, slow, haste, halt on incoming projectiles, and opening to release the Time
 * Stone. A second test checks that an Eye left open when its player logs out takes its stone back.
 * Both tests run far from the other tests' area. Both save the artifact records first and restore
 * them at the end. Each clears the state it set: Vishanti knowledge, the chest slot and spawned
 * entities.
 */
package com.melravex.eye;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.item.HeavyItemEntity;
import com.melravex.magic.MagicFreeze;
import com.melravex.npc.Talking;
import com.melravex.registry.ModAttachments;
import com.melravex.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EyeOfAgamottoTest {

    @Test
    void wornAndReadTheEyeFreezesSlowsHastensHaltsAndOpensOnTheTimeStone() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = TestGame.overworld();
        player.teleportTo(3000.5, 64, 0.5); // looking +z, away from other tests' creatures
        // The mob stands 4 blocks along +z, in front of the player.
        Vindicator mob = TestGame.spawn(EntityType.VINDICATOR, level, 3000.5, 64, 4.5);
        Snowball ball = null, floating = null;
        Runnable restore = Talking.keepArtifacts(); // the floating Time Stone is recorded as lying
        try {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EYE_OF_AGAMOTTO.get()));
            // With no target, the click uses the held Eye, and the next check shows it goes to the
            // chest slot.
            Talking.rightClick(null);
            assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.EYE_OF_AGAMOTTO.get()), "worn");
            assertTrue(EyeAbilities.offered(player).isEmpty(), "no powers before the book is read");

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BOOK_OF_VISHANTI.get()));
            Talking.rightClick(null);
            assertTrue(Vishanti.knows(player));
            // Reading takes the book out of the hand.
            assertTrue(player.getMainHandItem().isEmpty(), "the book is used up");
            assertTrue(TestGame.told(player, "message.melravex.vishanti.read"));
            TestGame.tick(1); // the client learns it too

            TestGame.pressAbility(GemAbility.EYE_FREEZE);
            assertTrue(MagicFreeze.isFrozen(mob));
            TestGame.pressAbility(GemAbility.EYE_SLOW);
            assertTrue(mob.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            TestGame.pressAbility(GemAbility.EYE_HASTE);
            // Amplifier 2 is Speed III.
            assertEquals(2, player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
            ball = TestGame.spawn(EntityType.SNOWBALL, level, 3000.5, 65, 8.5);
            ball.setDeltaMovement(0, 0, -0.5); // flying at the player
            floating = TestGame.spawn(EntityType.SNOWBALL, level, 3001.5, 65, 8.5);
            // This ball flies without gravity, to check that releasing the freeze does not give it
            // gravity.
            floating.setNoGravity(true);
            floating.setDeltaMovement(0, 0, -0.5);
            TestGame.pressAbility(GemAbility.EYE_HALT);
            assertTrue(MagicFreeze.isFrozen(ball));
            // A halted projectile has its velocity set to zero.
            assertEquals(Vec3.ZERO, ball.getDeltaMovement());
            // The height is recorded so that a lower Y after the release shows the ball is moving
            // again.
            double hung = ball.getY();
            TestGame.tick(62); // the freeze lets go
            assertTrue(ball.getY() < hung, "the released ball falls");
            assertTrue(floating.isNoGravity(), "a ball that flew without gravity is not given any");

            TestGame.pressAbility(GemAbility.OPEN_EYE);
            ItemStack eye = player.getItemBySlot(EquipmentSlot.CHEST);
            assertEquals(EyeItem.OPEN, EyeItem.state(eye));
            List<HeavyItemEntity> stone = level.getEntitiesOfClass(HeavyItemEntity.class,
                    player.getBoundingBox().inflate(3), e -> e.getItem().is(ModItems.TIME_STONE.get()));
            assertEquals(1, stone.size(), "the Time Stone floats out of the open Eye");
            // While the Eye is open, OPEN_EYE is the only ability it offers.
            assertEquals(List.of(GemAbility.OPEN_EYE), EyeAbilities.offered(player));
            // Waits out the cooldown so that the second press shuts the Eye instead of being
            // refused.
            TestGame.tick(GemAbility.OPEN_EYE.cooldownTicks());
            TestGame.pressAbility(GemAbility.OPEN_EYE);
            assertEquals(EyeItem.SHUT, EyeItem.state(eye));
            assertFalse(stone.get(0).isAlive(), "shutting the Eye draws the stone back");
        } finally {
            mob.discard();
            if (ball != null) ball.discard();
            if (floating != null) floating.discard();
            // Clears the Vishanti flag and the chest slot directly, then waits 100 ticks before
            // restoring the artifact records.
            player.setData(ModAttachments.VISHANTI.get(), false);
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            TestGame.tick(100); // the halt's window runs out, so it catches no later test's projectiles
            restore.run();
        }
    }

    @Test
    void anEyeLeftOpenAtLogoutDrawsItsStoneBack() {
        // A second player stands 10 blocks from the first test's spot.
        ServerPlayer other = TestGame.join("Wong");
        other.teleportTo(3010.5, 64, 0.5);
        other.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.EYE_OF_AGAMOTTO.get()));
        // Sets Vishanti knowledge directly instead of going through the book.
        other.setData(ModAttachments.VISHANTI.get(), true);
        ItemStack eye = other.getItemBySlot(EquipmentSlot.CHEST);
        Runnable restore = Talking.keepArtifacts();
        try {
            ServerAbilities.use(other, GemAbility.OPEN_EYE); // what the ability key's payload asks of the server
            List<HeavyItemEntity> stone = TestGame.overworld().getEntitiesOfClass(HeavyItemEntity.class,
                    other.getBoundingBox().inflate(3), e -> e.getItem().is(ModItems.TIME_STONE.get()));
            assertEquals(1, stone.size());
            // Removing the player from the player list acts as a logout. The stone is checked with
            // no tick in between, so it must be gone at once.
            TestGame.server().getPlayerList().remove(other);
            assertFalse(stone.get(0).isAlive(), "no stone is left behind to be saved with its chunk");
            assertEquals(EyeItem.SHUT, EyeItem.state(eye), "the Eye keeps its stone");
        } finally {
            // Removes the player only if the body of the test did not already, so it is never
            // removed twice.
            if (!other.isRemoved()) TestGame.server().getPlayerList().remove(other);
            restore.run();
        }
    }
}
