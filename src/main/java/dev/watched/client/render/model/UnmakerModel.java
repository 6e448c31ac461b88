/*
 * Builds and animates a tall shrouded figure from one rig used two ways. build(false) gives the
 * full 128x64 mesh, and build(true) gives a 64x64 layer in which every part except the face has no
 * cubes. Both layers declare the same part names and pivots, so the constructor finds the same
 * parts in either and setupAnim poses them the same way. The arms, neck and head hang from the
 * body and the legs from the root. setupAnim switches from an idle sway to a reaching pose when
 * state.mode is 2.
 */
package dev.watched.client.render.model;

import dev.watched.client.render.HorrorRenderState;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** Tall shrouded figure; the face layer keeps the same rig but builds only the face cube. */
public class UnmakerModel<T extends Entity> extends StateModel<T> {
  private final ModelPart body;
  private final ModelPart neck;
  private final ModelPart head;
  private final ModelPart rightArm;
  private final ModelPart leftArm;
  private final ModelPart rightLeg;
  private final ModelPart leftLeg;

  public UnmakerModel(ModelPart root) {
    super(root, RenderType::m_110473_);
    this.body = root.m_171324_("body");
    this.neck = body.m_171324_("neck");
    this.head = neck.m_171324_("head");
    this.rightArm = body.m_171324_("right_arm");
    this.leftArm = body.m_171324_("left_arm");
    this.rightLeg = root.m_171324_("right_leg");
    this.leftLeg = root.m_171324_("left_leg");
  }

  public static LayerDefinition createLayer() {
    return build(false);
  }

  public static LayerDefinition createFaceLayer() {
    return build(true);
  }

  private static LayerDefinition build(boolean faceOnly) {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.m_171576_();
    // One empty builder is shared by every part that carries no cubes, body included in both
    // layers, so the body's pose moves the shroud, skirt, neck and arms without drawing anything
    // itself.
    CubeListBuilder none = CubeListBuilder.m_171558_();
    PartDefinition body = root.m_171599_("body", none, PartPose.m_171419_(0f, -4f, 0f));
    body.m_171599_(
        "shroud",
        faceOnly
            ? none
            : CubeListBuilder.m_171558_().m_171514_(0, 18).m_171481_(-5f, -34f, -3f, 10f, 34f, 6f),
        PartPose.f_171404_);
    body.m_171599_(
        "skirt",
        faceOnly
            ? none
            : CubeListBuilder.m_171558_().m_171514_(32, 18).m_171481_(-6f, 0f, -3.5f, 12f, 16f, 7f),
        PartPose.f_171404_);
    // The neck pivot at y -34 sits on top of the shroud, which spans y -34 to 0 from the body
    // pivot, and the head pivot is 6 above the neck pivot.
    PartDefinition neck =
        body.m_171599_(
            "neck",
            faceOnly
                ? none
                : CubeListBuilder.m_171558_().m_171514_(56, 0).m_171481_(-1f, -7f, -1f, 2f, 7f, 2f),
            PartPose.m_171419_(0f, -34f, 0f));
    PartDefinition head =
        neck.m_171599_(
            "head",
            faceOnly
                ? none
                : CubeListBuilder.m_171558_().m_171514_(26, 0).m_171481_(-4.5f, -10f, -2f, 9f, 10f, 6f),
            PartPose.m_171419_(0f, -6f, 0f));
    // The face is the only part built in both layers; in the face layer its z range moves from
    // -3..-2 to -3.05..-2.05, 0.05 in front of the full layer's face cube.
    head.m_171599_(
        "face",
        CubeListBuilder.m_171558_()
            .m_171514_(7, 7)
            .m_171481_(-4f, -9f, faceOnly ? -3.05f : -3f, 8f, 8f, 1f),
        PartPose.f_171404_);
    // Arms pivot near the shroud top and are 40 long; each hand is a child placed at y 40, the
    // arm's lower end, so it follows the arm's angles.
    PartDefinition rightArm =
        body.m_171599_(
            "right_arm",
            faceOnly
                ? none
                : CubeListBuilder.m_171558_().m_171514_(72, 0).m_171481_(-1f, 0f, -1f, 2f, 40f, 2f),
            PartPose.m_171419_(-6f, -33f, 0f));
    rightArm.m_171599_(
        "right_hand",
        faceOnly
            ? none
            : CubeListBuilder.m_171558_().m_171514_(88, 0).m_171481_(-1.5f, 0f, -1f, 3f, 8f, 2f),
        PartPose.m_171419_(0f, 40f, 0f));
    PartDefinition leftArm =
        body.m_171599_(
            "left_arm",
            faceOnly
                ? none
                : CubeListBuilder.m_171558_().m_171514_(80, 0).m_171481_(-1f, 0f, -1f, 2f, 40f, 2f),
            PartPose.m_171419_(6f, -33f, 0f));
    leftArm.m_171599_(
        "left_hand",
        faceOnly
            ? none
            : CubeListBuilder.m_171558_().m_171514_(98, 0).m_171481_(-1.5f, 0f, -1f, 3f, 8f, 2f),
        PartPose.m_171419_(0f, 40f, 0f));
    // Legs are children of the root, not the body, so the body's tilt in setupAnim does not move
    // them.
    root.m_171599_(
        "right_leg",
        faceOnly
            ? none
            : CubeListBuilder.m_171558_().m_171514_(108, 0).m_171481_(-1f, 0f, -1f, 2f, 28f, 2f),
        PartPose.m_171419_(-2f, -4f, 0f));
    root.m_171599_(
        "left_leg",
        faceOnly
            ? none
            : CubeListBuilder.m_171558_().m_171514_(116, 0).m_171481_(-1f, 0f, -1f, 2f, 28f, 2f),
        PartPose.m_171419_(2f, -4f, 0f));
    // The two layers use different texture sizes, so UV coordinates in the face layer refer to a
    // 64x64 texture and those in the full layer to a 128x64 one.
    return faceOnly
        ? LayerDefinition.m_171565_(mesh, 64, 64)
        : LayerDefinition.m_171565_(mesh, 128, 64);
  }

  @Override
  public void setupAnim(HorrorRenderState state) {
    super.setupAnim(state);
    float t = state.ageInTicks + state.seed * 200f;
    // Mode 2 is the only mode that changes the pose; every other value gets the idle sway.
    boolean catching = state.mode == 2;

    head.f_104205_ = Mth.m_14031_(t * 0.02f) * 0.35f + 0.12f;
    // Head pitch follows state.xRot through the pi/180 factor at 60 percent, plus 0.55 when
    // catching; xRot 30 gives about 0.314, or 0.864 while catching.
    head.f_104203_ = state.xRot * 0.017453292f * 0.6f + (catching ? 0.55f : 0f);
    head.f_104204_ = state.yRot * 0.017453292f * 0.3f;
    // The conditional binds loosest, so the sine term belongs only to the non-catching branch:
    // catching fixes the neck at 0.5, otherwise it is 0.08 plus a term scaled by 0.04.
    neck.f_104203_ = catching ? 0.5f : 0.08f + Mth.m_14031_(t * 0.013f) * 0.04f;
    body.f_104205_ = Mth.m_14031_(t * 0.011f) * 0.03f;
    body.f_104203_ = catching ? 0.3f : 0.05f;

    // Both branches assign the same four arm angles, so switching modes never leaves a value from
    // the other branch behind.
    if (catching) {
      rightArm.f_104203_ = -1.25f + Mth.m_14031_(t * 0.4f) * 0.05f;
      leftArm.f_104203_ = -1.3f + Mth.m_14089_(t * 0.4f) * 0.05f;
      rightArm.f_104205_ = 0.18f;
      leftArm.f_104205_ = -0.18f;
    } else {
      rightArm.f_104203_ = Mth.m_14031_(t * 0.05f) * 0.04f;
      leftArm.f_104203_ = Mth.m_14031_(t * 0.05f + 1.7f) * 0.04f;
      rightArm.f_104205_ = 0.05f + Mth.m_14031_(t * 0.03f) * 0.02f;
      leftArm.f_104205_ = -0.05f - Mth.m_14031_(t * 0.03f) * 0.02f;
    }
    // Legs are set to 0 in every mode, so the walk values in the state never swing them.
    rightLeg.f_104203_ = 0f;
    leftLeg.f_104203_ = 0f;
  }
}
