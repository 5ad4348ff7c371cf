package com.melravex.power;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Meteor Shower — a scattered rain of meteors across a wide area around the
 * player's targeted point, each spawned far above as a {@link MeteorEntity}
 * aimed at its impact spot.
 *
 * <p>The shower is scheduled rather than instant: {@link #start} picks the
 * impact spots and spawn times up front and queues them; a tick task then
 * spawns each meteor once its time is reached.
 */
@EventBusSubscriber(modid = "melravex")
public final class MeteorShower {
	/** Farthest range the aim point can be set (blocks). */
	public static final double RANGE = 200.0;
	/** Meteors per shower. */
	private static final int COUNT = 48;
	/** Ticks over which the shower's spawns are spread. */
	private static final int DURATION = 160;
	/** Spread radius of the shower around the target point (blocks). */
	private static final double SPREAD = 40.0;

	/** A scheduled meteor: spawned once {@code at} (game time) is reached. */
	private record Pending(ResourceKey<Level> dimension, UUID owner, Vec3 target, Vec3 from,
			float size, float scale, long at) {}

	/**
	 * Holds meteors from every active shower, in any dimension and for any caster. An entry leaves
	 * when it spawns or its dimension is missing, and the list is cleared on server stop.
	 */
	private static final List<Pending> PENDING = new ArrayList<>();

	private MeteorShower() {}

	public static void register() {
		ServerAbilities.register(GemAbility.METEOR_SHOWER, new AbilityHandler() {
			@Override
			public boolean press(ServerPlayer player) {
				start(player);
				return true;
			}
		});
	}

	private static void start(ServerPlayer player) {
		ServerLevel level = player.serverLevel();
		Vec3 centre = Aim.point(player, RANGE);
		RandomSource r = level.random;
		long now = level.getGameTime();
		// Picked once per cast so all meteors of one shower come in from roughly the same
		// direction, each jittered by at most ±0.25 rad.
		float heading = r.nextFloat() * Mth.TWO_PI;
		// Captured at cast time, so a later change to the caster's scale does not affect meteors
		// already queued.
		float scale = Stones.offenseScale(player);

		for (int i = 0; i < COUNT; i++) {
			// Random spot within the spread circle.
			double a = r.nextDouble() * Math.PI * 2.0;
			// The square root spreads spots evenly over the disc's area; without it they bunch at
			// the centre. Example: a draw of 0.25 gives d = 0.5 × 40 = 20 blocks.
			double d = Math.sqrt(r.nextDouble()) * SPREAD;
			Vec3 target = centre.add(Math.cos(a) * d, 0.0, Math.sin(a) * d);
			// Launch from a high, slightly-offset point along the shared heading.
			float h = heading + (r.nextFloat() - 0.5f) * 0.5f;
			double tilt = 0.45 + r.nextDouble() * 0.25;
			double height = 80.0 + r.nextDouble() * 30.0;
			// Start point sits height × tilt sideways and height up. Example: height 100 and tilt
			// 0.5 give 50 blocks out and 100 up, a slanted fall. Size: index 24 is 3.2; the rest
			// are 0.9–1.9, or 0.9–2.9 one time in four.
			Vec3 from = target.add(Mth.cos(h) * height * tilt, height, Mth.sin(h) * height * tilt);
			// One big meteor, the rest medium / small.
			float size = (i == COUNT / 2) ? 3.2f
					: 0.9f + r.nextFloat() * (r.nextFloat() < 0.25f ? 2.0f : 1.0f);
			// Each spawns 4 ticks from now plus a random delay of up to DURATION.
			long at = now + 4 + (long) (r.nextDouble() * DURATION);
			// Spawn ticks fall in now+4 … now+163. Dimension and owner UUID are stored so the
			// meteor lands in the cast level even if the caster moves or logs out.
			PENDING.add(new Pending(level.dimension(), player.getUUID(), target, from, size, scale, at));
		}
		level.playSound(null, centre.x, centre.y, centre.z, SoundEvents.LIGHTNING_BOLT_THUNDER,
				SoundSource.WEATHER, 12.0f, 0.5f);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SPAWN,
				SoundSource.PLAYERS, 0.6f, 0.7f);
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Skips the removeIf pass entirely while no shower is queued.
		if (PENDING.isEmpty()) return;
		MinecraftServer server = event.getServer();
		PENDING.removeIf(p -> {
			ServerLevel level = server.getLevel(p.dimension());
			if (level == null) return true; // dimension gone — drop it
			// Compares against that dimension's own clock, the same clock `at` was taken from.
			if (level.getGameTime() < p.at()) return false;
			MeteorEntity m = new MeteorEntity((EntityType) ModEntities.METEOR.get(), level);
			m.setup(p.owner(), p.from(), p.target(), p.size(), p.scale());
			// Returning true removes the entry, so each meteor spawns exactly once.
			level.addFreshEntity(m);
			return true;
		});
	}

	/** Drop queued meteors on shutdown. */
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// The static list outlives a server run; clearing it keeps queued meteors out of the next
		// world started in the same process.
		PENDING.clear();
	}
}
