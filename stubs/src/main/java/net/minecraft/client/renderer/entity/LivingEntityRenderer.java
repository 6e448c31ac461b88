// Stand-in for Minecraft's LivingEntityRenderer: poses the model from the entity, draws it with its render type, then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        float bodyRot = lerp(partialTicks, entity.f_20884_, entity.f_20883_);
        float headRot = lerp(partialTicks, entity.f_20886_, entity.f_20885_);
        float netHeadYaw = headRot - bodyRot;
        float headPitch = lerp(partialTicks, entity.f_19860_, entity.m_146909_());
        float age = entity.f_19797_ + partialTicks;
        // Only the body yaw is applied, unlike Minecraft, which also tips the model over while
        // dying and lays it down while sleeping.
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F - bodyRot));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTicks);
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);
        float limbSwingAmount = Math.min(1.0F, lerp(partialTicks, entity.f_20923_, entity.f_20924_));
        float limbSwing = entity.f_20925_ - entity.f_20924_ * (1.0F - partialTicks);
        f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
        boolean bodyVisible = !entity.m_20145_();
        boolean glowing = entity.m_142038_();
        // Translucent is always false here, unlike Minecraft, which passes true when the entity is
        // invisible but still shown to the viewing player.
        RenderType type = m_7225_(entity, bodyVisible, false, glowing);
        if (type != null) {
            // The overlay is always NO_OVERLAY, so there is no red hurt or death flash, unlike
            // Minecraft, which derives it from the entity's hurt state.
            f_115290_.m_7695_(poseStack, buffers.m_6299_(type), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (glowing) {
            f_115290_.m_7695_(poseStack, buffers.m_6299_(RenderType.outline(m_5478_(entity))), light,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, buffers, light, entity, limbSwing, limbSwingAmount, partialTicks, age, netHeadYaw, headPitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
    }

    private static float lerp(float delta, float from, float to) {
        return from + delta * (to - from);
    }

    /** getRenderType: the model's type when the body shows, the outline when only the glow shows. */
    @Nullable
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = m_5478_(entity);
        if (translucent) return RenderType.m_110473_(texture);
        if (bodyVisible) return f_115290_.renderType(texture);
        return glowing ? RenderType.outline(texture) : null;
    }

    /** scale: hook for per-entity scaling before the model is drawn. */
    protected void m_7546_(T entity, PoseStack poseStack, float partialTicks) {
    }
}
