/*
 * Draws an ApparitionEntity directly with one of two state-driven models instead of the mob
 * pipeline. The entity's form picks either the shadow figure or the Watcher model and texture. Its
 * fields are copied into one reused HorrorRenderState. The model is then prepared, animated and
 * drawn in a translucent render type inside its own pushed pose, and the base renderer's render
 * runs after that.
 */
package dev.watched.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import dev.watched.Watched;
import dev.watched.client.render.HorrorRenderState;
import dev.watched.client.render.ModModelLayers;
import dev.watched.client.render.model.FigureModel;
import dev.watched.client.render.model.StateModel;
import dev.watched.client.render.model.WatcherModel;
import dev.watched.entity.ApparitionEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * The apparition: drawn either as a shadow figure (form 0) or as a Watcher (form 1),
 * translucent, with its own model posing instead of the mob renderer pipeline.
 */
public class ApparitionRenderer extends EntityRenderer<ApparitionEntity> {
    private static final ResourceLocation SHADOW = Watched.id("textures/entity/shadow_figure.png");
    private static final ResourceLocation WATCHER = Watched.id("textures/entity/watcher.png");

    private final FigureModel<ApparitionEntity> shadowModel;
    private final WatcherModel<ApparitionEntity> watcherModel;
    /**
     * Shared by every apparition this renderer draws, so it is reset and refilled at the start of
     * each call before either model reads it.
     */
    private final HorrorRenderState state = new HorrorRenderState();

    public ApparitionRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowModel = CreatureRenderers.figure(context, FigureModel.SHADOW);
        this.watcherModel = new WatcherModel<>(context.m_174023_(ModModelLayers.WATCHER));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(ApparitionEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffers, int light) {
        HorrorRenderState state = this.state;
        state.reset();
        state.mode = entity.form;
        state.bodyRot = entity.m_146908_();
        state.ageInTicks = entity.f_19797_ + partialTicks;

        state.smiling = entity.smiling;
        // floorMod keeps the seed in 0..96/97 even for a negative id; id -5 gives 92/97, about
        // 0.95.
        state.seed = (Math.floorMod(entity.m_19879_(), 97)) / 97.0F;

        // Once fading starts, the whole apparition fades out over six ticks.
        float fadeOut = entity.fade > 0 ? 1.0F - Math.min(1.0F, (entity.fade + partialTicks) / 6.0F) : 1.0F;
        // Example: a shadow with fade 3 at partialTicks 0.5 gets 0.85 * (1 - 3.5/6), about 0.35;
        // from fade 6 on, alpha is 0.
        state.alpha = (entity.form == ApparitionEntity.SHADOW ? 0.85F : 1.0F) * fadeOut;
        // A finished fade returns before any drawing, so the base renderer call at the end is
        // skipped as well.
        if (state.alpha <= 0.01F) return;

        // Any form other than WATCHER falls back to the shadow model, matching the texture choice
        // in m_5478_.
        boolean watcher = state.mode == ApparitionEntity.WATCHER;
        StateModel<ApparitionEntity> model = watcher ? watcherModel : shadowModel;

        poseStack.m_85836_();
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F - state.bodyRot));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);
        // prepare receives the state before setupAnim poses the model from it.
        model.prepare(state);
        model.setupAnim(state);
        model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110473_(watcher ? WATCHER : SHADOW)),
                light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();

        // Called after the pose is popped, so the base renderer sees the stack without the model's
        // transforms.
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(ApparitionEntity entity) {
        return entity.form == ApparitionEntity.WATCHER ? WATCHER : SHADOW;
    }
}
