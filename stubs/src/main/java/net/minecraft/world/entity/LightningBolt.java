// Plain stand-in for the host class net.minecraft.world.entity.LightningBolt.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Strikes once on its first tick (unless visual only), then fades after a few ticks. */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public boolean isVisualOnly() { return visualOnly; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public ServerPlayer getCause() { return cause; }

    /**
     * Lights no fire and posts no NeoForge struck-by-lightning event, unlike the game's bolt.
     */
    @Override
    public void tick() {
        super.tick();
        if (life == 2 && !visualOnly && level() instanceof ServerLevel server) {
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0, 3.0, 3.0), Entity::isAlive)) e.thunderHit(server, this);
        }
        // No random extra flashes are added before removal, as the game's bolt may do.
        if (--life < 0) discard();
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
