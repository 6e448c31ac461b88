/*
 * Defines and animates a large figure on a 128 by 96 texture: a body with a robe child, a head
 * carrying crown and beard boxes, a right arm carrying a two-box trident, plus a left arm and two
 * legs, with head and limbs all on the root. setupAnim first sets the head look angles, then picks
 * leg motion by state.isInWater, applies idle arm motion, and finally lets state.mode 1 or 2
 * override arms, head or body. Time is taken straight from ageInTicks with no seed offset.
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

public class DrownedKingModel<T extends Entity> extends StateModel<T> {
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart robe;

    public DrownedKingModel(ModelPart root) {
        super(root);
        this.body = root.m_171324_("body");
        // The robe is fetched from the body because createLayer defines it there, so it sways in
        // water on top of any body pitch.
        this.robe = this.body.m_171324_("robe");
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
                        .m_171481_(-7.0F, -22.0F, -4.0F, 14.0F, 22.0F, 8.0F),
                PartPose.m_171419_(0.0F, 2.0F, 0.0F));
        body.m_171599_("robe", CubeListBuilder.m_171558_().m_171514_(0, 30)
                        .m_171481_(-7.5F, -2.0F, -4.5F, 15.0F, 12.0F, 9.0F),
                PartPose.f_171404_);

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(44, 0)
                        .m_171481_(-5.0F, -10.0F, -5.0F, 10.0F, 10.0F, 10.0F),
                PartPose.m_171419_(0.0F, -20.0F, 0.0F));
        head.m_171599_("crown", CubeListBuilder.m_171558_().m_171514_(84, 0)
                        .m_171481_(-5.5F, -14.0F, -5.5F, 11.0F, 4.0F, 11.0F),
                PartPose.f_171404_);
        head.m_171599_("beard", CubeListBuilder.m_171558_().m_171514_(48, 47)
                        .m_171481_(-4.0F, -3.0F, -5.6F, 8.0F, 8.0F, 1.0F),
                PartPose.f_171404_);

        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(88, 15)
                        .m_171481_(-3.0F, -2.0F, -2.5F, 5.0F, 24.0F, 5.0F),
                PartPose.m_171419_(-9.5F, -17.0F, 0.0F));
        // Placed at y=20 near the bottom of the 24-tall arm, the 22-long shaft spans z -11 to 11
        // and a 5-wide head box sits past it at z -15 to -11; as a child it moves with every
        // right-arm pose.
        rightArm.m_171599_("trident", CubeListBuilder.m_171558_().m_171514_(0, 51)
                        .m_171481_(-1.0F, -0.5F, -11.0F, 1.0F, 1.0F, 22.0F)
                        .m_171514_(48, 56).m_171481_(-3.0F, -0.5F, -15.0F, 5.0F, 1.0F, 4.0F),
                PartPose.m_171419_(-0.5F, 20.0F, 0.0F));

        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(108, 15)
                        .m_171481_(-2.0F, -2.0F, -2.5F, 5.0F, 24.0F, 5.0F),
                PartPose.m_171419_(9.5F, -17.0F, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(48, 20)
                        .m_171481_(-2.5F, 0.0F, -2.5F, 5.0F, 22.0F, 5.0F),
                PartPose.m_171419_(-3.5F, 2.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(68, 20)
                        .m_171481_(-2.5F, 0.0F, -2.5F, 5.0F, 22.0F, 5.0F),
                PartPose.m_171419_(3.5F, 2.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 128, 96);
    }

    @Override
    public void setupAnim(HorrorRenderState state) {
        super.setupAnim(state);
        // With no seed term, every sine below depends only on ageInTicks and walk position.
        float t = state.ageInTicks;
        head.f_104204_ = state.yRot * 0.017453292F;
        head.f_104203_ = state.xRot * 0.017453292F;
        float walk = state.walkAnimationPos;
        // The clamp caps leg and arm swing at the speed-1 amplitude however fast the entity moves.
        float speed = Math.min(1.0F, state.walkAnimationSpeed);
        boolean swimming = state.isInWater;

        // In water the legs ignore walking and kick slowly in opposition: sin(t * 0.08) repeats
        // about every 78.5 ticks, 2pi/0.08, within plus or minus 0.25, and the robe swings 0.15
        // plus or minus 0.1; on land the robe is left as it is.
        if (swimming) {
            rightLeg.f_104203_ = Mth.m_14031_(t * 0.08F) * 0.25F;
            leftLeg.f_104203_ = -Mth.m_14031_(t * 0.08F) * 0.25F;
            robe.f_104203_ = 0.15F + Mth.m_14031_(t * 0.1F) * 0.1F;
        } else {
            // walk * 0.4 gives a slower stride than the 0.6 the hunter model uses, with legs
            // within plus or minus 0.6.
            rightLeg.f_104203_ = Mth.m_14089_(walk * 0.4F) * 0.6F * speed;
            leftLeg.f_104203_ = Mth.m_14089_(walk * 0.4F + 3.1415927F) * 0.6F * speed;
        }

        // The right arm, and the trident with it, stays forward at -0.35 with a 0.05 sway whether
        // walking or not, while the left arm swings with the stride plus its own 0.06 idle sway.
        rightArm.f_104203_ = -0.35F + Mth.m_14031_(t * 0.05F) * 0.05F;
        leftArm.f_104203_ = Mth.m_14089_(walk * 0.4F) * 0.4F * speed + Mth.m_14031_(t * 0.06F) * 0.06F;
        leftArm.f_104205_ = -0.12F;

        // Mode 1 replaces both arm pitches with -2.8 radians, about -160 degrees, and tilts the
        // head to -0.5; mode 2 swings the right arm around -1.2 by plus or minus 0.3 and pitches
        // the body 0.15; other modes keep the idle pose above.
        if (state.mode == 1) {
            rightArm.f_104203_ = -2.8F;
            leftArm.f_104203_ = -2.8F;
            head.f_104203_ = -0.5F;
        } else if (state.mode == 2) {
            rightArm.f_104203_ = -1.2F + Mth.m_14031_(t * 0.2F) * 0.3F;
            body.f_104203_ = 0.15F;
        }
    }
}
