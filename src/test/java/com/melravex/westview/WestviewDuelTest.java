/*
 * Plays the Westview duel from end to end. challengeVision rebuilds the mind realm, places the
 * player at the house and talks the dormant Vision into a fight. Each test then kills Vision,
 * Wanda or the player and checks the arena's state (IDLE, VISION, WANDA, DONE), the drops and the
 * client glitch. The @AfterEach hook clears invulnerability and resets the realm, so the next test
 * starts from a fresh Westview.
 */
package com.melravex.westview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.client.GlitchOverlay;
import com.melravex.item.HeavyItemEntity;
import com.melravex.npc.Talking;
import com.melravex.registry.ModItems;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WestviewDuelTest {

    private static ServerLevel westview() {
        // The realm is looked up by id on each call, so a reset that replaces entities never
        // leaves the tests holding a stale level reference.
        return TestGame.level("westview");
    }

    private static AABB arenaBox() {
        // A zero-size box at CENTRE is grown by RADIUS on every side, giving a cube 2 × RADIUS
        // wide that holds every entity of the duel.
        return new AABB(WestviewRealm.CENTRE, WestviewRealm.CENTRE).inflate(WestviewArena.RADIUS);
    }

    /** Westview rebuilt fresh, the player at the house, the dormant Vision talked to and challenged. */
    private static VisionEntity challengeVision(ServerPlayer player) {
        TestGame.command("/melravex reset mind");
        // The player stands outside the house and close enough to the dormant Vision to talk to
        // him.
        player.teleportTo(westview(), 0.5, 82, -1.5, 0f, 0f);
        // get(0) throws if the reset spawned no Vision, so a broken rebuild fails here.
        VisionEntity vision = westview().getEntitiesOfClass(VisionEntity.class, arenaBox()).get(0);
        assertFalse(vision.isActive());
        Talking.rightClick(vision);
        assertTrue(Talking.says("dialogue.melravex.vision.greet"));
        // Option 0 is the challenge. The extra tick lets the server act on the choice before the
        // caller checks the state.
        Talking.choose(0);
        TestGame.tick(1);
        return vision;
    }

    @AfterEach
    void rebuildWestview() {
        // The first test makes the player invulnerable. Clearing that here lets the death test
        // actually hurt him.
        TestGame.player().getAbilities().invulnerable = false;
        TestGame.command("/melravex reset mind");
    }

    @Test
    void visionThenWandaFallAndLeaveTheLockedMindStoneAndTheBook() {
        ServerPlayer player = TestGame.player();
        VisionEntity vision = challengeVision(player);
        WestviewArena arena = WestviewArena.find(westview());
        assertTrue(vision.isActive());
        assertEquals(WestviewArena.State.VISION, arena.state());
        assertTrue(TestGame.told(player, "message.melravex.westview.vision"), TestGame.messages(player).toString());

        // 100000 damage kills regardless of any armour or health Vision has.
        vision.hurt(player.damageSources().playerAttack(player), 100000f);
        // The Mind Stone is expected to have dropped within 61 ticks of the kill.
        TestGame.tick(61);
        List<HeavyItemEntity> stones = westview().getEntitiesOfClass(HeavyItemEntity.class, arenaBox(),
                e -> e.getItem().is(ModItems.MIND_STONE.get()));
        assertEquals(1, stones.size(), "the Mind Stone drops where he fell");
        Talking.rightClick(stones.get(0));
        assertTrue(TestGame.told(player, "message.melravex.westview.stone_locked"), "the stone is locked during the duel");
        // The stone must stay on the ground, since the lock message alone does not prove the
        // pickup was stopped.
        assertFalse(player.getInventory().contains(new ItemStack(ModItems.MIND_STONE.get())));

        // Another 51 ticks, 112 in total after Vision fell, brings Wanda into the arena.
        TestGame.tick(51);
        List<WandaEntity> wandas = westview().getEntitiesOfClass(WandaEntity.class, arenaBox());
        assertEquals(1, wandas.size(), "Wanda is summoned");
        assertEquals(WestviewArena.State.WANDA, arena.state());

        // Beside the house her orb knocks the player back; they land again in the arena and the duel goes on.
        player.getAbilities().invulnerable = true; // her orbs would end the duel early
        // This teleportTo overload keeps the player in Westview and only moves him beside the
        // house.
        player.teleportTo(8.5, 81, 0.5);
        // Her first orb may strike the house: 150 ticks let the second arrive, still before her first grab.
        for (int t = 0; t < 150 && player.getDeltaMovement().horizontalDistance() < 0.3; t++) TestGame.tick(1);
        assertTrue(player.getDeltaMovement().horizontalDistance() >= 0.3, "an orb knocks the player back");
        // 30 ticks is enough time to fall back to the ground after the knock-back.
        TestGame.tick(30);
        assertTrue(player.onGround(), "landed at " + player.position());
        assertTrue(arenaBox().contains(player.position()));
        assertEquals(WestviewArena.State.WANDA, arena.state());

        wandas.get(0).hurt(player.damageSources().playerAttack(player), 100000f);
        TestGame.tick(1);
        assertEquals(WestviewArena.State.DONE, arena.state());
        // The Book of Vishanti is a plain ItemEntity, unlike the stones, which are
        // HeavyItemEntity.
        assertEquals(1, westview().getEntitiesOfClass(ItemEntity.class, arenaBox(),
                e -> e.getItem().is(ModItems.BOOK_OF_VISHANTI.get())).size(), "Wanda leaves the Book of Vishanti");
        // The stone entity found before Wanda appeared is the same one checked here, so it must
        // not have been replaced.
        assertFalse(WestviewArena.locked(stones.get(0)), "the stone is free once she falls");
    }

    @Test
    void thePlayersDeathResetsTheDuelWithAGlitch() throws Exception {
        ServerPlayer player = TestGame.player();
        VisionEntity vision = challengeVision(player);
        // Keeps the shared player alive after the mod has seen the death, as a totem would.
        Consumer<LivingDeathEvent> totem = e -> {
            // The identity check limits the cancel to the shared player, so mobs that die during
            // the tick are left alone.
            if (e.getEntity() == player) {
                e.setCanceled(true);
                // Restoring full health stops the next damage tick from killing the player again.
                player.setHealth(player.getMaxHealth());
            }
        };
        // LOWEST priority runs this listener after the mod's own handlers, so the duel reset still
        // sees the death before it is cancelled.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingDeathEvent.class, totem);
        try {
            player.hurt(player.damageSources().genericKill(), 100000f);
            TestGame.tick(1);
        } finally {
            // Unregistering in finally keeps the totem from outliving this test even if the hurt
            // throws.
            NeoForge.EVENT_BUS.unregister(totem);
        }
        WestviewArena arena = WestviewArena.find(westview());
        assertEquals(WestviewArena.State.IDLE, arena.state());
        assertTrue(vision.isRemoved(), "the fighting Vision is wiped");
        List<VisionEntity> visions = westview().getEntitiesOfClass(VisionEntity.class, arenaBox());
        assertEquals(1, visions.size());
        // The reset spawns a new Vision instead of reviving the fighting one.
        assertNotSame(vision, visions.get(0));
        assertFalse(visions.get(0).isActive(), "a dormant Vision waits at home again");
        // GlitchOverlay's static field start is private, so it is read through reflection and
        // unboxed as a long.
        var start = GlitchOverlay.class.getDeclaredField("start");
        start.setAccessible(true);
        // The glitch must have started within 2 client ticks, which covers the one server tick
        // above plus sync.
        assertTrue(Minecraft.getInstance().level.getGameTime() - (long) start.get(null) <= 2, "the client glitches");
    }
}
