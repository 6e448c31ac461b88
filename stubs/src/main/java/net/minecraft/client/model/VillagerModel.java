// Stand-in for Minecraft's VillagerModel: a villager-shaped tree (head with hat and nose, body with jacket, folded arms, legs).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/**
 * Extends EntityModel and renders its root itself; Minecraft's VillagerModel is a
 * HierarchicalModel that also implements HeadedModel and VillagerHeadModel, so layers can hide the
 * hat.
 */
public class VillagerModel<T extends Entity> extends EntityModel<T> {
    public final ModelPart root, head, hat, nose, body, arms, rightLeg, leftLeg;

    public VillagerModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.hat = head.m_171324_("hat");
        this.nose = head.m_171324_("nose");
        this.body = root.m_171324_("body");
        this.arms = root.m_171324_("arms");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /** Host path: the villager layer definition (64x64) registered under ModelLayers. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-4, -10, -4, 8, 10, 8), PartPose.f_171404_);
        PartDefinition hat = head.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .addBox(-4, -10, -4, 8, 10, 8, new CubeDeformation(0.5f)), PartPose.f_171404_);
        hat.m_171599_("hat_rim", CubeListBuilder.m_171558_().m_171514_(30, 47)
                .m_171481_(-8, -8, -6, 16, 16, 1), PartPose.m_171423_(0, 0, 0, -(float) Math.PI / 2, 0, 0));
        head.m_171599_("nose", CubeListBuilder.m_171558_().m_171514_(24, 0)
                .m_171481_(-1, -1, -6, 2, 4, 2), PartPose.m_171419_(0, -2, 0));
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 20)
                .m_171481_(-4, 0, -3, 8, 12, 6), PartPose.f_171404_);
        body.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(0, 38)
                .addBox(-4, 0, -3, 8, 18, 6, new CubeDeformation(0.5f)), PartPose.f_171404_);
        root.m_171599_("arms", CubeListBuilder.m_171558_().m_171514_(44, 22)
                .m_171481_(-8, -2, -2, 4, 8, 4).m_171514_(44, 22).m_171481_(4, -2, -2, 4, 8, 4)
                .m_171514_(40, 38).m_171481_(-4, 2, -2, 8, 4, 4),
                PartPose.m_171423_(0, 3, -1, -0.75f, 0, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 22)
                .m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(-2, 12, 0));
        // Unmirrored here; Minecraft mirrors the left leg's texture.
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 22)
                .m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(2, 12, 0));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        root.m_171331_().forEach(ModelPart::m_233569_);
        // Leaves out the head shake Minecraft gives a villager whose unhappy counter is running.
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180f);
        head.f_104203_ = headPitch * ((float) Math.PI / 180f);
        rightLeg.f_104203_ = (float) Math.cos(limbSwing * 0.6662f) * 1.4f * limbSwingAmount * 0.5f;
        leftLeg.f_104203_ = -rightLeg.f_104203_;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
    }
}
