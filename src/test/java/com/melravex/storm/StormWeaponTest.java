/*
 * Tests the storm weapons' bond and handling: binding on first hold and its perks, release and
 * rebind with shift plus use, a sneaking throw that returns to its slot, recall from another level
 * and after a drop, melee damage, lightning mode, and Mjolnir's worthiness check. Presses go
 * through the client's KeyMapping and are handled on the next tick, so every press is followed by
 * one tick. Each test starts and ends with every weapon unbound in StormBondData and worthiness at
 * 0. Teardown also empties the inventory and discards nearby heavy items so that bonds and items
 * do not carry over between tests.
 */
package com.melravex.storm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.client.ModKeys;
import com.melravex.item.HeavyItemEntity;
import com.melravex.npc.Talking;
import com.melravex.registry.ModComponents;
import com.melravex.registry.ModItems;
import com.melravex.worthy.Worthiness;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StormWeaponTest {
    /**
     * Fetched again before each test, so every test works on the current test player.
     */
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        player = TestGame.player();
        unbondAll();
        Worthiness.set(player, 0);
        // Sneaking and the selected slot are reset because both change what the use, attack and
        // throw keys do.
        player.setShiftKeyDown(false);
        player.getInventory().selected = 0;
    }

    @AfterEach
    void tearDown() {
        player.setShiftKeyDown(false);
        player.getInventory().clearContent();
        for (var e : TestGame.overworld().getEntitiesOfClass(HeavyItemEntity.class, player.getBoundingBox().inflate(10))) e.discard();
        unbondAll();
        Worthiness.set(player, 0);
        TestGame.tick(6);
    }

    private void unbondAll() {
        StormBondData data = StormBondData.get(player.server);
        // Every Weapon value is unbound for this player, including weapons the test never touched,
        // so the bond store is empty before and after each test.
        for (Weapon w : Weapon.values()) data.unbondKey(w.key(player.getUUID()));
    }

    /** The client presses a key once; the next tick handles it. */
    private static void press(KeyMapping key) {
        // The click is registered on the key the mapping is bound to, and the client acts on it
        // during the tick that follows.
        KeyMapping.click(key.getKey());
        TestGame.tick(1);
    }

    private ItemStack held() {
        return player.getMainHandItem();
    }

    @Test
    void holdingBindsShiftUseReleasesAndRebindsAndTheBondGivesItsPerks() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        TestGame.tick(5);
        StormBond bond = held().get(ModComponents.BOND.get());
        assertNotNull(bond, "first holding binds");
        assertEquals(bond.id(), StormLoyalty.bondId(player, Weapon.STORMBREAKER));
        assertTrue(TestGame.messages(player).contains("Stormbreaker is bound to you"));
        // 20 is the vanilla base maximum health, so the bond adds exactly STORMBREAKER_HEALTH on
        // top.
        assertEquals(20 + WeaponEvents.STORMBREAKER_HEALTH, player.getMaxHealth(), 1e-6);
        // A speed value above its base shows that a movement modifier is active while the weapon
        // is bound.
        assertTrue(player.getAttributeValue(Attributes.MOVEMENT_SPEED) > player.getAttributeBaseValue(Attributes.MOVEMENT_SPEED));

        player.setShiftKeyDown(true);
        press(Minecraft.getInstance().keyUse);
        assertNull(held().get(ModComponents.BOND.get()), "shift + right-click releases");
        assertNull(StormLoyalty.bondId(player, Weapon.STORMBREAKER));
        assertTrue(TestGame.messages(player).contains("You released Stormbreaker"));
        // Ten idle ticks show that holding alone does not bind the weapon again once it has been
        // released.
        TestGame.tick(10);
        assertNull(held().get(ModComponents.BOND.get()), "a released weapon does not rebind by itself");
        assertEquals(20.0, player.getMaxHealth(), 1e-6);

        // Sneaking is still on from earlier, so this press is shift plus right-click again.
        press(Minecraft.getInstance().keyUse);
        assertNotNull(held().get(ModComponents.BOND.get()), "shift + right-click binds again");
    }

    @Test
    void theThrowKeyWhileSneakingStrikesTheCreatureOnItsPathAndTheWeaponComesBackToItsSlot() {
        // Slot 3 is used instead of 0, so the return is checked against the exact slot the weapon
        // was thrown from.
        player.getInventory().selected = 3;
        player.getInventory().setItem(3, new ItemStack(ModItems.STORMBREAKER.get()));
        Pillager target = TestGame.spawn(EntityType.PILLAGER, TestGame.overworld(), 0.5, 64, 10.5);
        TestGame.tick(1);
        player.setShiftKeyDown(true);
        // While sneaking, the attack key throws the weapon instead of swinging it.
        press(Minecraft.getInstance().keyAttack);
        assertTrue(held().isEmpty(), "thrown from the hand");
        assertEquals(1, TestGame.overworld().getEntitiesOfClass(ThrownStormbreaker.class,
                player.getBoundingBox().inflate(8)).size());
        // 100 ticks give the thrown weapon time to fly out, strike the pillager and come back.
        TestGame.tick(100);
        assertFalse(target.isAlive(), "the creature on the path is struck");
        assertTrue(player.getInventory().getItem(3).is(ModItems.STORMBREAKER.get()), "caught back into its slot");
        assertTrue(TestGame.overworld().getEntitiesOfClass(ThrownStormbreaker.class,
                player.getBoundingBox().inflate(80)).isEmpty());
        target.discard();
    }

    @Test
    void recallBringsTheWeaponBackFromAnotherLevel() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        TestGame.tick(1);
        // The copy is taken after a tick of holding, so it already carries the bond. The inventory
        // is then emptied so the only copy lies in asgard.
        ItemStack bonded = held().copy();
        player.getInventory().clearContent();
        HeavyItemEntity lying = HeavyItemEntity.dropNear(TestGame.level("asgard"), new Vec3(5.5, 300, 5.5), bonded);
        TestGame.tick(25);
        // The weapon is not in hand here, and the test expects the first ability key to recall it.
        press(ModKeys.ABILITY[0]);
        assertTrue(lying.isRemoved(), "taken from where it lay");
        TestGame.tick(40);
        StormBond bond = player.getInventory().items.stream().filter(s -> s.is(ModItems.STORMBREAKER.get()))
                .findFirst().orElseThrow().get(ModComponents.BOND.get());
        assertEquals(StormLoyalty.bondId(player, Weapon.STORMBREAKER), bond.id());
        // The recalled stack carries the bond id the player now has, with generation 1.
        assertEquals(1, bond.generation(), "the recalled copy is the new generation");
    }

    @Test
    void droppedWithQTheWeaponLiesHeavyAndIsRecalled() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        TestGame.tick(1);
        press(Minecraft.getInstance().keyDrop);
        List<ItemEntity> lying = TestGame.overworld().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(8));
        assertEquals(1, lying.size());
        assertTrue(lying.get(0) instanceof HeavyItemEntity, "the drop lies as a heavy item");
        TestGame.tick(50);
        // Standing on the item for a tick checks that ordinary pickup does not take it.
        player.moveTo(lying.get(0).getX(), lying.get(0).getY(), lying.get(0).getZ());
        TestGame.tick(1);
        assertFalse(lying.get(0).isRemoved(), "not picked up by walking over it");
        press(ModKeys.ABILITY[0]);
        assertTrue(lying.get(0).isRemoved(), "taken from where it lay");
        TestGame.tick(40);
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(ModItems.STORMBREAKER.get())), "recalled");
    }

    @Test
    void aMeleeHitWithTheStormbreakerDealsItsDamage() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        Ravager target = TestGame.spawn(EntityType.RAVAGER, TestGame.overworld(), 0.5, 64, 2.5);
        TestGame.tick(1);
        // Setting hitResult directly aims the attack at the ravager without turning the player. It
        // is cleared in finally because the client instance is shared by every test.
        Minecraft.getInstance().hitResult = new EntityHitResult(target);
        try {
            press(Minecraft.getInstance().keyAttack);
        } finally {
            Minecraft.getInstance().hitResult = null;
        }
        // A ravager has enough health to survive the hit, so its remaining health must equal
        // maximum health minus the player's attack damage, within 1e-3.
        assertEquals(target.getMaxHealth() - player.getAttributeValue(Attributes.ATTACK_DAMAGE), target.getHealth(), 1e-3);
        target.discard();
    }

    @Test
    void lightningModeChargesTheHeldWeapon() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STORMBREAKER.get()));
        TestGame.tick(1);
        // With the weapon in hand, the same ability key that recalls a lost weapon turns lightning
        // mode on instead.
        press(ModKeys.ABILITY[0]);
        assertTrue(LightningMode.isOn(player));
        assertTrue(StormbreakerItem.isCharged(held()));
        assertTrue(TestGame.messages(player).contains("Lightning mode on"));
        player.getInventory().clearContent();
        // One tick after the inventory is emptied, the mode must already be off.
        TestGame.tick(1);
        assertFalse(LightningMode.isOn(player), "ends when the weapon is no longer held");
    }

    @Test
    void anUnworthyPlayerCannotLiftMjolnirAndAWorthyOneCan() {
        HeavyItemEntity hammer = HeavyItemEntity.dropNear(TestGame.overworld(), new Vec3(0.5, 64, 2.5),
                new ItemStack(ModItems.MJOLNIR.get()));
        TestGame.tick(12);
        Talking.rightClick(hammer);
        assertFalse(hammer.isRemoved());
        assertTrue(TestGame.messages(player).contains("You cannot lift Mjolnir"));

        // Adding the hammer straight to the inventory checks the other route. Two ticks later
        // findSlotMatchingItem returns -1, so no slot holds it.
        player.getInventory().add(new ItemStack(ModItems.MJOLNIR.get()));
        TestGame.tick(2);
        assertEquals(-1, player.getInventory().findSlotMatchingItem(new ItemStack(ModItems.MJOLNIR.get())));
        assertTrue(TestGame.messages(player).contains("You are not worthy of Mjolnir"));

        // At a worthiness of 300 the same right-click must now lift the hammer.
        Worthiness.set(player, 300);
        Talking.rightClick(hammer);
        assertTrue(hammer.isRemoved(), "lifted at 300");
        TestGame.tick(2);
        assertTrue(held().is(ModItems.MJOLNIR.get()));
        assertNotNull(held().get(ModComponents.BOND.get()), "and bound on holding");
    }
}
