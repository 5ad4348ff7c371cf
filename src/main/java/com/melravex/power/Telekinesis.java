package com.melravex.power;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.PlayerFx;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.item.HeavyItemEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Space gem: Telekinesis, held. While the key is down the aimed creature or item is gripped and
 * held in front of the player at its grip distance; the wheel pushes it further or pulls it
 * nearer, an attack throws it along the aim, and letting go drops it.
 */
@EventBusSubscriber(modid = "melravex")
public final class Telekinesis {
    /** Reach of the grip, and the furthest a gripped thing can be pushed. */
    private static final double RANGE = 24.0;
    private static final double MIN_DISTANCE = 2.0;
    /** Blocks per wheel step. */
    private static final double STEP = 1.0;
    private static final double THROW_SPEED = 2.5;

    private record Grip(Entity entity, double distance) {}

    private static final Map<UUID, Grip> GRIPS = new HashMap<>();
    /** Players who threw during the current hold; they grip nothing more until the key is pressed again. */
    private static final Set<UUID> THROWN = new HashSet<>();

    private Telekinesis() {}

    public static void register() {
        ServerAbilities.register(GemAbility.TELEKINESIS, new AbilityHandler() {
            @Override
            public void hold(ServerPlayer player, boolean started) {
                if (started) THROWN.remove(player.getUUID());
                if (THROWN.contains(player.getUUID())) return;
                Grip grip = grip(player);
                if (grip == null) {
                    grip = seize(player);
                    if (grip == null) return;
                }
                carry(player, grip);
            }

            @Override
            public void release(ServerPlayer player) {
                // The gripped thing keeps its last motion and falls.
                GRIPS.remove(player.getUUID());
                THROWN.remove(player.getUUID());
            }

            @Override
            public void action(ServerPlayer player, int action) {
                Grip grip = grip(player);
                if (grip == null) return;
                if (action == SCROLL_UP || action == SCROLL_DOWN) {
                    double distance = grip.distance() + (action == SCROLL_UP ? STEP : -STEP);
                    GRIPS.put(player.getUUID(), new Grip(grip.entity(),
                            Math.max(MIN_DISTANCE, Math.min(RANGE, distance))));
                } else if (action == ATTACK) {
                    GRIPS.remove(player.getUUID());
                    THROWN.add(player.getUUID());
                    Entity target = grip.entity();
                    target.setDeltaMovement(player.getLookAngle().scale(THROW_SPEED));
                    target.hurtMarked = true;
                    player.serverLevel().playSound(null, target.getX(), target.getY(), target.getZ(),
                            SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1.0f, 1.4f);
                }
            }

            @Override
            public int state(ServerPlayer player) {
                return grip(player) != null ? 1 : 0;
            }
        });
        // The Fx bit while something is gripped; the client turns an attack into action 3 only then.
        PlayerFx.addSource(p -> GRIPS.containsKey(p.getUUID()) ? PlayerFx.TELEKINESIS : 0);
    }

    /** The player's grip, dropped once its target is gone, in another level or out of reach. */
    private static Grip grip(ServerPlayer player) {
        Grip grip = GRIPS.get(player.getUUID());
        if (grip == null) return null;
        Entity target = grip.entity();
        if (!target.isAlive() || target.level() != player.level()
                || target.distanceToSqr(player) > (RANGE + 8) * (RANGE + 8)) {
            GRIPS.remove(player.getUUID());
            return null;
        }
        return grip;
    }

    /** Grips the creature or item in the aim, at its present distance. */
    private static Grip seize(ServerPlayer player) {
        EntityHitResult hit = Aim.entity(player, RANGE, e -> e != player && grippable(e), 0.3);
        if (hit == null) return null;
        double distance = Math.max(MIN_DISTANCE, hit.getLocation().distanceTo(player.getEyePosition()));
        Grip grip = new Grip(hit.getEntity(), distance);
        GRIPS.put(player.getUUID(), grip);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.6f, 1.8f);
        return grip;
    }

    /** Creatures and loose items; not heavy items, which only a right-click lifts, nor creative players. */
    private static boolean grippable(Entity entity) {
        if (entity instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return entity instanceof LivingEntity
                || (entity instanceof ItemEntity && !(entity instanceof HeavyItemEntity));
    }

    /** Pulls the target towards the point at its grip distance along the aim, floating it there. */
    private static void carry(ServerPlayer player, Grip grip) {
        Entity target = grip.entity();
        Vec3 point = player.getEyePosition().add(player.getLookAngle().scale(grip.distance()))
                .subtract(0, target.getBbHeight() / 2, 0);
        // Half the gap each tick, at most 1.5 blocks, so the target glides rather than jumps.
        Vec3 pull = point.subtract(target.position()).scale(0.5);
        if (pull.length() > 1.5) pull = pull.normalize().scale(1.5);
        target.setDeltaMovement(pull);
        target.resetFallDistance();
        target.hurtMarked = true;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        GRIPS.remove(event.getEntity().getUUID());
        THROWN.remove(event.getEntity().getUUID());
    }
}
