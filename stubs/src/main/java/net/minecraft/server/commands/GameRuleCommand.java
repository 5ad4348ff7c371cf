// Plain stand-in for the host class net.minecraft.server.commands.GameRuleCommand.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

/** /gamerule <rule> [value]: tells or sets each registered game rule, the mods' included. */
public class GameRuleCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("gamerule").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS));
        for (var entry : GameRules.types().entrySet()) {
            GameRules.Key<?> key = entry.getKey();
            ArgumentType<?> value = entry.getValue().createRule() instanceof GameRules.BooleanValue ? BoolArgumentType.bool() : IntegerArgumentType.integer();
            root.then(Commands.literal(key.getId())
                    .executes(c -> {
                        GameRules.Value<?> rule = c.getSource().getServer().getGameRules().getRule(key);
                        c.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.gamerule.query", "Gamerule %s is currently set to: %s", key.getId(), rule.toString()), false);
                        return rule.getCommandResult();
                    })
                    .then(Commands.argument("value", value).executes(c -> {
                        GameRules.Value<?> rule = c.getSource().getServer().getGameRules().getRule(key);
                        // The value is turned into text and parsed back with deserialize; the game
                        // reads the typed argument directly.
                        rule.deserialize(String.valueOf(c.getArgument("value", Object.class)));
                        c.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.gamerule.set", "Gamerule %s is now set to: %s", key.getId(), rule.toString()), true);
                        return rule.getCommandResult();
                    })));
        }
        dispatcher.register(root);
    }
}
