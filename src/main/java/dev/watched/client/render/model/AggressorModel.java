/*
 * Builds and animates a humanoid mesh on a 128 by 64 texture, where the body carries the head, a
 * taller alternate head and both arms, and the legs hang from the root. createLayer defines the
 * geometry, and the constructor fetches the same parts by name, so names in both places must
 * match. Each frame setupAnim reads the shared HorrorRenderState: rage decides which head flag is
 * set and how the long head is scaled, mode picks walking, asking or chasing poses, and a positive
 * f_102608_ adds an arm offset last. m_6002_ chains the root, body and chosen arm transforms onto
 * a PoseStack.
 */
package dev.watched.client.render.model;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.watched.client.render.HorrorRenderState;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;

public class AggressorModel<T extends Entity> extends StateModel<T> implements ArmedModel {
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart longHead;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public AggressorModel(ModelPart root) {
        super(root);
        this.body = root.m_171324_("body");
        this.head = body.m_171324_("head");
        this.longHead = body.m_171324_("long_head");
        this.rightArm = body.m_171324_("right_arm");
        this.leftArm = body.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Head, long_head and both arms are added as children of this body part, so any pitch
        // given to the body in setupAnim also tilts them, while the legs on the root stay upright.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(64, 0)
                        .m_171481_(-5.0F, 0.0F, -3.0F, 10.0F, 16.0F, 6.0F),
                PartPose.m_171419_(0.0F, -6.0F, 0.0F));

        body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.f_171404_);

        // The box runs 22 units tall, from -15 to 7, and is moved 2 units along z, so it sticks
        // out well past the 8-tall normal head; setupAnim rescales it further with rage.
        body.m_171599_("long_head", CubeListBuilder.m_171558_().m_171514_(32, 0)
                        .m_171481_(-4.0F, -15.0F, -4.0F, 8.0F, 22.0F, 8.0F),
                PartPose.m_171419_(0.0F, 0.0F, -2.0F));

        body.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(96, 0)
                        .m_171481_(-2.0F, -1.0F, -2.0F, 4.0F, 18.0F, 4.0F),
                PartPose.m_171419_(-7.0F, 1.0F, 0.0F));

        body.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(112, 0)
                        .m_171481_(-2.0F, -1.0F, -2.0F, 4.0F, 18.0F, 4.0F),
                PartPose.m_171419_(7.0F, 1.0F, 0.0F));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 32)
                        .m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 14.0F, 4.0F),
                PartPose.m_171419_(-2.5F, 10.0F, 0.0F));

        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 32)
                        .m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 14.0F, 4.0F),
                PartPose.m_171419_(2.5F, 10.0F, 0.0F));

        // The UV origins above fit this sheet: the left arm at u=112 needs 2*(4+4)=16 columns,
        // ending exactly at 128.
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public void setupAnim(HorrorRenderState state) {
        super.setupAnim(state);
        // Adding seed*100 shifts the time fed to every sine below, so entities with different
        // seeds reach their twitch peaks at different moments; a seed of 0.3 shifts them by 30
        // ticks.
        float t = state.ageInTicks + state.seed * 100.0F;
        float walk = state.walkAnimationPos * 0.6662F;
        float amount = state.walkAnimationSpeed;
        float rage = state.rage;
        boolean chasing = state.mode == 3;
        boolean asking = state.mode == 1 || state.mode == 2;

        head.f_104207_ = rage < 0.05F;
        longHead.f_104207_ = !head.f_104207_;
        // 0.017453292 is pi/180, turning the state's degree angles into the radians ModelPart
        // rotations use.
        head.f_104204_ = state.yRot * 0.017453292F;
        head.f_104203_ = state.xRot * 0.017453292F;
        head.f_104205_ = state.tremble * (0.25F + Mth.m_14031_(t * 0.35F) * 0.05F);
        // The product of two sines at unrelated rates tops 0.85 only briefly, when both are near
        // +1 or both near -1, so the extra 0.3 * tremble yaw shows up as a rare jerk rather than a
        // steady offset.
        if (state.tremble > 0.0F && Mth.m_14031_(t * 2.3F) * Mth.m_14031_(t * 0.37F) > 0.85F) {
            head.f_104204_ += 0.3F * state.tremble;
        }
        longHead.f_104204_ = state.yRot * 0.017453292F * 0.5F;
        longHead.f_104203_ = state.xRot * 0.017453292F * 0.3F - 0.05F;
        // At rage 0 this factor is 0.4 and the two set below stay 1.0; at rage 1 it rises to 1.25
        // with a 0.035 wobble while the other two drop to 0.8, so the long head stretches and
        // thins as rage grows.
        longHead.f_233554_ = 0.4F + rage * 0.85F + Mth.m_14031_(t * 1.9F) * 0.035F * rage;
        longHead.f_233553_ = 1.0F - rage * 0.2F;
        longHead.f_233555_ = 1.0F - rage * 0.2F;
        longHead.f_104205_ = Mth.m_14031_(t * 0.9F) * 0.08F * rage;
        // Same rare-spike pattern as the head twitch with a looser 0.7 threshold; the 0.4 * rage
        // jump is zero when rage is zero.
        if (Mth.m_14031_(t * 7.3F) * Mth.m_14031_(t * 1.1F) > 0.7F) {
            longHead.f_104205_ += 0.4F * rage;
        }

        // With amount 1 the legs swing within plus or minus 1.7 while chasing and 1.2 otherwise.
        float legSwing = chasing ? 1.7F : 1.2F;
        rightLeg.f_104203_ = Mth.m_14089_(walk) * legSwing * amount;
        // Adding pi puts the left leg half a cycle behind the right, and each arm takes the phase
        // of the opposite leg at 0.7 of the amplitude.
        leftLeg.f_104203_ = Mth.m_14089_(walk + 3.1415927F) * legSwing * amount;
        rightArm.f_104203_ = Mth.m_14089_(walk + 3.1415927F) * 0.7F * amount;
        leftArm.f_104203_ = Mth.m_14089_(walk) * 0.7F * amount;
        rightArm.f_104205_ = 0.04F;
        leftArm.f_104205_ = -0.04F;

        // Modes 1 and 2 replace only the right arm with a held-up pose at -1.3 whose shake starts
        // at 0.02 and grows by up to 0.08 with tremble; the left arm keeps its walking swing.
        if (asking) {
            float shake = 0.02F + state.tremble * 0.08F;
            rightArm.f_104203_ = -1.3F + Mth.m_14031_(t * 2.9F) * shake;
            rightArm.f_104204_ = -0.15F;
            rightArm.f_104205_ = Mth.m_14089_(t * 3.3F) * shake;
        }
        if (chasing) {
            body.f_104203_ = 0.35F * rage;
            rightArm.f_104203_ = -1.45F + Mth.m_14089_(walk) * 0.5F * amount;
            leftArm.f_104203_ = -1.45F - Mth.m_14089_(walk) * 0.5F * amount;
            rightArm.f_104205_ = 0.25F;
            leftArm.f_104205_ = -0.25F;
            longHead.f_104203_ -= body.f_104203_;
        }
        // Applied last so it adds onto whichever pose was chosen above; sin(f * pi) rises from 0
        // to 1 at f = 0.5 and back to 0 at f = 1, so at 0.5 the right arm's pitch drops by 1.1 and
        // the left's by 0.9.
        if (this.f_102608_ > 0.0F) {
            float swing = Mth.m_14031_(this.f_102608_ * 3.1415927F);
            rightArm.f_104203_ -= swing * 1.1F;
            leftArm.f_104203_ -= swing * 0.9F;
        }
    }

    @Override
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        this.root.m_104299_(poseStack);
        this.body.m_104299_(poseStack);
        (arm == HumanoidArm.RIGHT ? rightArm : leftArm).m_104299_(poseStack);
        poseStack.m_85837_(0.0, 0.375, 0.0);
    }
}
