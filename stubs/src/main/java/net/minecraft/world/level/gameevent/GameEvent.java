// Plain stand-in for the host class net.minecraft.world.level.gameevent.GameEvent.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(int notificationRadius) {
    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity entity) { return new Context(entity, null); }
        public static Context of(BlockState state) { return new Context(null, state); }
        public static Context of(Entity entity, BlockState state) { return new Context(entity, state); }
    }
}
