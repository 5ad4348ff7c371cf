package com.melravex.power;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.melravex.ability.AbilityHandler;
import com.melravex.ability.PlayerFx;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Soul stone: the All-Sight toggle, Send Back, and the {@code /locateplayer}
 * command. All-Sight's state here is gated on holding Soul and exposed to the
 * {@link PlayerFx} wire.
 */
@EventBusSubscriber(modid = "melravex")
public final class Soul {
	/** All-Sight's radius (blocks). */
	public static final double SIGHT_RADIUS = 40.0;

	/**
	 * Players with All-Sight on. Entries go when the Soul stone is lost or on logout.
	 */
	private static final Set<UUID> SIGHT = new HashSet<>();

	private Soul() {}

	public static void register() {
		ServerAbilities.register(GemAbility.ALL_SIGHT, new AbilityHandler() {
			@Override
			public boolean press(ServerPlayer player) {
				// remove returns true when it was on, which makes this a toggle.
				boolean on = !SIGHT.remove(player.getUUID());
				if (on) SIGHT.add(player.getUUID());
				player.displayClientMessage(Component.translatable(on
						? "message.melravex.all_sight.on"
						: "message.melravex.all_sight.off"), true);
				player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
						on ? SoundEvents.ENDER_EYE_DEATH : SoundEvents.ENDER_EYE_LAUNCH,
						SoundSource.PLAYERS, 0.8f, 0.8f);
				return true;
			}

			@Override
			public int state(ServerPlayer player) {
				return SIGHT.contains(player.getUUID()) ? 1 : 0;
			}
		});
		// Fx bit 2048 = All-Sight active.
		PlayerFx.addSource(p -> SIGHT.contains(p.getUUID()) ? 2048 : 0);
		SoulRealm.register();
		ServerAbilities.register(GemAbility.SEND_BACK, new AbilityHandler() {
			@Override
			public boolean press(ServerPlayer player) {
				// Other players are always targetable; other entities only if
				// SoulRealm reports them as snapped.
				var hit = Aim.entity(player, 50.0,
						e -> e != player
								&& (e instanceof ServerPlayer || SoulRealm.snapped(e)),
						0.4);
				// Returning false when nothing is in the 50-block aim.
				if (hit == null) return false;
				if (hit.getEntity() instanceof ServerPlayer target) {
					// A failed send reports to the caster and returns false.
					if (!SoulRealm.sendBack(target)) {
						player.displayClientMessage(Component.translatable(
								"message.melravex.send_back.nowhere",
								target.getDisplayName()), true);
						return false;
					}
					player.displayClientMessage(Component.translatable(
							"message.melravex.send_back.done",
							target.getDisplayName()), true);
					return true;
				}
				Entity creature = hit.getEntity();
				// The name is read before the return call, so the message has it whatever that
				// call does to the entity.
				Component name = creature.getDisplayName();
				if (!SoulRealm.returnCreature(player.server, creature.getUUID())) return false;
				player.displayClientMessage(Component.translatable(
						"message.melravex.send_back.done", name), true);
				return true;
			}
		});
	}

	/**
	 * Players last seen holding all six stones, kept only to detect when that status flips.
	 */
	private static final Set<UUID> SIX = new HashSet<>();

	/** Drop All-Sight once its stone is gone, and re-send commands when the six status changes. */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Server players only, every ten ticks.
		if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 10 != 0) return;
		if (SIGHT.contains(player.getUUID()) && !Stones.has(player, GemType.SOUL)) {
			SIGHT.remove(player.getUUID());
		}
		// Re-send the command tree when the player's six status flips so the
		// client sees /locateplayer's requirement re-evaluated.
		boolean six = Stones.allSix(player);
		if (six != SIX.contains(player.getUUID())) {
			if (six) SIX.add(player.getUUID());
			else SIX.remove(player.getUUID());
			player.server.getCommands().sendCommands(player);
		}
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		SIGHT.remove(event.getEntity().getUUID());
		// Starting empty after re-login means a player holding all six gets the command tree
		// re-sent on the first check.
		SIX.remove(event.getEntity().getUUID());
	}

	/**
	 * {@code /locateplayer <player>} — available to op level 2, or to a player
	 * holding all six stones. Reports the target's dimension and block position;
	 * for non-ops, a target in the Soul Realm is only reported as being there.
	 */
	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		var dispatcher = event.getDispatcher();
		dispatcher.register(Commands.literal("locateplayer")
				.requires(source -> {
					// Op level 2 always qualifies.
					if (source.hasPermission(2)) return true;
					// The requirement is evaluated when the tree is sent, which is why
					// onPlayerTick re-sends it on a flip.
					return source.getEntity() instanceof ServerPlayer p && Stones.allSix(p);
				})
				.then(Commands.argument("player", EntityArgument.player())
						.executes(ctx -> locate(ctx.getSource(),
								EntityArgument.getPlayer(ctx, "player")))));
	}

	private static int locate(CommandSourceStack source, ServerPlayer target)
			throws CommandSyntaxException {
		// The caller may have lost the six since the command tree was sent; re-check per run.
		if (!source.hasPermission(2) && !(source.getEntity() instanceof ServerPlayer p && Stones.allSix(p))) {
			source.sendFailure(Component.translatable("message.melravex.locateplayer.denied"));
			// Zero signals a failed run to the dispatcher.
			return 0;
		}
		// Non-ops learn only that the target is in the Soul Realm, not where.
		if (SoulRealm.isSoulRealm(target.level()) && !source.hasPermission(2)) {
			// False keeps the result from being broadcast to other ops.
			source.sendSuccess(() -> Component.translatable(
					"message.melravex.locateplayer.soul", target.getDisplayName()), false);
			return 1;
		}
		// Position and dimension, sent to the caller only (not broadcast to admins).
		String dim = target.level().dimension().location().toString();
		// The dimension appears as namespace:path.
		source.sendSuccess(() -> Component.translatable(
				"message.melravex.locateplayer.found",
				target.getDisplayName(), target.getBlockX(), target.getBlockY(), target.getBlockZ(),
				dim), false);
		return 1;
	}
}
