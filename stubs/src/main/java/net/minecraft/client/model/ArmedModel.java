// Stand-in for Minecraft's ArmedModel: a model that can move a pose stack to one of its hands.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.HumanoidArm;

public interface ArmedModel {
    /** translateToHand */
    void m_6002_(HumanoidArm arm, PoseStack poseStack);
}
