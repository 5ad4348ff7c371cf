/*
 * Draws the forge scene each frame around the entity's interpolated position, placing world-fixed
 * features by subtracting that position from realm coordinates. render reads phase, alignment,
 * door opening and phase ticks from the entity once and hands them to the drawing helpers. The
 * star, hoops, door and levers are drawn every frame; the pour and beam appear only in their
 * phases, and the mold only while the forge is busy. Solid parts use entitySolid, glows use eyes,
 * and the beam and pour emit raw coloured vertices into ModRenderTypes.BEAM. Each helper pushes
 * and pops its own pose, so no transform leaks between them.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.forge.ForgeEntity;
import com.melravex.world.realm.NidavellirRealm;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Nidavellir forge: the star, the hoops and irises around it, the blast door
 * and its levers, the molten pour down the chutes, and the star's beam.
 */
public class ForgeRenderer extends EntityRenderer<ForgeEntity> {

  /**
   * Soft glow texture, used only for the star's camera-facing quads.
   */
  private static final ResourceLocation GLOW = MelravexMod.id("textures/misc/soft_glow.png");
  /**
   * Plain texture that every box, ring and mold face is tinted from by vertex colour; also
   * reported as the entity texture.
   */
  private static final ResourceLocation WHITE = MelravexMod.id("textures/misc/white.png");

  /** Each hoop's dormant orientation: {yaw, roll} degrees. */
  private static final float[][] REST = {{140f, 40f}, {-115f, -62f}, {70f, 24f}};
  private static final int TILES = 18;

  public ForgeRenderer(EntityRendererProvider.Context context) {
    super(context);
  }

  @Override
  public void render(ForgeEntity forge, float yaw, float partial, PoseStack pose,
                     MultiBufferSource buffers, int light) {
    // Tick count plus the partial tick, so every animation moves smoothly between ticks.
    float time = forge.tickCount + partial;
    ForgeEntity.Phase phase = forge.phase();
    // As alignment grows, the hoops' rest angles below are scaled down by (1 - align), so the
    // hoops straighten toward zero yaw and roll.
    float align = forge.alignment(partial);
    Vec3 origin = forge.getPosition(partial);

    boolean beam = phase == ForgeEntity.Phase.BEAM;
    star(pose, buffers, NidavellirRealm.STAR.subtract(origin), time, beam);

    // REST is indexed by the same i, so it needs at least as many rows as IRIS_X has entries.
    for (int i = 0; i < NidavellirRealm.IRIS_X.length; i++) {
      // Plates spin ten times faster during the beam, neighbouring irises turn in opposite
      // directions, and each starts 40° further on; for example time 100, i = 1, no beam gives 100
      // × 0.6 × -1 + 40 = -20°.
      float spin = time * (beam ? 6f : 0.6f) * (i % 2 == 0 ? 1 : -1) + i * 40f;
      // Slow sway of up to ±12°, offset per hoop so the hoops never move in step.
      float drift = Mth.sin(time * 0.006f + i * 2.1f) * 12f;
      // Example: hoop 0 with no drift and align 0.5 gets yaw 140 × 0.5 = 70°.
      float hYaw = (REST[i][0] + drift) * (1f - align);
      float hRoll = (REST[i][1] + drift * 0.5f) * (1f - align);
      // The standoff is the iris's distance from the star along the hoop's local X axis.
      hoop(pose, buffers, NidavellirRealm.STAR.subtract(origin),
          NidavellirRealm.IRIS_X[i] - NidavellirRealm.STAR.x, hYaw, hRoll, spin, align, beam, i);
    }

    // One opening value drives both the door leaves and the lever angle, so they move together.
    float door = forge.doorOpen(partial);
    blastDoor(pose, buffers, origin, door, light);
    levers(pose, buffers, origin, door, light);

    // The molten pour runs through the whole POUR phase and carries on for the first 40 ticks of
    // BEAM.
    if (phase == ForgeEntity.Phase.POUR || (beam && forge.ticks() < 40)) {
      for (Vec3[] chute : NidavellirRealm.CHUTES) {
        pour(pose, buffers, chute[0].subtract(origin), chute[1].subtract(origin), time);
      }
    }
    if (beam) {
      starBeam(pose, buffers, origin, time, forge.ticks());
    }
    // The mold is drawn at the entity's own origin, with no translation.
    mold(pose, buffers, forge, partial, light);
    // Lets the base renderer add its own parts, such as a name tag.
    super.render(forge, yaw, partial, pose, buffers, light);
  }

  private void star(PoseStack pose, MultiBufferSource buffers, Vec3 rel, float time, boolean beam) {
    VertexConsumer vc = buffers.getBuffer(RenderType.eyes(GLOW));
    pose.pushPose();
    pose.translate(rel.x, rel.y, rel.z);
    // Rotating by the camera orientation makes the quads face the viewer.
    pose.mulPose(entityRenderDispatcher.cameraOrientation());
    // Pulses by ±5% and swells a further 15% while the beam is firing.
    float pulse = 1f + 0.05f * Mth.sin(time * 0.21f) + (beam ? 0.15f : 0f);
    // Three stacked quads from large and dim blue out to a small white core.
    FxDraw.quad(vc, pose.last(), 44f * pulse, new float[]{0.35f, 0.55f, 1f, 0.55f}, 15728880);
    FxDraw.quad(vc, pose.last(), 24f * pulse, new float[]{0.7f, 0.85f, 1f, 0.85f}, 15728880);
    FxDraw.quad(vc, pose.last(), 13f * pulse, new float[]{1f, 1f, 1f, 1f}, 15728880);
    pose.popPose();
  }

  /** One great hoop: dark mass belt + lit glyph bands, and its iris. */
  private void hoop(PoseStack pose, MultiBufferSource buffers, Vec3 star, double standoff,
                    float yaw, float roll, float spin, float align, boolean beam, int i) {
    VertexConsumer solid = buffers.getBuffer(RenderType.entitySolid(WHITE));
    float radius = 6.8f;
    // The belt lies on a circle of radius hypot around the star; tangentAngle is where that circle
    // reaches the iris rim. For standoff 20: hypot ≈ 21.12 and tangentAngle ≈ 18.8°.
    float hypot = (float) Math.hypot(standoff, radius);
    float tangentAngle = (float) Math.toDegrees(Math.atan2(radius, standoff));

    pose.pushPose();
    pose.translate(star.x, star.y, star.z);
    pose.mulPose(Axis.YP.rotationDegrees(yaw));
    pose.mulPose(Axis.XP.rotationDegrees(roll));

    // At least 48 tiles, with more for larger hoops; hypot 21.12 gives 29, so 48 tiles.
    int tiles = Math.max(48, (int) (hypot * 1.4f));
    // Tiles cover everything except a gap of ±tangentAngle around +X where the iris sits; the
    // example gives (360 - 37.6) / 48 ≈ 6.72° per tile.
    float step = (360f - 2f * tangentAngle) / tiles;
    // Half the tile's arc length plus a small overlap to close the seams: π × 21.12 × 6.72 / 360 ≈
    // 1.24, so 1.27.
    float half = (float) (Math.PI * hypot * step / 360.0) + 0.03f;
    // The dark belt: alternating tiles with a gold seam every eighth tile.
    for (int k = 0; k < tiles; k++) {
      // The +0.5 centres each tile within its angular step.
      float ang = tangentAngle + step * (k + 0.5f);
      pose.pushPose();
      pose.mulPose(Axis.YP.rotationDegrees(ang));
      boolean seam = k % 8 == 0;
      float shade = seam ? 0.42f : (k % 2 == 0 ? 0.30f : 0.26f);
      float[] c = seam ? new float[]{0.62f, 0.50f, 0.28f, 1f}
          : new float[]{shade, shade, shade * 1.10f, 1f};
      FxDraw.box(solid, pose.last(), hypot - 0.7f, -0.9f, -half, hypot + 0.7f, 0.9f, half, c, 15728880, OverlayTexture.NO_OVERLAY);
      pose.popPose();
    }
    // Lit glyph bands along the rim, brighter as the forge aligns.
    VertexConsumer glow = buffers.getBuffer(RenderType.eyes(WHITE));
    // Band alpha is 0.25 when unaligned; at full alignment it reaches 0.85 with the beam and 0.61
    // without.
    float ga = 0.25f + 0.60f * align * (beam ? 1f : 0.6f);
    // Only every other tile carries a band.
    for (int k = 0; k < tiles; k += 2) {
      float ang = tangentAngle + step * (k + 0.5f);
      pose.pushPose();
      pose.mulPose(Axis.YP.rotationDegrees(ang));
      // The band sits just inside the belt's inner face, which starts at hypot - 0.7.
      FxDraw.box(glow, pose.last(), hypot - 0.74f, -0.15f, -half * 0.6f, hypot - 0.7f, 0.15f, half * 0.6f,
          new float[]{0.55f, 0.8f, 1f, ga}, 15728880, OverlayTexture.NO_OVERLAY);
      pose.popPose();
    }
    // Gold sockets where the belt meets the iris rim.
    for (float side : new float[]{-1f, 1f}) {
      float[] c = new float[]{0.55f, 0.45f, 0.26f, 1f};
      // The sockets sit at (standoff, 0, ±radius), where the belt ends, since
      // hypot·cos(tangentAngle) = standoff and hypot·sin(tangentAngle) = radius.
      FxDraw.box(solid, pose.last(), (float) standoff - 1f, -1.2f, side * radius - 1f,
          (float) standoff + 1f, 1.2f, side * radius + 1f, c, 15728880, OverlayTexture.NO_OVERLAY);
    }

    // Translating only after the sockets centres the iris on the standoff point; the enclosing pop
    // undoes it.
    pose.translate(standoff, 0, 0);
    iris(pose, buffers, spin, align, beam);
    pose.popPose();
  }

  /** The iris: eighteen spinning plates inside a rim; glow shows as the forge aligns. */
  private void iris(PoseStack pose, MultiBufferSource buffers, float spin, float align, boolean beam) {
    VertexConsumer solid = buffers.getBuffer(RenderType.entitySolid(WHITE));
    float radius = 6.8f;
    int plates = 18;
    // Housing rim behind the leaves.
    int rim = 48;
    // Rotating about X puts the rim in the plane facing along the hoop's X axis; each box is half
    // an arc of radius - 0.8 plus an overlap.
    for (int k = 0; k < rim; k++) {
      pose.pushPose();
      pose.mulPose(Axis.XP.rotationDegrees(360f * k / rim));
      float[] c = {0.50f, 0.42f, 0.30f, 1f};
      float half = (float) Math.PI * (radius - 0.8f) / rim + 0.02f;
      FxDraw.box(solid, pose.last(), -0.3f, radius - 0.95f, -half, 0.3f, radius - 0.45f, half, c, 15728880, OverlayTexture.NO_OVERLAY);
      pose.popPose();
    }
    // The leaves, turned by the current spin angle.
    pose.pushPose();
    // The spin is applied once around all the plates, so they turn together while the rim stays
    // still.
    pose.mulPose(Axis.XP.rotationDegrees(spin));
    for (int k = 0; k < plates; k++) {
      pose.pushPose();
      // Eighteen plates 20° apart, each 2.1 wide.
      pose.mulPose(Axis.XP.rotationDegrees(360f * k / plates));
      float shade = k % 2 == 0 ? 0.36f : 0.30f;
      float[] c = {shade, shade, shade * 1.08f, 1f};
      FxDraw.box(solid, pose.last(), -0.5f, radius - 0.40f, -1.05f, 0.5f, radius + 0.90f, 1.05f, c, 15728880, OverlayTexture.NO_OVERLAY);
      pose.popPose();
    }
    pose.popPose();
    // The aperture flare, drawn only once alignment has begun.
    if (align > 0.01f) {
      VertexConsumer glow = buffers.getBuffer(RenderType.eyes(WHITE));
      pose.pushPose();
      pose.mulPose(Axis.YP.rotationDegrees(90f));
      // The flare reaches 0.9 alpha with the beam and 0.45 without, scaled by alignment.
      float a = align * (beam ? 0.9f : 0.45f);
      // Both colours share the same RGB and differ only in alpha, fading from a to zero across the
      // ring.
      FxDraw.ring(glow, pose.last(), radius - 0.6f, radius - 0.2f, 32, 1f, 0f, new float[]{0.6f, 0.8f, 1f, a}, new float[]{0.6f, 0.8f, 1f, 0f}, 15728880);
      pose.popPose();
    }
  }

  /** The blast door: two plated leaves that slide apart as it opens. */
  private void blastDoor(PoseStack pose, MultiBufferSource buffers, Vec3 origin, float open, int light) {
    VertexConsumer vc = buffers.getBuffer(RenderType.entitySolid(WHITE));
    // The wall position and the y and z extents below are absolute world values; only origin.x is
    // folded into wallX.
    double wallX = NidavellirRealm.STAR.x + 92 - 0.35;
    float y0 = 159f, y1 = 172f, zc = (float) NidavellirRealm.STAR.z, half = 7.5f;
    float[] metal = {0.20f, 0.20f, 0.23f, 1f};
    float[] plate = {0.27f, 0.27f, 0.30f, 1f};
    float[] gold = {0.78f, 0.60f, 0.24f, 1f};
    pose.pushPose();
    pose.translate(wallX - origin.x, -origin.y, -origin.z);
    for (int side = 0; side < 2; side++) {
      float sign = side == 0 ? -1f : 1f;
      // Each leaf stays half wide and slides outward. With half 7.5 on side -1: when closed it
      // spans zc-7.5..zc, and when fully open it spans zc-15..zc-7.5.
      float closedZ = zc + sign * half * open;
      float openZ = zc + sign * (half + half * open);
      // The sign flips which end is lower, hence min and max.
      float zLo = Math.min(closedZ, openZ), zHi = Math.max(closedZ, openZ);
      // The leaf body.
      FxDraw.box(vc, pose.last(), -0.6f, y0, zLo, 0.6f, y1, zHi, metal, light, OverlayTexture.NO_OVERLAY);
      // Plates start every 3 units, from 160 while below 171, giving four plates at 160, 163, 166
      // and 169.
      for (float py = y0 + 1f; py < y1 - 1f; py += 3f) {
        FxDraw.box(vc, pose.last(), -0.7f, py, zLo + 0.5f, 0.7f, py + 2.2f, zHi - 0.5f, plate, light, OverlayTexture.NO_OVERLAY);
      }
      // Gold trim: one horizontal band and a strip along the inner edge.
      FxDraw.box(vc, pose.last(), -0.75f, y0 + 6f, zLo, 0.75f, y0 + 6.5f, zHi, gold, light, OverlayTexture.NO_OVERLAY);
      // The gold spine is 0.4 wide and lies just beyond the leaf's inner edge at closedZ, on the
      // side toward the centre.
      float spine = closedZ;
      FxDraw.box(vc, pose.last(), -0.75f, y0, Math.min(spine, spine - sign * 0.4f), 0.75f, y1, Math.max(spine, spine - sign * 0.4f), gold, light, OverlayTexture.NO_OVERLAY);
    }
    pose.popPose();
  }

  /** The two iron levers on either side of the target. */
  private void levers(PoseStack pose, MultiBufferSource buffers, Vec3 origin, float open, int light) {
    VertexConsumer solid = buffers.getBuffer(RenderType.entitySolid(WHITE));
    Vec3 t = NidavellirRealm.TARGET;
    float spread = 5.6499996f, len = spread - 1.05f;
    // The arm lowers from 35° when shut to atan2(0.4, len) when open, about 5° for len 4.6.
    float rise = Mth.lerp(open, 35f, (float) Math.toDegrees(Math.atan2(0.4, len)));
    float[] iron = {0.40f, 0.40f, 0.43f, 1f};
    float[] dark = {0.18f, 0.18f, 0.20f, 1f};
    float[] gold = {0.82f, 0.63f, 0.25f, 1f};
    for (float side : new float[]{-1f, 1f}) {
      pose.pushPose();
      // Each pivot sits at world height 164.5, spread to either side of the target in z.
      pose.translate(t.x - origin.x, 164.5 - origin.y, t.z + side * spread - origin.z);
      FxDraw.box(solid, pose.last(), -0.45f, -0.45f, -0.45f, 0.45f, 0.45f, 0.45f, dark, light, OverlayTexture.NO_OVERLAY);
      // Opposite rotation signs mirror the two levers.
      pose.mulPose(Axis.XP.rotationDegrees(side > 0 ? rise : -rise));
      // Each arm runs from its pivot toward the target, over -len..0 on the +z side and 0..len on
      // the -z side.
      float inner = side > 0 ? -len : 0f, outer = side > 0 ? 0f : len;
      FxDraw.box(solid, pose.last(), -0.12f, -0.12f, inner, 0.12f, 0.12f, outer, iron, light, OverlayTexture.NO_OVERLAY);
      // The gold grip sits at the arm's far end, nearest the target.
      float tip = -side * len;
      FxDraw.box(solid, pose.last(), -0.4f, -0.11f, tip - 0.13f, 0.4f, 0.11f, tip + 0.13f, gold, light, OverlayTexture.NO_OVERLAY);
      pose.popPose();
    }
  }

  /** One chute: a flickering column of molten metal between two points. */
  private void pour(PoseStack pose, MultiBufferSource buffers, Vec3 skyRel, Vec3 molteRel, float time) {
    VertexConsumer vc = buffers.getBuffer(ModRenderTypes.BEAM);
    // The matrix is taken once; the chute points are already relative to the entity.
    Matrix4f mat = pose.last().pose();
    int segs = 18;
    for (int k = 0; k < segs; k++) {
      float t0 = (float) k / segs, t1 = (float) (k + 1) / segs;
      Vec3 a = skyRel.lerp(molteRel, t0), b = skyRel.lerp(molteRel, t1);
      // Brightness varies from 0.4 to 1.0, and the -k × 1.3 term makes the waves travel along the
      // chute.
      float flow = 0.7f + 0.3f * Mth.sin(time * 0.9f - k * 1.3f);
      float width = 0.32f;
      // A wide orange ribbon with a hotter core 45% as wide.
      ribbon(vc, mat, a, b, width, 1f, 0.55f * flow + 0.25f, 0.12f, 0.9f);
      ribbon(vc, mat, a, b, width * 0.45f, 1f, 0.95f, 0.6f, 0.9f);
    }
  }

  /**
   * The star's beam: three nested translucent tubes with a shifting hue,
   * and two bright core ribbons along its axis.
   */
  private void starBeam(PoseStack pose, MultiBufferSource buffers, Vec3 origin, float time, int ticks) {
    VertexConsumer vc = buffers.getBuffer(ModRenderTypes.BEAM);
    Matrix4f m = pose.last().pose();
    double cy = 164.5, cz = NidavellirRealm.STAR.z;
    // The beam runs along +X from eight blocks past the star to world x 102, at the star's z and
    // height 164.5.
    double startX = NidavellirRealm.STAR.x + 9 - 1, endX = 102;
    // The beam extends to full length over its first eight ticks.
    float travel = Math.min(1f, ticks / 8f);
    double tipX = startX + (endX - startX) * travel;
    float pulse = 1f + 0.08f * Mth.sin(time * 1.3f);
    int sides = 18, lens = 40;
    // Three nested shells: {radius, alpha}.
    float maxR = 5.0f;
    // Shell radii before the pulse are 5, 3.9 and 2.5; the inner ones are more opaque.
    float[][] layers = {{maxR, 0.28f}, {maxR * 0.78f, 0.38f}, {maxR * 0.5f, 0.50f}};
    for (float[] layer : layers) {
      float radius = layer[0] * pulse;
      for (int seg = 0; seg < lens; seg++) {
        // Segments split the current length, so the 40 segments stretch as the beam extends.
        double x0 = startX + (tipX - startX) * seg / lens;
        double x1 = startX + (tipX - startX) * (seg + 1) / lens;
        for (int side = 0; side < sides; side++) {
          float a0 = 6.2831855f * side / sides;
          float a1 = 6.2831855f * (side + 1) / sides;
          // Colours are taken at seg and seg + 1, so the hue blends along the length of each quad.
          float[] c0 = cosmic(time, seg, side, layer[1]);
          float[] c1 = cosmic(time, seg + 1, side, layer[1]);
          Vec3 p00 = new Vec3(x0, cy + Mth.sin(a0) * radius, cz + Mth.cos(a0) * radius).subtract(origin);
          Vec3 p01 = new Vec3(x0, cy + Mth.sin(a1) * radius, cz + Mth.cos(a1) * radius).subtract(origin);
          Vec3 p10 = new Vec3(x1, cy + Mth.sin(a0) * radius, cz + Mth.cos(a0) * radius).subtract(origin);
          Vec3 p11 = new Vec3(x1, cy + Mth.sin(a1) * radius, cz + Mth.cos(a1) * radius).subtract(origin);
          quad(vc, m, p00, p10, p11, p01, c0, c1);
        }
      }
    }
    // Two hot cores along the axis.
    Vec3 a = new Vec3(startX, cy, cz).subtract(origin);
    Vec3 b = new Vec3(tipX, cy, cz).subtract(origin);
    ribbon(vc, m, a, b, 1.4f * pulse, 0.85f, 0.92f, 1f, 0.60f);
    ribbon(vc, m, a, b, 0.6f * pulse, 1f, 1f, 1f, 0.95f);
  }

  /** Shifting beam colour for one ring vertex, flowing along the beam over time. */
  private static float[] cosmic(float time, int seg, int side, float alpha) {
    // Subtracting time moves the colour bands toward higher segments, so the pattern flows down
    // the beam.
    float u = seg * 0.35f - time * 0.6f + side * 0.9f;
    float hue = 0.55f + 0.20f * Mth.sin(u * 0.5f) + 0.08f * Mth.sin(side * 1.7f + time * 0.05f);
    // The double modulo keeps the hue in [0,1) even for negative input; -0.2 becomes 0.8.
    int rgb = Mth.hsvToRgb((hue % 1f + 1f) % 1f, 0.65f, 1f);
    float band = 0.75f + 0.25f * Mth.sin(u * 2.3f);
    // Unpacks the 8-bit channels and dims them by band, which ranges from 0.5 to 1.0.
    return new float[]{((rgb >> 16) & 0xff) / 255f * band, ((rgb >> 8) & 0xff) / 255f * band, (rgb & 0xff) / 255f * band, alpha};
  }

  /**
   * Eight vertices: the corners in order, then the same corners with reversed winding. Corners a
   * and d take c0; b and c take c1.
   */
  private static void quad(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, Vec3 c, Vec3 d, float[] c0, float[] c1) {
    Vec3[] pts = {a, b, c, d};
    float[][] cols = {c0, c1, c1, c0};
    for (int i : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
      vc.addVertex(m, (float) pts[i].x, (float) pts[i].y, (float) pts[i].z)
          .setColor(cols[i][0], cols[i][1], cols[i][2], cols[i][3]);
    }
  }

  private static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float hw,
                             float r, float g, float bl, float alpha) {
    // When the direction is nearly vertical, X is used instead of Y as the reference, so the cross
    // product does not collapse.
    Vec3 d = b.subtract(a).normalize();
    Vec3 up = Math.abs(d.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
    Vec3 s1 = d.cross(up).normalize().scale(hw);
    // s1 and s2 are perpendicular to the axis and to each other, so the ribbon is two crossed
    // strips of half-width hw.
    Vec3 s2 = d.cross(s1).normalize().scale(hw);
    for (Vec3 s : new Vec3[]{s1, s2}) {
      Vec3[] p = {a.subtract(s), b.subtract(s), b.add(s), a.add(s)};
      for (int i : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
        vc.addVertex(m, (float) p[i].x, (float) p[i].y, (float) p[i].z).setColor(r, g, bl, alpha);
      }
    }
  }

  private void mold(PoseStack pose, MultiBufferSource buffers, ForgeEntity forge, float partial, int light) {
    // An idle forge draws no mold at all.
    if (!forge.isBusy()) {
      return;
    }
    // During POUR this ramps from 0 to 1 over 80 ticks, holds at 1 through BEAM, and falls back to
    // 0 over 200 ticks of COOL; for example tick 40 of POUR gives 0.5, and tick 50 of COOL gives
    // 0.75.
    float cooled = switch (forge.phase()) {
      case POUR -> Math.min(1f, (forge.ticks() + partial) / 80f);
      case BEAM -> 1f;
      case COOL -> 1f - Math.min(1f, (forge.ticks() + partial) / 200f);
      default -> 0f;
    };
    VertexConsumer vc = buffers.getBuffer(RenderType.entitySolid(WHITE));
    float[] iron = {0.22f, 0.22f, 0.25f, 1f};
    FxDraw.box(vc, pose.last(), -0.7f, 0f, -0.7f, 0.7f, 0.45f, 0.7f, iron, light, OverlayTexture.NO_OVERLAY);
    if (cooled > 0) {
      VertexConsumer glow = buffers.getBuffer(RenderType.eyes(WHITE));
      // Shifts toward yellow and turns opaque as the value rises: 1 gives (1, 0.85, 0.4, 1) and
      // 0.5 gives (1, 0.6, 0.175, 0.5). The glow face sits just above the iron top.
      float[] c = {1f, 0.35f + 0.5f * cooled, 0.1f + 0.3f * cooled * cooled, cooled};
      FxDraw.box(glow, pose.last(), -0.55f, 0.4f, -0.55f, 0.55f, 0.47f, 0.55f, c, 15728880, OverlayTexture.NO_OVERLAY);
    }
  }

  @Override
  public ResourceLocation getTextureLocation(ForgeEntity entity) {
    // Every part picks its own render type, so this texture only serves the base renderer.
    return WHITE;
  }
}
