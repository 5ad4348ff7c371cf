// Plain stand-in for the host class net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
    private float flyingSpeed = 0.05F, walkingSpeed = 0.1F;

    public float getFlyingSpeed() { return flyingSpeed; }
    public void setFlyingSpeed(float speed) { flyingSpeed = speed; }
    public float getWalkingSpeed() { return walkingSpeed; }
    public void setWalkingSpeed(float speed) { walkingSpeed = speed; }

    public void addSaveData(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        t.putBoolean("invulnerable", invulnerable);
        t.putBoolean("flying", flying);
        t.putBoolean("mayfly", mayfly);
        t.putBoolean("instabuild", instabuild);
        t.putBoolean("mayBuild", mayBuild);
        t.putFloat("flySpeed", flyingSpeed);
        t.putFloat("walkSpeed", walkingSpeed);
        tag.put("abilities", t);
    }
    /**
     * Missing flySpeed, walkSpeed or mayBuild keys read as 0 or false here, while the real class
     * keeps the current values.
     */
    public void loadSaveData(CompoundTag tag) {
        if (!tag.contains("abilities")) return;
        CompoundTag t = tag.getCompound("abilities");
        invulnerable = t.getBoolean("invulnerable");
        flying = t.getBoolean("flying");
        mayfly = t.getBoolean("mayfly");
        instabuild = t.getBoolean("instabuild");
        mayBuild = t.getBoolean("mayBuild");
        flyingSpeed = t.getFloat("flySpeed");
        walkingSpeed = t.getFloat("walkSpeed");
    }
}
