/*
 * Runs after the vanilla camera setup each frame and, when ForgeCamera returns a shot for the
 * frame's partial tick, detaches the camera and moves it to that shot's rotation and position,
 * replacing what setup computed.
 */
package com.melravex.mixin.client;

import com.melravex.client.ForgeCamera;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
    @Shadow private boolean detached;

    @Shadow protected abstract void setPosition(Vec3 pos);

    @Shadow protected abstract void setRotation(float yaw, float pitch);

    /**
     * TAIL places this after vanilla has positioned the camera, so these writes win; at HEAD they
     * would be overwritten.
     */
    @Inject(method = "setup", at = @At("TAIL"))
    private void melravex$cutscene(BlockGetter level, Entity entity, boolean detachedIn, boolean mirrored,
            float partial, CallbackInfo ci) {
        ForgeCamera.Shot shot = ForgeCamera.shot(partial);
        // A null shot leaves the vanilla camera exactly as setup left it.
        if (shot == null) return;
        // Marking the camera detached makes it act as in third person even if the player was in
        // first person.
        this.detached = true;
        this.setRotation(shot.yaw(), shot.pitch());
        this.setPosition(shot.pos());
    }
}
