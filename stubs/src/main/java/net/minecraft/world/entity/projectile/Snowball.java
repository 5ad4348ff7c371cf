// Plain stand-in for the host class net.minecraft.world.entity.projectile.Snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's snowball, which breaks on impact, this one survives every hit.
 */
public class Snowball extends Projectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected double getDefaultGravity() { return 0.03; }
}
