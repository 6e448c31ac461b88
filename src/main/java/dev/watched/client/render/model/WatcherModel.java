/*
 * Builds and animates a tall thin figure. createLayer makes a 64x64 mesh whose body carries spines
 * and two extra limbs and whose head carries a mouth plane. setupAnim aims the head from
 * state.yRot and state.xRot and swings legs and arms from the walk position and speed. It also
 * toggles the mouth and extras from state.smiling and state.trueForm. Mode 4 switches to a
 * forward-reaching hunting pose, and state.climbing then overrides arm pitch in any mode.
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

/** Tall thin figure with long limbs and extra parts shown in its true form. */
public class WatcherModel<T extends Entity> extends StateModel<T> {
  private final ModelPart body;
  private final ModelPart head;
  private final ModelPart mouth;
  private final ModelPart rightArm;
  private final ModelPart leftArm;
  private final ModelPart rightLeg;
  private final ModelPart leftLeg;
  private final ModelPart spines;
  private final ModelPart rightExtra;
  private final ModelPart leftExtra;

  public WatcherModel(ModelPart root) {
    super(root, RenderType::m_110473_);
    this.body = root.m_171324_("body");
    this.head = root.m_171324_("head");
    this.mouth = head.m_171324_("mouth");
    this.rightArm = root.m_171324_("right_arm");
    this.leftArm = root.m_171324_("left_arm");
    this.rightLeg = root.m_171324_("right_leg");
    this.leftLeg = root.m_171324_("left_leg");
    // spines and both extras are fetched from body, matching createLayer, so they tilt with the
    // body in the hunting pose.
    this.spines = body.m_171324_("spines");
    this.rightExtra = body.m_171324_("right_extra");
    this.leftExtra = body.m_171324_("left_extra");
  }

  public static LayerDefinition createLayer() {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.m_171576_();
    PartDefinition body =
        root.m_171599_(
            "body",
            CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4f, -16f, -2f, 8f, 16f, 4f),
            PartPose.m_171419_(0f, -2f, 0f));
    PartDefinition head =
        root.m_171599_(
            "head",
            CubeListBuilder.m_171558_().m_171514_(24, 0).m_171481_(-3.5f, -9f, -3.5f, 7f, 9f, 7f),
            PartPose.m_171419_(0f, -18f, 0f));
    // The mouth is a zero-depth 6 by 2 plane at z -3.6, just in front of the head's front face at
    // z -3.5.
    head.m_171599_(
        "mouth",
        CubeListBuilder.m_171558_().m_171514_(52, 0).m_171481_(-3f, -3.5f, -3.6f, 6f, 2f, 0f),
        PartPose.f_171404_);

    PartDefinition rightArm =
        root.m_171599_(
            "right_arm",
            CubeListBuilder.m_171558_().m_171514_(24, 24).m_171481_(-1f, 0f, -1f, 2f, 30f, 2f),
            PartPose.m_171419_(-5f, -17f, 0f));
    rightArm.m_171599_(
        "right_hand",
        CubeListBuilder.m_171558_().m_171514_(40, 24).m_171481_(-1.5f, 0f, -1.5f, 3f, 6f, 3f),
        PartPose.m_171419_(0f, 30f, 0f));
    PartDefinition leftArm =
        root.m_171599_(
            "left_arm",
            CubeListBuilder.m_171558_().m_171514_(32, 24).m_171481_(-1f, 0f, -1f, 2f, 30f, 2f),
            PartPose.m_171419_(5f, -17f, 0f));
    leftArm.m_171599_(
        "left_hand",
        CubeListBuilder.m_171558_().m_171514_(40, 33).m_171481_(-1.5f, 0f, -1.5f, 3f, 6f, 3f),
        PartPose.m_171419_(0f, 30f, 0f));

    root.m_171599_(
        "right_leg",
        CubeListBuilder.m_171558_().m_171514_(0, 20).m_171481_(-1.5f, 0f, -1.5f, 3f, 26f, 3f),
        PartPose.m_171419_(-2f, -2f, 0f));
    root.m_171599_(
        "left_leg",
        CubeListBuilder.m_171558_().m_171514_(12, 20).m_171481_(-1.5f, 0f, -1.5f, 3f, 26f, 3f),
        PartPose.m_171419_(2f, -2f, 0f));

    // Extra parts are parented to the body and only shown in the true form.
    body.m_171599_(
        "spines",
        CubeListBuilder.m_171558_()
            .m_171514_(52, 8)
            .m_171481_(-0.5f, -15f, 2f, 1f, 3f, 3f)
            .m_171514_(52, 8)
            .m_171481_(-0.5f, -10f, 2f, 1f, 3f, 3f)
            .m_171514_(52, 8)
            .m_171481_(-0.5f, -5f, 2f, 1f, 3f, 3f),
        PartPose.f_171404_);
    // The three spine cubes above share UV (52,8) and span z 2 to 5, behind the body's back face
    // at z 2; the extras are 20-long limbs pivoting from the upper back at x -3 and 3.
    body.m_171599_(
        "right_extra",
        CubeListBuilder.m_171558_().m_171514_(52, 20).m_171481_(-1f, 0f, -1f, 2f, 20f, 2f),
        PartPose.m_171419_(-3f, -13f, 1.5f));
    body.m_171599_(
        "left_extra",
        CubeListBuilder.m_171558_().m_171514_(52, 20).m_171481_(-1f, 0f, -1f, 2f, 20f, 2f),
        PartPose.m_171419_(3f, -13f, 1.5f));
    return LayerDefinition.m_171565_(mesh, 64, 64);
  }

  @Override
  public void setupAnim(HorrorRenderState state) {
    super.setupAnim(state);
    // Adding seed times 100 shifts each entity along its timeline, so entities of equal age but
    // different seeds sway out of step; seed 0.5 adds 50 ticks.
    float t = state.ageInTicks + state.seed * 100f;
    head.f_104204_ = state.yRot * 0.017453292f;
    head.f_104203_ = state.xRot * 0.017453292f;
    boolean hunting = state.mode == 4;
    // Any speed below 0.05 counts as still, and so does any state with still set, since StateModel
    // zeroes the speed then.
    boolean still = state.walkAnimationSpeed < 0.05f;

    // This head angle is assigned only outside hunting while still; otherwise it keeps its value
    // from the base setupAnim.
    if (!hunting && still) {
      head.f_104205_ = Mth.m_14031_(t * 0.025f) * 0.28f;
    }
    // The mouth is on while the figure smiles or is in its true form; the spines and extras follow
    // trueForm alone.
    mouth.f_104207_ = state.smiling || state.trueForm;
    spines.f_104207_ = state.trueForm;
    rightExtra.f_104207_ = state.trueForm;
    leftExtra.f_104207_ = state.trueForm;

    float walk = state.walkAnimationPos;
    // Speed is capped at 1 so faster movement does not enlarge the swing: speed 1.6 poses like 1,
    // and 0 gives no swing.
    float speed = Math.min(1f, state.walkAnimationSpeed);
    rightLeg.f_104203_ = Mth.m_14089_(walk * 0.45f) * 0.9f * speed;
    // Adding 3.1415927 (pi) to the left leg's argument puts it half a cycle from the right leg.
    leftLeg.f_104203_ = Mth.m_14089_(walk * 0.45f + 3.1415927f) * 0.9f * speed;
    // head.f_104202_ and the extras' angles are assigned only in this hunting branch.
    if (hunting) {
      // Hunting stance: arms reach forward.
      rightArm.f_104203_ = -1.25f + Mth.m_14031_(t * 0.3f) * 0.15f;
      leftArm.f_104203_ = -1.35f + Mth.m_14089_(t * 0.3f) * 0.15f;
      rightArm.f_104205_ = 0.15f;
      leftArm.f_104205_ = -0.15f;
      body.f_104203_ = 0.35f;
      head.f_104202_ = -3f;
      rightExtra.f_104203_ = -0.9f + Mth.m_14031_(t * 0.5f) * 0.3f;
      leftExtra.f_104203_ = -0.9f + Mth.m_14089_(t * 0.5f) * 0.3f;
      rightExtra.f_104205_ = 0.6f;
      leftExtra.f_104205_ = -0.6f;
    } else {
      // Each arm takes the opposite leg's phase at a third of the leg amplitude (0.3 against 0.9),
      // so arms and legs swing crosswise.
      rightArm.f_104203_ = Mth.m_14089_(walk * 0.45f + 3.1415927f) * 0.3f * speed;
      leftArm.f_104203_ = Mth.m_14089_(walk * 0.45f) * 0.3f * speed;
      rightArm.f_104205_ = 0.04f + Mth.m_14031_(t * 0.03f) * 0.02f;
      leftArm.f_104205_ = -0.04f - Mth.m_14031_(t * 0.03f) * 0.02f;
    }
    // Climbing runs last and replaces only the arms' f_104203_ values set above, hunting ones
    // included; their f_104205_ values stay as the branch left them.
    if (state.climbing) {
      rightArm.f_104203_ = -2.6f + Mth.m_14031_(t * 0.6f) * 0.4f;
      leftArm.f_104203_ = -2.6f + Mth.m_14089_(t * 0.6f) * 0.4f;
    }
  }
}
