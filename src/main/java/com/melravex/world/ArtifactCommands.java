/*
 * Registers the op-level-2 melravex command tree when the command event fires. The locate and
 * stones subcommands read the overworld ArtifactRegistry and send one line per artifact or stone.
 * The reset subcommand gets one literal per entry of Resets.ALL, plus all. Each reset takes the
 * server and returns the line that is sent back with broadcast to other operators enabled. For an
 * intact artifact, the locate reply adds an integrity check that searches the loaded world around
 * its recorded position.
 */
package com.melravex.world;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.melravex.chambers.ChamberEntity;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.gauntlet.GemType;
import com.melravex.storm.MjolnirItem;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Inspection and debugging for the artifacts and the stones. {@code /melravex locate
 * containers} and {@code /melravex stones} reply with each one's last known state;
 * {@code /melravex reset <name>|all} runs the registered resets. Op level 2.
 */
@EventBusSubscriber(modid = "melravex")
public final class ArtifactCommands {

	/** Registry keys listed by the locate command, in display order. */
	private static final List<String> KEYS = List.of("tesseract", "aether", "orb", "eye", "mjolnir");

	private ArtifactCommands() {}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		// One subcommand per registered reset, then `all` running every one of them.
		LiteralArgumentBuilder<CommandSourceStack> reset = Commands.literal("reset");
		// The key set is read once per registration event. Each lambda captures its name and looks
		// the function up again when the command runs.
		for (String name : Resets.ALL.keySet())
			reset.then(Commands.literal(name).executes(ctx -> {
				var line = Resets.ALL.get(name).apply(ctx.getSource().getServer());
				ctx.getSource().sendSuccess(() -> line, true);
				return 1;
			}));
		// Runs every reset in the map's iteration order and returns how many ran, so three
		// registered resets give a command result of 3.
		reset.then(Commands.literal("all").executes(ctx -> {
			for (var r : Resets.ALL.values()) {
				var line = r.apply(ctx.getSource().getServer());
				ctx.getSource().sendSuccess(() -> line, true);
			}
			return Resets.ALL.size();
		}));
		event.getDispatcher().register(Commands.literal("melravex")
				.requires(s -> s.hasPermission(2))
				.then(Commands.literal("locate")
						.then(Commands.literal("containers")
								.executes(ctx -> locate(ctx.getSource()))))
				.then(Commands.literal("stones")
								.executes(ctx -> stones(ctx.getSource())))
				.then(reset));
	}

	/**
	 * Uses the loading getter rather than the no-argument one, so a registry whose save data isn't
	 * loaded yet is loaded instead of coming back null. Lines follow the KEYS order, not the
	 * registry's insertion order.
	 */
	private static int locate(CommandSourceStack source) {
		ArtifactRegistry registry = ArtifactRegistry.get(source.getServer().overworld());
		Map<String, ArtifactRegistry.Entry> all = registry.all();
		source.sendSuccess(() -> Component.translatable("commands.melravex.locate.header")
				.withStyle(ChatFormatting.GOLD), false);
		for (String key : KEYS) {
			ArtifactRegistry.Entry e = all.get(key);
			Component name = Component.translatable("artifact.melravex." + key)
					.withStyle(ChatFormatting.AQUA);
			Component line;
			// An entry that is absent, UNCLAIMED or without a position reads as ungenerated. This
			// way only INTACT entries reach the default branch, and they always carry a non-null
			// pos for integrity().
			if (e == null || e.state == ArtifactRegistry.State.UNCLAIMED || e.pos == null) {
				line = Component.translatable("commands.melravex.locate.ungenerated", name);
			} else switch (e.state) {
				case HELD -> line = Component.translatable("commands.melravex.locate.held", name, e.holder);
				case DESTROYED -> line = Component.translatable("commands.melravex.locate.destroyed", name,
						e.holder.isEmpty() ? "-" : e.holder);
				default -> line = Component.translatable("commands.melravex.locate.intact", name,
						e.pos.getX(), e.pos.getY(), e.pos.getZ(),
						integrity(source, key, e), e.dimension.location().toString());
			}
			source.sendSuccess(() -> line, false);
		}
		return 1;
	}

	private static int stones(CommandSourceStack source) {
		Map<String, ArtifactRegistry.Entry> all =
				ArtifactRegistry.get(source.getServer().overworld()).all();
		source.sendSuccess(() -> Component.translatable("commands.melravex.stones.header")
				.withStyle(ChatFormatting.GOLD), false);
		for (var type : GemType.BAR_ORDER) {
			// StoneTracker.key maps each GemType to its registry key, and BAR_ORDER fixes the
			// listing order.
			ArtifactRegistry.Entry e = all.get(StoneTracker.key(type));
			Component name = type.displayName().copy().withColor(type.color());
			Component line;
			if (e == null || e.state == ArtifactRegistry.State.UNCLAIMED) {
				line = Component.translatable("commands.melravex.stones.unclaimed", name);
			} else switch (e.state) {
				case HELD -> line = Component.translatable("commands.melravex.stones.held", name, e.holder);
				case DESTROYED -> line = Component.translatable("commands.melravex.stones.destroyed", name);
				// Unlike in locate, a lying stone may have a null pos here, so each coordinate
				// falls back to 0.
				default -> line = Component.translatable("commands.melravex.stones.lying", name,
						e.pos == null ? 0 : e.pos.getX(), e.pos == null ? 0 : e.pos.getY(),
						e.pos == null ? 0 : e.pos.getZ(), e.dimension.location().toString(),
						e.holder.isEmpty() ? "-" : e.holder);
			}
			source.sendSuccess(() -> line, false);
		}
		return 1;
	}

	/**
	 * Whether the artifact is still found near its recorded position, if that chunk is loaded.
	 * A missing Aether next to a closed, non-dark chamber reads as sealed rather than missing.
	 */
	private static Component integrity(CommandSourceStack source, String key, ArtifactRegistry.Entry e) {
		ServerLevel level = source.getServer().getLevel(e.dimension);
		// If the dimension isn't present on this server, or the chunk at pos isn't loaded, the
		// reply is unloaded without searching, so this check never loads chunks.
		boolean loaded = level != null && level.hasChunkAt(e.pos);
		if (!loaded) return Component.translatable("commands.melravex.locate.unloaded")
				.withStyle(ChatFormatting.GRAY);
		// The box reaches 6 blocks out from the recorded block on every side. Mjolnir is looked
		// for as a dropped item. Every other key must name a ContainerKind constant once
		// uppercased, e.g. "tesseract" becomes TESSERACT.
		AABB box = new AABB(e.pos).inflate(6);
		boolean found;
		if (key.equals("mjolnir")) {
			found = !level.getEntitiesOfClass(ItemEntity.class, box,
					i -> i.getItem().getItem() instanceof MjolnirItem).isEmpty();
		} else {
			ContainerKind kind = ContainerKind.valueOf(key.toUpperCase(Locale.ROOT));
			found = !level.getEntitiesOfClass(ContainerEntity.class, box, c -> c.kind() == kind).isEmpty();
		}
		// A missing Aether reads as sealed when a chamber lies within 14 blocks (the box widened
		// by another 8), its openness(0) is below 1 and its state isn't DARK.
		if (!found && key.equals("aether") && !level.getEntitiesOfClass(ChamberEntity.class,
				box.inflate(8), c -> c.openness(0) < 1 && c.state() != ChamberEntity.State.DARK).isEmpty())
			return Component.translatable("commands.melravex.locate.sealed")
					.withStyle(ChatFormatting.DARK_RED);
		return found ? Component.translatable("commands.melravex.locate.ok").withStyle(ChatFormatting.GREEN)
				: Component.translatable("commands.melravex.locate.missing").withStyle(ChatFormatting.RED);
	}
}
