// Stand-in for Minecraft's ItemInHandLayer: draws both held items at the model's hands.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, T entity, float limbSwing,
                        float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // The main-hand item always goes to the right arm here, unlike Minecraft, which swaps the
        // two hands for an entity whose main arm is left.
        renderArm(entity, entity.m_21205_(), HumanoidArm.RIGHT, poseStack, buffers, light);
        renderArm(entity, entity.m_21206_(), HumanoidArm.LEFT, poseStack, buffers, light);
    }

    private void renderArm(T entity, ItemStack stack, HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        poseStack.m_85836_();
        m_117386_().m_6002_(arm, poseStack);
        // Drawn straight at the arm's transform, without the extra rotations and small hand offset
        // that Minecraft applies first.
        itemInHandRenderer.renderItem(entity, stack, arm == HumanoidArm.RIGHT
                ? ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND : ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND,
                poseStack, buffers, light);
        poseStack.m_85849_();
    }
}
