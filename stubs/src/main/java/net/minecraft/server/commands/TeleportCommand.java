// Plain stand-in for the host class net.minecraft.server.commands.TeleportCommand.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Locale;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

/**
 * {@code /tp <x> <y> <z>}: moves the player who runs it there, in their level, to the middle of
 * the block column, after EntityTeleportEvent.TeleportCommand (cancellable).
 */
public final class TeleportCommand {
    private TeleportCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Takes only whole, absolute coordinates and moves only the player who runs it. The game's
        // /tp also accepts target entities, relative ~ values, decimals and rotations.
        dispatcher.register(Commands.literal("tp").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", IntegerArgumentType.integer()).then(Commands.argument("y", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer()).executes(TeleportCommand::teleport)))));
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        EntityTeleportEvent.TeleportCommand event = NeoForge.EVENT_BUS.post(new EntityTeleportEvent.TeleportCommand(player,
                IntegerArgumentType.getInteger(ctx, "x") + 0.5, IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z") + 0.5));
        if (event.isCanceled()) return 0;
        player.teleportTo(player.serverLevel(), event.getTargetX(), event.getTargetY(), event.getTargetZ(), Set.of(), player.getYRot(), player.getXRot());
        ctx.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.teleport.success.location.single", "Teleported %s to %s, %s, %s",
                player.getDisplayName(), format(event.getTargetX()), format(event.getTargetY()), format(event.getTargetZ())), true);
        return 1;
    }

    private static String format(double d) { return String.format(Locale.ROOT, "%f", d); }
}
