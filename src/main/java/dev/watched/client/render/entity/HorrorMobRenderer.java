package dev.watched.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.watched.Watched;
import dev.watched.client.render.HorrorRenderState;
import dev.watched.client.render.model.StateModel;
import dev.watched.entity.HorrorMob;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Base renderer for the mod's mobs. Each frame it fills a shared render state, which
 * subclasses extend in {@link #extract}, and hands it to the model before rendering.
 */
public class HorrorMobRenderer<T extends HorrorMob, M extends StateModel<T>> extends MobRenderer<T, M> {
    private final ResourceLocation texture;

    /** Reused render state: one renderer serves every frame, so no per-frame garbage. */
    protected final HorrorRenderState state = new HorrorRenderState();

    public HorrorMobRenderer(EntityRendererProvider.Context context, M model, float shadow, String texture) {
        super(context, model, shadow);
        // For example, "aggressor" becomes textures/entity/aggressor.png in the mod's namespace.
        this.texture = Watched.id("textures/entity/" + texture + ".png");
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffers, int light) {
        HorrorRenderState state = this.state;
        state.reset();
        state.mode = entity.mode();
        // Multiplying by 31 before the mod 997 spreads neighbouring ids apart: id 1 gives 31/997 ≈
        // 0.031 and id 2 gives 62/997 ≈ 0.062. floorMod keeps negative ids in [0, 1).
        state.seed = (Math.floorMod(entity.m_19879_() * 31, 997)) / 997.0F;
        // Mob body-yaw: lerp the old/new values; plain bodyYaw would step while moving.
        state.bodyRot = Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_);
        state.lightCoords = light;
        state.isInvisible = entity.m_20145_();
        state.isInWater = entity.m_20069_();
        state.ageInTicks = entity.f_19797_ + partialTicks;

        // extract runs after the common fields, so subclasses may overwrite them (several set
        // alpha). It runs before prepare, so the model sees their values.
        extract(entity, state, partialTicks);
        this.f_115290_.prepare(state);

        // Skip the body when it is practically invisible; afterRender still runs.
        if (state.alpha > 0.01F) {
            super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
        }
        afterRender(entity, state, partialTicks, poseStack, buffers, light);
    }

    /** Subclasses copy creature-specific wire data into {@code state}. */
    protected void extract(T entity, HorrorRenderState state, float partialTicks) {}

    protected void afterRender(T entity, HorrorRenderState state, float partialTicks,
                               PoseStack poseStack, MultiBufferSource buffers, int light) {}

    @Override
    protected void m_7546_(T entity, PoseStack poseStack, float partialTicks) {
        // Reads the shared state filled earlier in this frame's render call, not the entity passed
        // in.
        scale(state, poseStack);
    }

    protected void scale(HorrorRenderState state, PoseStack poseStack) {}

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }

    @Override
    @Nullable
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        // Use a translucent render type while the body is partly transparent.
        if (bodyVisible && state.alpha < 0.999F) {
            // state holds this frame's values only while inside the render call above.
            return RenderType.m_110473_(this.m_5478_(entity));
        }
        return super.m_7225_(entity, bodyVisible, translucent, glowing);
    }
}
