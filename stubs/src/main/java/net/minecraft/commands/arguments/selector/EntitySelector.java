// Plain stand-in for the host class net.minecraft.commands.arguments.selector.EntitySelector.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

// Picks players by name, UUID or @s / @p / @a / @r.
public class EntitySelector {
    private final int maxResults;
    private final String playerName;
    private final UUID entityUUID;
    private final char selector;

    public EntitySelector(int maxResults, String playerName, UUID entityUUID, char selector) {
        this.maxResults = maxResults; this.playerName = playerName; this.entityUUID = entityUUID; this.selector = selector;
    }

    public int getMaxResults() { return maxResults; }

    /**
     * No permission is checked here, while the real class refuses @-selectors from sources below
     * permission level 2.
     */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> out = new ArrayList<>();
        if (playerName != null) {
            ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(playerName);
            if (p != null) out.add(p);
        } else if (entityUUID != null) {
            ServerPlayer p = source.getServer().getPlayerList().getPlayer(entityUUID);
            if (p != null) out.add(p);
        } else switch (selector) {
            case 's' -> { if (source.getEntity() instanceof ServerPlayer p) out.add(p); }
            case 'p' -> all.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).ifPresent(out::add);
            case 'r' -> { if (!all.isEmpty()) out.add(all.get(new java.util.Random().nextInt(all.size()))); }
            default -> out.addAll(all);
        }
        return out.size() > maxResults ? out.subList(0, maxResults) : out;
    }
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> found = findPlayers(source);
        if (found.size() != 1) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return found.get(0);
    }
}
