// Plain stand-in for the host class net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1f;
    public float yScale = 1f;
    public float zScale = 1f;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = new LinkedHashMap<>(children);
    }

    public ModelPart getChild(String name) {
        // Gives a new empty child for an unknown name and stores it for later calls, where the
        // game throws NoSuchElementException.
        return children.computeIfAbsent(name, n -> new ModelPart(List.of(), Map.of()));
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public void copyFrom(ModelPart other) {
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    /**
     * Zeroes the pose, where the game returns to the part's initial pose.
     */
    public void resetPose() {
        setPos(0, 0, 0);
        setRotation(0, 0, 0);
        xScale = yScale = zScale = 1f;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1f || yScale != 1f || zScale != 1f) pose.scale(xScale, yScale, zScale);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        render(pose, consumer, light, overlay, -1);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        // Emits no vertices because only children are walked, and skipDraw is ignored.
        if (!visible || (cubes.isEmpty() && children.isEmpty())) return;
        pose.pushPose();
        translateAndRotate(pose);
        for (ModelPart child : children.values()) child.render(pose, consumer, light, overlay, color);
        pose.popPose();
    }

    public static class Cube {
    }
}
