package com.melravex.client;

import com.melravex.forge.ForgeEntity;
import com.melravex.world.realm.NidavellirRealm;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Fixed camera shots for a nearby forge: a wide shot toward the star while aligning and
 * pouring, and a close shot on the player during the beam.
 */
public final class ForgeCamera {

    /** A shot: where the camera stands, and its yaw and pitch. */
    public record Shot(Vec3 pos, float yaw, float pitch) {
    }

    /** The wide shot's position. */
    private static final Vec3 WIDE = new Vec3(132, 200, 24.5);

    /** The close shot's position, beside the target. */
    private static final Vec3 CLOSE = new Vec3(NidavellirRealm.TARGET.x - 4.5, 166.3,
            NidavellirRealm.TARGET.z + 6.0);

    private ForgeCamera() {
    }

    /**
     * The shot for this frame, or {@code null} when there is no player or level, the player
     * lacks the effect flag, no forge is within 24 blocks, or the forge's phase has no shot.
     */
    public static Shot shot(float partial) {
        Minecraft mc = Minecraft.getInstance();
        Player p = mc.player;
        if (p == null || mc.level == null || !ClientFx.has(p, 4096)) return null;
        List<ForgeEntity> forges = mc.level.getEntitiesOfClass(ForgeEntity.class,
                new AABB(p.blockPosition()).inflate(24));
        if (forges.isEmpty()) return null;
        // The list is not sorted by distance, so this is not necessarily the nearest forge.
        ForgeEntity f = forges.get(0);
        return switch (f.phase()) {
            case ALIGN, POUR -> look(WIDE, NidavellirRealm.STAR.add(20, -6, 0));
            // Aims 1.2 above the player's interpolated feet, using the partial tick.
            case BEAM -> look(CLOSE, p.getPosition(partial).add(0, 1.2, 0));
            default -> null;
        };
    }

    private static Shot look(Vec3 pos, Vec3 at) {
        Vec3 dir = at.subtract(pos);
        // 57.295776 is 180/π. Minecraft yaw 0 faces +Z, hence the −90: a target straight along +Z
        // gives 90 − 90 = 0.
        float yaw = (float) (Mth.atan2(dir.z, dir.x) * 57.295776f) - 90;
        // Negated because positive pitch looks down; a target above the camera yields a negative
        // pitch.
        float pitch = (float) -(Mth.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z)) * 57.295776f);
        return new Shot(pos, yaw, pitch);
    }
}
