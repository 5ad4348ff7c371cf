package com.melravex.power;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

/**
 * Power gem: Power Up — a cumulative level ladder. Cast repeatedly to raise the
 * level by one per cast; crouch+cast steps it back down by one. Each level adds
 * melee damage and knockback and reduces incoming damage:
 * <ul>
 *   <li>1 — +30 melee damage.</li>
 *   <li>2 — +70.</li>
 *   <li>3 — +100.</li>
 *   <li>4 — +300.</li>
 *   <li>5 — +3000.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "melravex")
public final class PowerUp {
	/** Top level, reachable only while unbound; otherwise levels stop at 5. */
	public static final int MAX = 6;
	/** Melee bonus by level; index 6 = a guaranteed one-shot (9 zeroes). */
	private static final float[] BONUS = {0f, 30f, 70f, 100f, 300f, 3000f, 1_000_000_000f};
	/** Knockback factor by level. */
	private static final double[] KNOCKBACK = {0, 1.5, 3.0, 4.5, 7.0, 11.0, 16.0};

	/** Each player's stored level (0 none, up to {@link #MAX}). */
	private static final Map<UUID, Integer> LEVEL = new HashMap<>();

	private PowerUp() {}

	public static void register() {
		ServerAbilities.register(GemAbility.POWER_UP, new AbilityHandler() {
			@Override
			public boolean press(ServerPlayer player) {
				// The stored level can exceed the current cap, e.g. 6 kept after losing unbound
				// status.
				int level = stored(player);
				int max = Stones.unbound(player) ? MAX : 5;
				if (player.isShiftKeyDown()) {
					// Crouch+cast: step the level back down one (can't go below 0).
					// A level above the current maximum is clamped first.
					if (level <= 0) return false;
					// Clamps before stepping. Example: stored 6 with cap 5 becomes 4, not 5.
					level = Math.min(level, max) - 1;
				} else {
					// The message shows "max" only at the true top (6). When capped at 5, it says
					// all stones are needed instead.
					if (level >= max) {
						// Only an unbound wielder can reach the top level.
						player.displayClientMessage(Component.translatable(
								max == MAX ? "message.melravex.power_up.max"
										: "message.melravex.power_up.need_all"), true);
						return false;
					}
					level++;
				}
				// A stored 0 keeps the entry; upkeep and logout remove it.
				LEVEL.put(player.getUUID(), level);
				player.displayClientMessage(
						Component.translatable("message.melravex.power_up.level", level), true);
				// Sound and particles are broadcast so nearby players notice the change.
				float pitch = 0.5f + level * 0.15f;
				// Example: level 5 gives pitch 0.5 + 0.75 = 1.25.
				player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
						player.isShiftKeyDown() ? SoundEvents.BEACON_DEACTIVATE : SoundEvents.BEACON_POWER_SELECT,
						SoundSource.PLAYERS, 1.0f, pitch);
				// 20 + 10 × level particles, e.g. 60 at level 4.
				player.serverLevel().sendParticles(new DustParticleOptions(PURPLE, 1.6f),
						player.getX(), player.getY() + 1.0, player.getZ(),
						20 + level * 10, 0.5, 0.8, 0.5, 0.0);
				return true;
			}

			@Override
			public int state(ServerPlayer player) {
				// Reports the effective level, not the raw stored one.
				return level(player);
			}
		});
	}

	/**
	 * Dust colour as RGB components in 0–1.
	 */
	private static final Vector3f PURPLE = new Vector3f(0.7f, 0.3f, 1.0f);

	/** The raw stored level (0 if none). */
	private static int stored(Player player) {
		return LEVEL.getOrDefault(player.getUUID(), 0);
	}

	/**
	 * The effective level: {@code 0} unless the player wields Power. Level 6 —
	 * the 1-hit kill — is for an unbound wielder alone; otherwise it tops out at 5.
	 */
	public static int level(Player player) {
		// Without Power held, every effect reads level 0 even if a level is stored.
		if (!Stones.has(player, GemType.POWER)) return 0;
		int level = stored(player);
		// The stored 6 is kept, so regaining unbound status restores it without recasting.
		if (level >= MAX && !Stones.unbound(player)) return MAX - 1;
		return level;
	}

	/** The current level's bonus melee damage, scaled by the offense scale. */
	public static float bonus(Player player) {
		// Example: level 3 with scale 2 gives +200.
		return BONUS[level(player)] * Stones.offenseScale(player);
	}

	@SubscribeEvent
	public static void onDamage(LivingIncomingDamageEvent event) {
		// Offense: an empowered player's melee hit gains bonus damage + a shove.
		if (event.getSource().getEntity() instanceof Player attacker
				&& event.getSource().getDirectEntity() == attacker
				&& event.getSource().is(DamageTypes.PLAYER_ATTACK)
				&& !attacker.level().isClientSide) {
			// Requiring the player-attack damage type and the player as direct entity limits
			// this to melee; a projectile would be its own direct entity.
			int level = level(attacker);
			if (level > 0) {
				// At max the hit is set to at least a billion; below that a finite bonus is added.
				event.setAmount(level >= MAX
						? Math.max(event.getAmount(), 1_000_000_000f)
						: event.getAmount() + bonus(attacker));
				// Example: level 4 at scale 1 gives strength 7.0, pushing the target along the
				// attacker's facing.
				double kb = KNOCKBACK[level] * Stones.offenseScale(attacker);
				double yaw = Math.toRadians(attacker.getYRot());
				event.getEntity().knockback(kb, Math.sin(yaw), -Math.cos(yaw));
				// Marks the new velocity for sending to clients.
				event.getEntity().hurtMarked = true;
			}
		}
		// Defense: immune at max level (except to damage that bypasses invulnerability),
		// otherwise incoming damage is reduced.
		if (event.getEntity() instanceof Player defender
				&& !defender.level().isClientSide
				&& !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
			int level = level(defender);
			if (level >= MAX) {
				// Cancelling gives full immunity; damage tagged as bypassing invulnerability is
				// excluded by the check above.
				event.setCanceled(true);
			} else if (level > 0) {
				// Diminishing returns: scale by 50 / (50 + level bonus).
				float r = BONUS[level];
				// Uses the unscaled bonus. Example: level 3 takes 50/150, a third; level 5 takes
				// 50/3050, about 1.6%.
				event.setAmount(event.getAmount() * 50f / (50f + r));
			}
		}
	}

	/**
	 * Upkeep: every 5 ticks, clear the stored level of a player who no longer
	 * wields Power and sync a zero state to them.
	 */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		// Server side only, once every five ticks.
		if (player.level().isClientSide || player.tickCount % 5 != 0) return;

		if (LEVEL.containsKey(player.getUUID()) && !Stones.has(player, GemType.POWER)) {
			LEVEL.remove(player.getUUID());
			// Push the zero state so the client doesn't keep showing the old level.
			if (player instanceof ServerPlayer sp) {
				ServerAbilities.sync(sp, GemAbility.POWER_UP, 0);
			}
		}
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		UUID id = event.getEntity().getUUID();
		// The level is not kept across logins.
		LEVEL.remove(id);
	}
}
