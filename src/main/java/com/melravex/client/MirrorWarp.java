package com.melravex.client;

import com.melravex.sanctum.MirrorDomeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Inside a mirror dome the world warps: the camera subtly rolls and drifts and the FOV breathes,
 * scaled by the size of the largest dome the player is inside.
 */
@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public final class MirrorWarp {

    private MirrorWarp() {
    }

    /** 0–1 — the largest size of any dome the player's eyes are inside, 0 when none. */
    static float strength(float partialTick) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return 0f;
        }
        float best = 0f;
        for (MirrorDomeEntity dome : player.level().getEntitiesOfClass(MirrorDomeEntity.class,
                new AABB(player.blockPosition()).inflate(22.0))) {
            float size = dome.size(partialTick);
            double d = player.getEyePosition(partialTick).distanceTo(dome.getPosition(partialTick));
            // This uses the same 18 * size radius the renderer draws with.
            if (d < 18f * size) {
                best = Math.max(best, size);
            }
        }
        return best;
    }

    @SubscribeEvent
    public static void onAngles(ViewportEvent.ComputeCameraAngles event) {
        float partial = (float) event.getPartialTick();
        float w = strength(partial);
        if (w <= 0f) {
            return;
        }
        // This is never null here, because strength() returns 0 when there is no player.
        Player player = Minecraft.getInstance().player;
        float t = player.tickCount + partial;
        // A lazy, wide roll plus tiny pitch/yaw drift.
        float roll = (Mth.sin(t * 0.045f) * 4f + Mth.sin(t * 0.11f) * 1f) * w;
        event.setRoll(event.getRoll() + roll);
        event.setPitch(event.getPitch() + Mth.sin(t * 0.037f) * 1.5f * w);
        event.setYaw(event.getYaw() + Mth.sin(t * 0.029f) * 1.5f * w);
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        float partial = (float) event.getPartialTick();
        float w = strength(partial);
        if (w <= 0f) {
            return;
        }
        Player player = Minecraft.getInstance().player;
        float t = player.tickCount + partial;
        // At w=1 the multiplier swings from 0.96 to 1.10.
        event.setFOV(event.getFOV() * (1f + (0.03 + 0.07 * Mth.sin(t * 0.06f)) * w));
    }
}
