/*
 * Defines and animates a grinning figure. createLayer builds a 64x64-textured mesh of a body, a
 * head with a flat grin plane attached, two long arms and two legs, and the constructor picks
 * those parts out of the root by the same names. Each frame StateModel writes the entity's motion
 * into a HorrorRenderState and calls setupAnim. setupAnim sizes the grin from state.joy, turns the
 * head by state.yRot, then poses the limbs according to state.mode.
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

public class SmilingThingModel<T extends Entity> extends StateModel<T> {
  private final ModelPart body;
  private final ModelPart head;
  private final ModelPart grin;
  private final ModelPart rightArm;
  private final ModelPart leftArm;
  private final ModelPart rightLeg;
  private final ModelPart leftLeg;

  /**
   * The names looked up here must match those in createLayer; grin is fetched from head because
   * createLayer attaches it there, so it follows every head angle.
   */
  public SmilingThingModel(ModelPart root) {
    super(root, RenderType::m_110473_);
    this.body = root.m_171324_("body");
    this.head = root.m_171324_("head");
    this.grin = head.m_171324_("grin");
    this.rightArm = root.m_171324_("right_arm");
    this.leftArm = root.m_171324_("left_arm");
    this.rightLeg = root.m_171324_("right_leg");
    this.leftLeg = root.m_171324_("left_leg");
  }

  public static LayerDefinition createLayer() {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.m_171576_();
    root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3f, -12f, -1.5f, 6f, 12f, 3f), PartPose.m_171419_(0f, 4f, 0f));
    PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(18, 0).m_171481_(-5f, -11f, -4f, 10f, 11f, 8f), PartPose.m_171419_(0f, -8f, 0f));
    // The grin is a zero-depth 9 by 4 plane at z -4.05, 0.05 in front of the head cube's front
    // face at z -4, so the two surfaces do not coincide.
    head.m_171599_("grin", CubeListBuilder.m_171558_().m_171514_(0, 19).m_171481_(-4.5f, -2f, 0f, 9f, 4f, 0f), PartPose.m_171419_(0f, -3.5f, -4.05f));
    root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(16, 23).m_171481_(-1f, 0f, -1f, 2f, 26f, 2f), PartPose.m_171419_(-4f, -7f, 0f));
    root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(24, 23).m_171481_(-1f, 0f, -1f, 2f, 26f, 2f), PartPose.m_171419_(4f, -7f, 0f));
    root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 23).m_171481_(-1f, 0f, -1f, 2f, 20f, 2f), PartPose.m_171419_(-1.5f, 4f, 0f));
    root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(8, 23).m_171481_(-1f, 0f, -1f, 2f, 20f, 2f), PartPose.m_171419_(1.5f, 4f, 0f));
    return LayerDefinition.m_171565_(mesh, 64, 64);
  }

  @Override
  public void setupAnim(HorrorRenderState state) {
    super.setupAnim(state);
    float t = state.ageInTicks + state.seed * 100f;
    // joy is read on a 0 to 100 scale and clamped to 0..1: 50 gives 0.5, 150 gives 1 and -20 gives
    // 0.
    float joy = Math.max(0f, Math.min(1f, state.joy / 100f));
    // Both grin fields grow linearly with joy: at 0 they are 0.55 and 0.7, at 1 they are 1.3 and
    // 1.15, and at 0.5 both are 0.925.
    grin.f_233553_ = 0.55f + joy * 0.75f;
    grin.f_233554_ = 0.7f + joy * 0.45f;
    head.f_104204_ = state.yRot * 0.017453292f;
    // Each mode sets a different subset of angles; parts a branch leaves alone keep their values
    // from the base setupAnim, and other mode values add nothing.
    switch (state.mode) {
      case 0 -> {
        // Every mode-0 term shares the frequency t * 0.15; only the head's amplitude is scaled by
        // joy, so at joy 0 the head stops swaying on this axis while the rest still moves.
        head.f_104205_ = Mth.m_14031_(t * 0.15f) * 0.35f * joy;
        body.f_104205_ = Mth.m_14031_(t * 0.15f + 1f) * 0.1f;
        // Both arms add the same term to opposite 0.3 offsets, so they move together in one
        // direction rather than alternating.
        rightArm.f_104205_ = 0.3f + Mth.m_14031_(t * 0.15f) * 0.4f;
        leftArm.f_104205_ = -0.3f + Mth.m_14031_(t * 0.15f) * 0.4f;
        rightLeg.f_104205_ = Mth.m_14031_(t * 0.15f) * 0.08f;
        leftLeg.f_104205_ = Mth.m_14031_(t * 0.15f) * 0.08f;
      }
      case 1 -> {
        head.f_104203_ = 0.5f;
        head.f_104205_ = 0.2f;
        rightArm.f_104203_ = 0.1f;
        leftArm.f_104203_ = 0.1f;
      }
      case 2 -> {
        head.f_104205_ = Mth.m_14031_(t * 1.2f) * 0.4f;
        rightArm.f_104203_ = -2.8f + Mth.m_14031_(t * 1.5f) * 0.3f;
        leftArm.f_104203_ = -2.8f + Mth.m_14089_(t * 1.5f) * 0.3f;
      }
      case 3 -> {
        body.f_104203_ = 0.6f;
        head.f_104203_ = 0.8f;
        rightArm.f_104203_ = -0.4f;
        leftArm.f_104203_ = -0.4f;
      }
      default -> {
      }
    }
  }
}
