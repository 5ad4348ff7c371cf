package com.melravex.power;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.PlayerFx;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Power gem: Power Beam — a continuous ray held while the ability key is down.
 * Every few ticks it hits the first living entity along your aim (burning and
 * damaging it) or the block you're aiming at, and makes an impact at that
 * point: a real explosion when {@link ModRules#destructive} allows it,
 * otherwise only particles and sound. While unbound it becomes the Cosmic
 * Beam, dealing a share of the target's max health set by {@link PowerUp#level}.
 */
@EventBusSubscriber(modid = "melravex")
public final class PowerBeam {
	/**
	 * Used for both the entity and the block check of each pulse.
	 */
	public static final double RANGE = 64.0;
	/** Apply pulsed damage every this many ticks. */
	private static final int HIT_EVERY = 4;
	/** Base damage per pulse, scaled by the offense scale. */
	private static final float DAMAGE = 100f;
	/** Cosmic Beam's per-pulse share of a living target's max HP by Power-Up level. */
	private static final float[] SHARE = {0.10f, 0.20f, 0.35f, 0.50f, 0.70f, 0.90f, 1.0f};

	/**
	 * Players currently holding the beam. This set drives the ability state and Fx bit 8, and it
	 * is emptied on release and logout.
	 */
	private static final Set<UUID> FIRING = new HashSet<>();

	private PowerBeam() {}

	public static void register() {
		ServerAbilities.register(GemAbility.POWER_BEAM, new AbilityHandler() {
			@Override
			public void hold(ServerPlayer player, boolean started) {
				if (started) {
					FIRING.add(player.getUUID());
					player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
							SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.2f, 1.8f); // ignition
				}
				// Called on every hold tick. Pulse timing follows player.tickCount, not the press,
				// so the first pulse may come up to three ticks late.
				fire(player);
			}

			@Override
			public void release(ServerPlayer player) {
				// remove returns false when the player was not firing, so a stray release plays no
				// shut-off sound.
				if (FIRING.remove(player.getUUID())) {
					player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
							SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.0f, 1.6f); // beam off
				}
			}

			@Override
			public int state(ServerPlayer player) {
				return FIRING.contains(player.getUUID()) ? 1 : 0;
			}
		});
		// Fx bits: 8 = beam firing, 16 = unbound variant.
		PlayerFx.addSource(p -> FIRING.contains(p.getUUID())
				? 8 | (Stones.unbound(p) ? 16 : 0) : 0);
	}

	/**
	 * The beam's end point: the first living entity along the player's line of
	 * sight within {@code range} or, failing that, the block being aimed at, or
	 * the full {@code range} through open air.
	 */
	public static Vec3 end(Player player, double range) {
		// Same filter and margin as fire uses, so the drawn end point matches what a pulse hits.
		EntityHitResult e = Aim.entity(player, range,
				x -> x instanceof LivingEntity && x.isPickable(), 0.2);
		if (e != null) return e.getLocation();
		BlockHitResult b = Aim.block(player, range);
		// A miss yields the point at full range along the look vector.
		return b.getType() == HitResult.Type.MISS
				? player.getEyePosition().add(player.getLookAngle().scale(range))
				: b.getLocation();
	}

	private static void fire(ServerPlayer player) {
		ServerLevel level = player.serverLevel();
		if (player.tickCount % 12 == 0) {
			level.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.5f, 1.9f); // energy hum
		}
		// Damage and impacts happen only on every fourth tick, five pulses a second at 20 TPS.
		if (player.tickCount % HIT_EVERY != 0) return;
		final boolean cosmic = Stones.unbound(player);

		var hit = Aim.entity(player, RANGE,
				x -> x instanceof LivingEntity && x.isPickable(), 0.2);
		Vec3 at;
		if (hit != null) {
			LivingEntity target = (LivingEntity) hit.getEntity();
			at = hit.getLocation();
			// Without this, post-hit invulnerability could swallow pulses that arrive every four
			// ticks.
			target.invulnerableTime = 0; // burn through i-frames
			if (cosmic) {
				// A share of the target's max health, growing with the Power-Up level.
				float share = SHARE[PowerUp.level(player)];
				DamageSource ds = ModDamage.source(level, ModDamage.COSMIC_BEAM, player, player);
				// PowerUp.level gives 0–6, within SHARE's seven entries. Example: a 200 HP target
				// at level 3 takes 100 per pulse. The floor of 1 covers tiny targets.
				target.hurt(ds, Math.max(1f, target.getMaxHealth() * share));
			} else {
				// Example: an offense scale of 1.5 gives 150 per pulse.
				float power = DAMAGE
						* Stones.offenseScale(player);
				DamageSource ds = ModDamage.source(level, ModDamage.POWER_BEAM, player, player);
				target.hurt(ds, power);
			}
			target.igniteForSeconds(2.0f);
		} else {
			BlockHitResult b = Aim.block(player, RANGE);
			// Open air means no damage, particles or sound this pulse.
			if (b.getType() == HitResult.Type.MISS) return; // open air — nothing to hit
			at = b.getLocation();
		}
		impact(level, player, at, cosmic);
	}

	private static void impact(ServerLevel level, ServerPlayer player, Vec3 at, boolean cosmic) {
		// Checked on every impact, so toggling the rule mid-beam applies at once.
		if (ModRules.destructive(level)) {
			// Real explosion that breaks blocks; bigger when unbound.
			// The wielder is spared via spare(player).
			level.explode(player, null, spare(player), at.x, at.y, at.z,
					cosmic ? 3.5f : 2.5f, false,
					Level.ExplosionInteraction.TNT);
		} else {
			// Default: no block damage — just a visible flame/spark impact where it hit.
			level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y, at.z, 2, 0.4, 0.4, 0.4, 0.0);
			level.sendParticles(ParticleTypes.FLAME, at.x, at.y, at.z, 12, 0.3, 0.3, 0.3, 0.08);
			// Ticks divisible by 8 are also pulse ticks, so this sound plays on every second
			// pulse.
			if (player.tickCount % 8 == 0) {
				level.playSound(null, at.x, at.y, at.z,
						(SoundEvent) SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2f, 1.3f);
			}
		}
	}

	/**
	 * A {@link ExplosionDamageCalculator} that never damages its {@code owner}.
	 */
	public static ExplosionDamageCalculator spare(Entity owner) {
		return new ExplosionDamageCalculator() {
			@Override
			public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
				// Excludes only the owner instance; every other entity uses the default rule.
				return entity != owner && super.shouldDamageEntity(explosion, entity);
			}
		};
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Otherwise a player who logs out mid-beam would stay in the set and keep the firing
		// state.
		FIRING.remove(event.getEntity().getUUID());
	}
}
