// Plain stand-in for the host class net.minecraft.world.entity.EntitySelector.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    /**
     * Only this one predicate exists here, while the game's class has several more.
     */
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR =
            e -> !(e instanceof Player p) || !p.isSpectator() && !p.isCreative();

    private EntitySelector() {}
}
