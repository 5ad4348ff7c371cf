// Plain stand-in for the host class net.minecraft.world.level.EntityGetter.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter);
    List<? extends Player> players();

    default List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> c, AABB box, Predicate<? super T> filter) { return getEntities(EntityTypeTest.forClass(c), box, filter); }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> c, AABB box) { return getEntitiesOfClass(c, box, e -> true); }
    default boolean isUnobstructed(Entity entity) { return getEntities(entity, entity.getBoundingBox(), e -> !e.isSpectator() && e.isAlive() && e.canBeCollidedWith()).isEmpty(); }

    default Player getNearestPlayer(double x, double y, double z, double dist, Predicate<Entity> filter) {
        Player best = null;
        double bestD = -1;
        for (Player p : new ArrayList<>(players())) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((dist < 0 || d < dist * dist) && (bestD < 0 || d < bestD)) { bestD = d; best = p; }
        }
        return best;
    }
    default Player getNearestPlayer(Entity e, double dist) { return getNearestPlayer(e.getX(), e.getY(), e.getZ(), dist, p -> p.isAlive() && !p.isSpectator()); }
    default Player getNearestPlayer(double x, double y, double z, double dist, boolean creativeToo) {
        // Here true keeps creative players in the search and alive is required; in vanilla true
        // selects its no-creative-or-spectator filter, false drops only spectators, and neither
        // checks alive.
        return getNearestPlayer(x, y, z, dist, p -> p.isAlive() && !p.isSpectator() && (creativeToo || !((Player) p).isCreative()));
    }
    default boolean hasNearbyAlivePlayer(double x, double y, double z, double dist) { return getNearestPlayer(x, y, z, dist, Entity::isAlive) != null; }
    default Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }
}
