package com.melravex.power;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.PlayerFx;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The Gauntlet Forcefield: while the ability is held the bearer ignores all damage that does not
 * bypass invulnerability, and projectiles that would hit them, or that fly towards them from close
 * by, are turned aside and drop away.
 * <p>
 * The field is enforced server-side; its visual is fed to {@link PlayerFx} while it is up.
 */
@EventBusSubscriber(modid = "melravex")
public final class Forcefield {
    /** Radius of the field, in blocks. */
    public static final double RADIUS = 1.7;

    private Forcefield() {
    }

    /**
     * Must run once at setup; until then the ability has no handler and the field has no visual
     * source.
     */
    public static void register() {
        ServerAbilities.register(GemAbility.FORCEFIELD, new AbilityHandler() {
            @Override
            public void hold(ServerPlayer player, boolean started) {
                // Plays only on the first tick of a hold.
                if (started) {
                    player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.8f, 1.6f);
                }
            }

            @Override
            public void release(ServerPlayer player) {
                player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.6f, 1.8f);
            }

            @Override
            public int state(ServerPlayer player) {
                return Forcefield.up(player) ? 1 : 0;
            }
        });
        // the field's effect on the player while it is up
        PlayerFx.addSource(p -> Forcefield.up(p) ? 4 : 0);
    }

    /** Is this player currently behind the barrier? */
    public static boolean up(ServerPlayer player) {
        // The field is up exactly while the ability is held; there is no separate state.
        return ServerAbilities.isHeld(player, GemAbility.FORCEFIELD);
    }

    private static Vec3 centre(Entity player) {
        // Centre is at mid-height of the bounding box, not at the feet.
        return player.position().add(0, player.getBbHeight() / 2d, 0);
    }

    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && up(player)) {
            if (!event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
                event.setCanceled(true);
            }
        }
    }

    // A projectile that is about to strike a shielded player is stopped and turned aside
    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent event) {
        // Only hits on the player itself are stopped; block hits go through.
        if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.getEntity() instanceof ServerPlayer player && up(player)) {
            event.setCanceled(true);
            deflect(event.getProjectile(), player);
        }
    }

    // Projectiles from others that are close to the shielded player and still heading in are
    // turned aside before they arrive
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !up(player)) return;
        Vec3 c = centre(player);
        // The box inflated by 3 is a coarse search. The 2.3 distance check below narrows it. The
        // player's own projectiles are never touched.
        for (Projectile p : player.level().getEntitiesOfClass(Projectile.class,
                player.getBoundingBox().inflate(3.0), p -> p.getOwner() != player)) {
            double d = p.position().distanceTo(c);
            if (d > 2.3) continue;
            // A zero or negative dot product means the projectile moves sideways or away from the
            // centre.
            if (p.getDeltaMovement().dot(c.subtract(p.position())) <= 0) continue; // already drifting away
            deflect(p, player);
        }
    }

    // Turn a projectile harmlessly away: send it out along the barrier's outward line, falling
    private static void deflect(Projectile p, ServerPlayer player) {
        // At the exact centre the direction normalises to zero, leaving only the fall.
        Vec3 out = p.position().subtract(centre(player)).normalize();
        // Gives 0.12 blocks per tick outward and 0.12 down, so the projectile drops away close to
        // the field.
        p.setDeltaMovement(out.scale(0.12).add(0, -0.12, 0));
        // These flags make the server send the new velocity to clients.
        p.hurtMarked = true;
        p.hasImpulse = true;
        ServerLevel level = player.serverLevel();
        level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.PLAYERS, 0.9f, 1.6f);
    }
}
