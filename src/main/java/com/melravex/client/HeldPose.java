package com.melravex.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public final class HeldPose {

    /** Body yaw a held player is locked to. */
    private static final float YAW = 90.0F;

    private HeldPose() {}

    @SubscribeEvent
    public static void onRender(RenderPlayerEvent.Pre event) {
        // Runs before every player render, so the pose is forced again each frame.
        Player player = event.getEntity();
        if (!ClientFx.has(player, 4096)) {
            return;
        }
        // Force a standing, unsneaking pose facing a fixed direction.
        player.setPose(Pose.STANDING);
        player.setShiftKeyDown(false);
        // Setting the previous-tick values too stops interpolation from swinging between the old
        // and the locked yaw.
        player.yBodyRot = YAW;
        player.yBodyRotO = YAW;
        // Keep some head turn, clamped to 60 degrees either side of the body.
        float relative = Mth.wrapDegrees(player.getYHeadRot() - YAW);
        float turned = Mth.clamp(relative, -60.0F, 60.0F);
        player.setYHeadRot(YAW + turned);
        player.yHeadRotO = YAW + turned;
    }
}
