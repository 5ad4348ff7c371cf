// Plain stand-in for the host class net.minecraft.world.entity.ai.control.MoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl implements Control {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    public boolean hasWanted() { return operation == Operation.MOVE_TO; }
    public double getSpeedModifier() { return speedModifier; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }
    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    /** Walks straight toward the wanted position. */
    public void tick() {
        // STRAFE and JUMPING get no handling here; the game strafes and finishes jumps for them.
        if (operation != Operation.MOVE_TO) { mob.setZza(0.0F); return; }
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), dy = wantedY - mob.getY();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.setZza(0.0F); return; }
        mob.setYRot(rotlerp(mob.getYRot(), (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F, 90.0F));
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        mob.setZza(1.0F);
        // The game uses the mob's step height and width here, not 0.5 and 1.
        if (dy > 0.5 && dx * dx + dz * dz < 1.0 && mob.onGround()) mob.setJumping(true);
    }

    protected float rotlerp(float from, float to, float max) {
        float d = Mth.clamp(Mth.wrapDegrees(to - from), -max, max);
        return from + d;
    }

    protected enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
