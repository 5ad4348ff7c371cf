package com.melravex.mixin;

import com.melravex.power.Cognition;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin {
    /**
     * Player.tick opens with {@code noPhysics = isSpectator()}; right after that write, an
     * intangible player gets noPhysics back, so the movement of this tick passes through blocks.
     * Applied on both sides, since Cognition mirrors the toggle to the client.
     */
    @Inject(method = "tick", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/player/Player;noPhysics:Z",
            opcode = 181 /* Opcodes.PUTFIELD */, shift = At.Shift.AFTER))
    private void melravex$intangible(CallbackInfo ci) {
        Player self = (Player) (Object) this;
        if (Cognition.isIntangible(self)) self.noPhysics = true;
    }
}
