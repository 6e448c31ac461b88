// Stand-in for Minecraft's EntityRenderer: culling check, texture, shadow radius and the name tag drawn by the base render.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.dispatcher();
    }

    /** shouldRender: in view of the camera. */
    public boolean m_5523_(T entity, Frustum culler, double camX, double camY, double camZ) {
        return culler == null || culler.isVisible(entity.m_20182_());
    }

    /** render: the base draws the name tag when one should show. */
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        if (m_6512_(entity)) renderNameTag(entity, entity.m_5446_(), poseStack, buffers, light);
    }

    /** shouldShowName */
    protected boolean m_6512_(T entity) {
        return entity.m_8077_();
    }

    /** Records the name tag with its text. */
    protected void renderNameTag(T entity, Component name, PoseStack poseStack, MultiBufferSource buffers, int light) {
        buffers.m_6299_(RenderType.m_110473_(m_5478_(entity))).draw("name:" + name.getString(), light, 0, 1, 1, 1, 1);
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);
}
