package com.melravex.mixin.client;

import com.melravex.client.ClientFx;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {
	@Inject(
			method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
			at = @At("TAIL")
	)
	private void melravex$pose(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
								 float netHeadYaw, float headPitch, CallbackInfo ci) {
		// fx flag 4096 forces the arms-raised, legs-spread pose
		if (!ClientFx.has(entity, 4096)) {
			return;
		}
		// The double cast through Object is needed because the mixin class is not a HumanoidModel
		// to the compiler, though at runtime this is one.
		HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
		// Adds a slight tremble of at most ±0.03 radians. At ageInTicks 0 it is 0, so the arms sit
		// at exactly ±2.05.
		float strain = (float) Math.sin(ageInTicks * 0.9F) * 0.03F;
		model.rightArm.xRot = -0.15F;
		model.rightArm.yRot = 0;
		// A roll of 2.05 radians lifts the right arm out and above shoulder height. The left arm
		// mirrors it with the sign and the strain reversed.
		model.rightArm.zRot = 2.05F + strain;
		model.leftArm.xRot = -0.15F;
		model.leftArm.yRot = 0;
		model.leftArm.zRot = -2.05F - strain;
		// Zeroing the legs' forward swing stops the walk animation, so only the fixed sideways
		// spread shows.
		model.rightLeg.xRot = 0;
		model.leftLeg.xRot = 0;
		model.rightLeg.zRot = 0.32F;
		model.leftLeg.zRot = -0.32F;
		model.head.xRot = -0.25F;
		// The hat layer is copied from the head so it stays on the head once the head is pitched.
		model.hat.xRot = model.head.xRot;
	}
}
