// Plain stand-in for the host class net.minecraft.commands.arguments.EntityArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.player.toomany", "Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.entity.notfound.player", "No player was found"));
    public static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.entity.invalid", "Invalid name or UUID"));
    private final boolean single;

    protected EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument player() { return new EntityArgument(true); }
    public static EntityArgument players() { return new EntityArgument(false); }
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char c = reader.canRead() ? reader.read() : ' ';
            if ("spar".indexOf(c) < 0) { reader.setCursor(start); throw ERROR_INVALID.createWithContext(reader); }
            boolean many = c == 'a';
            if (single && many) { reader.setCursor(start); throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader); }
            return new EntitySelector(many ? Integer.MAX_VALUE : 1, null, null, c);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String token = reader.getString().substring(start, reader.getCursor());
        if (token.isEmpty()) { reader.setCursor(start); throw ERROR_INVALID.createWithContext(reader); }
        try {
            return new EntitySelector(1, null, UUID.fromString(token), ' ');
        } catch (IllegalArgumentException e) {
            if (token.length() > 16) { reader.setCursor(start); throw ERROR_INVALID.createWithContext(reader); }
            return new EntitySelector(1, token, null, ' ');
        }
    }
}
