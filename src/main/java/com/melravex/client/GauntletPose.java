package com.melravex.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;

/**
 * The third-person "point" pose, added as its own {@link HumanoidModel.ArmPose}:
 * the arm is raised and aimed along the head's rotation.
 */
public final class GauntletPose {

    /** Enum extension parameters for the point pose: one-handed, with the transformer below. */
    public static final EnumProxy<HumanoidModel.ArmPose> POINT_PARAMS = new EnumProxy<>(
            HumanoidModel.ArmPose.class,
            false,
            (IArmPoseTransformer) GauntletPose::point);

    private GauntletPose() {}

    public static HumanoidModel.ArmPose point() {
        // Returns the extended ArmPose constant, the same one each call.
        return POINT_PARAMS.getValue();
    }

    private static void point(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
        ModelPart part = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        // Blend onto the head's aim so it eases in/out instead of snapping.
        float blend = ClientFx.pointBlend(entity, 0F);
        // Subtracting π/2 raises the hanging arm to point forward. A level head gives xRot -π/2,
        // and head pitch then tilts the aim.
        part.xRot = Mth.lerp(blend, part.xRot, model.head.xRot - Mth.HALF_PI);
        part.yRot = Mth.lerp(blend, part.yRot, model.head.yRot);
        part.zRot = Mth.lerp(blend, part.zRot, 0F);
    }
}
