// Plain stand-in for the host class net.minecraft.commands.arguments.EntityAnchorArgument.
package net.minecraft.commands.arguments;

import java.util.function.BiFunction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the real class, this is not an ArgumentType, so it parses no command input.
 */
public class EntityAnchorArgument {
    public enum Anchor {
        FEET("feet", (pos, entity) -> pos),
        EYES("eyes", (pos, entity) -> new Vec3(pos.x, pos.y + entity.getEyeHeight(), pos.z));

        private final String name;
        private final BiFunction<Vec3, Entity, Vec3> transform;
        Anchor(String name, BiFunction<Vec3, Entity, Vec3> transform) { this.name = name; this.transform = transform; }
        public Vec3 apply(Entity entity) { return transform.apply(entity.position(), entity); }
        public static Anchor getByName(String name) {
            for (Anchor a : values()) if (a.name.equals(name)) return a;
            return null;
        }
    }
}
