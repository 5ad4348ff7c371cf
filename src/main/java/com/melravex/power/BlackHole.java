package com.melravex.power;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.registry.ModEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Black hole: press to open one where you're looking; it follows your aim
 * every tick. Press again to collapse it.
 */
@EventBusSubscriber(modid = "melravex")
public final class BlackHole {

    /**
     * Bounds, in blocks from the eye, for where a hole is placed and steered.
     */
    private static final double MIN = 4.0;
    private static final double MAX = 14.0;

    /** One black hole per caster. */
    private static final Map<UUID, BlackHoleEntity> OPEN = new HashMap<>();
    private BlackHole() {}

    /** Per-player size multiplier; new holes start at it. */
    public static final float MIN_SCALE = 0.05f;
    public static final float MAX_SCALE = 2.0f;
    /**
     * Kept across holes and never cleared on logout, so a later hole starts at the last chosen
     * size.
     */
    private static final Map<UUID, Float> SCALE = new HashMap<>();

    public static void register() {
        ServerAbilities.register(GemAbility.BLACK_HOLE, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                // The entry is always taken out first. A live hole collapses and the entry stays
                // gone; a stale one is dropped and a fresh hole replaces it.
                BlackHoleEntity hole = OPEN.remove(player.getUUID());
                // Pressing COLLAPSES; the next press opens a fresh one.
                if (hole != null && !hole.isRemoved() && !hole.collapsing()) {
                    hole.collapse();
                    return true;
                }
                hole = open(player);
                hole.setScale(SCALE.getOrDefault(player.getUUID(), 1.0f));
                OPEN.put(player.getUUID(), hole);
                return true;
            }

            // Wheel actions: 1 grows, 2 shrinks the hole.
            @Override
            public void action(ServerPlayer player, int action) {
                if (action != 1 && action != 2) return;
                // 1.2 and 10/12 are inverses. From 1.0, four grows give about 2.07, which clamps
                // to 2.0.
                float scale = SCALE.getOrDefault(player.getUUID(), 1.0f)
                        * (action == 1 ? 1.2f : 10f / 12f);
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                SCALE.put(player.getUUID(), scale);
                BlackHoleEntity hole = OPEN.get(player.getUUID());
                if (hole != null && !hole.isRemoved()) hole.setScale(scale);
                player.displayClientMessage(net.minecraft.network.chat.Component.translatable(
                        "message.melravex.black_hole.size", Math.round(scale * 100)), true);
            }

            @Override
            public int state(ServerPlayer player) {
                // While a hole is open: its size in percent (at least 1).
                BlackHoleEntity hole = OPEN.get(player.getUUID());
                return hole != null && !hole.isRemoved() && !hole.collapsing()
                        ? Math.max(1, Math.round(SCALE.getOrDefault(
                        player.getUUID(), 1f) * 100)) : 0;
            }
        });
    }

    /**
     * Holes follow their caster: each tick the hole is kept alive and steered
     * to the aimed point, and it collapses when the caster is gone, in another
     * level, or no longer has the ability.
     */
    @SubscribeEvent
    public static void onServerTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        if (OPEN.isEmpty()) return;
        // Iterates a snapshot because entries are removed from OPEN inside the loop.
        for (Map.Entry<UUID, BlackHoleEntity> e : new ArrayList<>(OPEN.entrySet())) {
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(e.getKey());
            BlackHoleEntity hole = e.getValue();
            if (hole.isRemoved() || hole.collapsing()) { OPEN.remove(e.getKey()); continue; }
            // A null player is offline, and a different level means the caster changed dimension;
            // either way the hole collapses.
            if (player == null || player.level() != hole.level()
                    || !com.melravex.ability.HeldAbilities.grants(player, GemAbility.BLACK_HOLE)) {
                hole.collapse();
                OPEN.remove(e.getKey());
                continue;
            }
            hole.keepAlive();
            hole.steer(aimPoint(player));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        BlackHoleEntity hole = OPEN.remove(event.getEntity().getUUID());
        if (hole != null && !hole.isRemoved()) hole.collapse();
    }

    /** Aimed point along the view ray, between MIN and MAX from the eye. */
    private static Vec3 aimPoint(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        BlockHitResult b = Aim.block(player, MAX);
        Vec3 at = b.getType() == HitResult.Type.MISS
                ? eye.add(player.getLookAngle().scale(MAX)) : b.getLocation();
        // Even when a wall is closer than MIN, the hole goes MIN out along the ray. A wall 2
        // blocks away puts it 4 blocks out, past the wall.
        if (at.distanceTo(eye) < MIN) at = eye.add(player.getLookAngle().scale(MIN));
        return at;
    }

    private static BlackHoleEntity open(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 at = aimPoint(player);

        BlackHoleEntity hole = new BlackHoleEntity(ModEntities.BLACK_HOLE.get(), level);
        // Positioned before it is added, so it appears at the aim point and not at the origin.
        hole.setPos(at);
        hole.setup(player, Stones.offenseScale(player));
        level.addFreshEntity(hole);
        // Charge-up and portal sounds at the opening point.
        level.playSound(null, at.x, at.y, at.z, SoundEvents.WARDEN_SONIC_CHARGE,
                SoundSource.PLAYERS, 1.5f, 0.5f);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.END_PORTAL_SPAWN,
                SoundSource.PLAYERS, 0.6f, 1.6f);
        return hole;
    }
}
