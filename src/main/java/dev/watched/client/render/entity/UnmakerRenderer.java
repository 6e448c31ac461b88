package dev.watched.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.watched.client.render.HorrorRenderState;
import dev.watched.client.render.ModModelLayers;
import dev.watched.client.render.model.UnmakerModel;
import dev.watched.entity.UnmakerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * The Unmaker. It fades out while vanishing, is not drawn while dormant, and the
 * {@link YourFace} layer puts the viewing player's skin on its face when close enough.
 */
public class UnmakerRenderer extends HorrorMobRenderer<UnmakerEntity, UnmakerModel<UnmakerEntity>> {
    public UnmakerRenderer(EntityRendererProvider.Context context) {
        super(context, new UnmakerModel<>(context.m_174023_(ModModelLayers.UNMAKER)), 0.0F, "unmaker");
        // The face uses a second model from its own layer, so it can be posed and textured apart
        // from the body.
        this.m_115326_(new YourFace(this, new UnmakerModel<>(context.m_174023_(ModModelLayers.UNMAKER_FACE))));
    }

    @Override
    protected void extract(UnmakerEntity entity, HorrorRenderState state, float partialTicks) {
        // Vanishing: fade out over 40 ticks.
        if (entity.mode() == UnmakerEntity.LEAVING) {
            // For example, 10 ticks in gives 0.75. From 39.6 ticks on, alpha is at or below 0.01,
            // so the super render, layers included, is skipped.
            state.alpha = 1.0F - Math.min(1.0F, (entity.clientModeTicks + partialTicks) / UnmakerEntity.LEAVE_TICKS);
        }
        // The face shows only within 64 blocks of the camera and when not dormant.
        double distance = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82554_(entity.m_20182_());
        state.showingFace = distance < 64.0 && entity.mode() != UnmakerEntity.OMEN;
        state.still = true;
    }

    /** No name tag. */
    @Override
    protected boolean m_6512_(UnmakerEntity entity) {
        return false;
    }

    /** A dormant Unmaker is never drawn. */
    @Override
    public boolean m_5523_(UnmakerEntity entity, Frustum culler, double camX, double camY, double camZ) {
        // The mode check comes first, so a dormant Unmaker is rejected without consulting the
        // frustum.
        return entity.mode() != UnmakerEntity.OMEN && super.m_5523_(entity, culler, camX, camY, camZ);
    }

    /** Draws the viewing player's skin on the face model. */
    private static final class YourFace extends RenderLayer<UnmakerEntity, UnmakerModel<UnmakerEntity>> {
        private final UnmakerModel<UnmakerEntity> face;

        YourFace(RenderLayerParent<UnmakerEntity, UnmakerModel<UnmakerEntity>> parent, UnmakerModel<UnmakerEntity> face) {
            super(parent);
            this.face = face;
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, UnmakerEntity entity,
                            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            HorrorRenderState state = this.m_117386_().state();
            LocalPlayer viewer = Minecraft.m_91087_().f_91074_;
            // With no local player there is no skin to draw.
            if (!state.showingFace || viewer == null || entity.m_20145_()) return;

            // Copy the parent model's properties to the face model, then pose it.
            this.face.prepare(state);
            this.m_117386_().m_102624_(this.face);
            this.face.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // Light the face at no less than level 9.
            int glow = LightTexture.m_109885_(Math.max(9, LightTexture.m_109883_(light)), Math.max(9, LightTexture.m_109894_(light)));
            // Drawn with full colour and alpha whatever state.alpha holds.
            this.face.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110473_(viewer.m_108560_())),
                    glow, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
