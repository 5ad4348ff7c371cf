// Plain stand-in for the host class net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.common.asm.enumextension.IExtensibleEnum;
import net.neoforged.neoforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;
    public boolean crouching;
    public float swimAmount;

    public HumanoidModel(ModelPart root) { this(root, RenderType::entityCutoutNoCull); }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        this.head = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    protected Iterable<ModelPart> headParts() { return List.of(head); }

    protected Iterable<ModelPart> bodyParts() { return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat); }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        // Crouching, riding, swimming, flying, attack swings and idle arm bobbing do not change
        // the pose here, though Minecraft's humanoid model adjusts head, body, arms and legs for
        // each.
        head.yRot = netHeadYaw * ((float) Math.PI / 180f);
        head.xRot = headPitch * ((float) Math.PI / 180f);
        float swing = (float) Math.cos(limbSwing * 0.6662f);
        rightArm.xRot = -swing * 2f * limbSwingAmount * 0.5f;
        leftArm.xRot = swing * 2f * limbSwingAmount * 0.5f;
        rightArm.yRot = leftArm.yRot = 0f;
        rightArm.zRot = leftArm.zRot = 0f;
        rightLeg.xRot = swing * 1.4f * limbSwingAmount;
        leftLeg.xRot = -swing * 1.4f * limbSwingAmount;
        rightLeg.yRot = leftLeg.yRot = 0f;
        rightLeg.zRot = leftLeg.zRot = 0f;
        // Vanilla arm poses hold no transformer here, so only a pose built with one moves an arm;
        // Minecraft itself poses the arms for items, blocking, bows, crossbows, spyglass and the
        // rest.
        rightArmPose.applyTransform(this, entity, HumanoidArm.RIGHT);
        leftArmPose.applyTransform(this, entity, HumanoidArm.LEFT);
        hat.copyFrom(head);
    }

    public void copyPropertiesTo(HumanoidModel<T> other) {
        super.copyPropertiesTo(other);
        other.leftArmPose = leftArmPose;
        other.rightArmPose = rightArmPose;
        other.crouching = crouching;
        other.head.copyFrom(head);
        other.hat.copyFrom(hat);
        other.body.copyFrom(body);
        other.rightArm.copyFrom(rightArm);
        other.leftArm.copyFrom(leftArm);
        other.rightLeg.copyFrom(rightLeg);
        other.leftLeg.copyFrom(leftLeg);
    }

    public void setAllVisible(boolean visible) {
        head.visible = hat.visible = body.visible = visible;
        rightArm.visible = leftArm.visible = rightLeg.visible = leftLeg.visible = visible;
    }

    public ModelPart getHead() { return head; }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        // young is ignored here; Minecraft's model scales the head and body apart for a young
        // entity.
        for (ModelPart part : headParts()) part.render(pose, consumer, light, overlay, color);
        for (ModelPart part : bodyParts()) part.render(pose, consumer, light, overlay, color);
    }

    public enum ArmPose implements IExtensibleEnum {
        EMPTY(false), ITEM(false), BLOCK(false), BOW_AND_ARROW(true), THROW_SPEAR(false), CROSSBOW_CHARGE(true),
        CROSSBOW_HOLD(true), SPYGLASS(false), TOOT_HORN(false), BRUSH(false);

        private final boolean twoHanded;
        private final IArmPoseTransformer forgeArmPose;

        ArmPose(boolean twoHanded) { this(twoHanded, null); }

        ArmPose(boolean twoHanded, IArmPoseTransformer forgeArmPose) {
            this.twoHanded = twoHanded;
            this.forgeArmPose = forgeArmPose;
        }

        public boolean isTwoHanded() { return twoHanded; }

        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (forgeArmPose != null) forgeArmPose.applyTransform(model, entity, arm);
        }
    }
}
