/*
 * Defines and animates a stooped figure on a 64 by 64 texture: the body is pitched 0.25 at rest
 * and carries cloak and lantern boxes, the head carries a mask, and the right arm carries a
 * two-box hook, while head, arms and legs hang straight from the root. The constructor fetches
 * only the parts setupAnim moves, by the names createLayer gives them. setupAnim turns the state's
 * look angles into head rotation, drives legs and cloak from walk speed clamped to 1, and chooses
 * arm, body and head poses by state.mode.
 */
package dev.watched.client.render.model;

import dev.watched.client.render.HorrorRenderState;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class AshenHunterModel<T extends Entity> extends StateModel<T> {
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart cloak;

    public AshenHunterModel(ModelPart root) {
        super(root);
        this.body = root.m_171324_("body");
        // The cloak is looked up under the body, not the root, because createLayer attaches it
        // there; it therefore also follows the body's pitch.
        this.cloak = this.body.m_171324_("cloak");
        this.head = root.m_171324_("head");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-4.0F, -14.0F, -2.0F, 8.0F, 14.0F, 4.0F),
                PartPose.m_171423_(0.0F, 8.0F, 0.0F, 0.25F, 0.0F, 0.0F));
        body.m_171599_("cloak", CubeListBuilder.m_171558_().m_171514_(0, 37)
                        .m_171481_(-4.5F, -14.0F, 2.0F, 9.0F, 18.0F, 1.0F),
                PartPose.f_171404_);
        body.m_171599_("lantern", CubeListBuilder.m_171558_().m_171514_(40, 37)
                        .m_171481_(3.5F, -3.0F, -1.5F, 3.0F, 4.0F, 3.0F),
                PartPose.f_171404_);

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(24, 0)
                        .m_171481_(-3.5F, -7.0F, -3.5F, 7.0F, 7.0F, 7.0F),
                PartPose.m_171419_(0.0F, -4.5F, -3.0F));
        head.m_171599_("mask", CubeListBuilder.m_171558_().m_171514_(24, 14)
                        .m_171481_(-3.5F, -7.0F, -4.5F, 7.0F, 7.0F, 1.0F),
                PartPose.f_171404_);

        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 14)
                        .m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 18.0F, 3.0F),
                PartPose.m_171419_(-5.5F, -3.5F, -2.0F));
        // One builder holds two boxes, a 7-long bar at y=16 and a 4-tall prong at z=-7, and as a
        // child of right_arm the hook follows every arm rotation set in setupAnim.
        rightArm.m_171599_("hook", CubeListBuilder.m_171558_().m_171514_(20, 37)
                        .m_171481_(-0.5F, 16.0F, -6.0F, 1.0F, 1.0F, 7.0F)
                        .m_171514_(36, 37).m_171481_(-0.5F, 13.0F, -7.0F, 1.0F, 4.0F, 1.0F),
                PartPose.f_171404_);

        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(52, 14)
                        .m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 18.0F, 3.0F),
                PartPose.m_171419_(5.5F, -3.5F, -2.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 18)
                        .m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 16.0F, 3.0F),
                PartPose.m_171419_(-2.0F, 8.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(12, 18)
                        .m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 16.0F, 3.0F),
                PartPose.m_171419_(2.0F, 8.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void setupAnim(HorrorRenderState state) {
        super.setupAnim(state);
        float t = state.ageInTicks + state.seed * 100.0F;
        head.f_104204_ = state.yRot * 0.017453292F;
        head.f_104203_ = state.xRot * 0.017453292F;
        float walk = state.walkAnimationPos;
        // Clamping keeps a fast mover from over-swinging: a walkAnimationSpeed of 1.6 is treated
        // as 1.0, so legs never pass plus or minus 1.0.
        float speed = Math.min(1.0F, state.walkAnimationSpeed);
        // walk * 0.6 sets the stride rate, and the pi offset on the left leg keeps the two legs in
        // opposition.
        rightLeg.f_104203_ = Mth.m_14089_(walk * 0.6F) * 1.0F * speed;
        leftLeg.f_104203_ = Mth.m_14089_(walk * 0.6F + 3.1415927F) * 1.0F * speed;
        // Cloak pitch starts at 0.1 standing still, reaches 0.5 at full speed, and sways a further
        // plus or minus 0.05 with time.
        cloak.f_104203_ = 0.1F + speed * 0.4F + Mth.m_14031_(t * 0.1F) * 0.05F;

        if (state.mode == 2) {
            // Mode 2 holds the right arm forward at -1.1 with a small 0.3 swing, fixes the left at
            // -0.6 and leans the body to 0.45.
            rightArm.f_104203_ = -1.1F + Mth.m_14089_(walk * 0.6F) * 0.3F * speed;
            leftArm.f_104203_ = -0.6F;
            body.f_104203_ = 0.45F;
        } else {
            // In the other modes each arm takes the phase of the opposite leg at half the leg
            // amplitude.
            rightArm.f_104203_ = Mth.m_14089_(walk * 0.6F + 3.1415927F) * 0.5F * speed;
            leftArm.f_104203_ = Mth.m_14089_(walk * 0.6F) * 0.5F * speed;
            // Modes 0 and 1 replace the look pitch set above with a lowered head: 0.4 with a
            // small bob.
            if (state.mode == 1 || state.mode == 0) {
                head.f_104203_ = 0.4F + Mth.m_14031_(t * 0.4F) * 0.08F;
            }
        }
    }
}
