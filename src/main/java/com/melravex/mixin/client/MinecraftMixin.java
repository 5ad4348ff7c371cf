/*
 * Makes living entities near the local player glow when that player has fx flag 2048 in ClientFx.
 * Otherwise vanilla decides whether an entity appears glowing.
 */
package com.melravex.mixin.client;

import com.melravex.client.ClientFx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
	@Shadow public LocalPlayer player;

	@Inject(method = "shouldEntityAppearGlowing", at = @At("HEAD"), cancellable = true)
	private void melravex$allSight(Entity entity, CallbackInfoReturnable<Boolean> cir) {
		LocalPlayer self = this.player;
		// Skips the case with no player yet, the player itself, and non-living entities such as
		// items. All of these fall back to vanilla.
		if (self == null || entity == self || !(entity instanceof LivingEntity)) return;
		// fx flag 2048 makes living entities within 40 blocks glow
		if (!ClientFx.has(self, 2048)) return;
		// 1600 is 40 squared, so squared distances are compared without a square root. At 30
		// blocks the value is 900 and the entity glows; at 41 blocks it is 1681 and it does not.
		if (entity.distanceToSqr(self) > 1600.0) return;
		// Setting the return value cancels vanilla's check. This hook only ever forces true and
		// never hides a glow vanilla would show.
		cir.setReturnValue(true);
	}
}
