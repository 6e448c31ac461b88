/*
 * Renders a Watcher in one of two ways. Without a disguise type it is drawn as itself through
 * HorrorMobRenderer. With one, it is drawn as a client-only dummy of that type by that type's own
 * renderer. Dummies are kept in a map by Watcher id, rebuilt when the type changes, and removed
 * when the disguise ends. On every frame before drawing, each dummy copies the Watcher's position,
 * rotation and movement fields.
 */
package dev.watched.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.watched.client.render.HorrorRenderState;
import dev.watched.client.render.ModModelLayers;
import dev.watched.client.render.model.WatcherModel;
import dev.watched.entity.WatcherEntity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * The Watcher. While disguised it is drawn as a client-side dummy of the disguise type,
 * kept in sync with the Watcher's position and pose and rendered by that type's renderer.
 */
public class WatcherRenderer extends HorrorMobRenderer<WatcherEntity, WatcherModel<WatcherEntity>> {
    /** Disguise dummies keyed by Watcher entity id. */
    private final Map<Integer, Entity> disguises = new HashMap<>();

    public WatcherRenderer(EntityRendererProvider.Context context) {
        super(context, new WatcherModel<>(context.m_174023_(ModModelLayers.WATCHER)), 0.4F, "watcher");
    }

    @Override
    public void m_7392_(WatcherEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffers, int light) {
        // Disguised frames bypass the base class entirely, so extract, fading and the Watcher's
        // own texture don't apply to them.
        Entity disguise = disguise(entity);
        if (disguise == null) {
            // Set on both paths because one renderer serves every Watcher: 0.4 matches the
            // constructor argument and 0.5 is used under a disguise.
            this.f_114477_ = 0.4F;
            super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
            return;
        }
        this.f_114477_ = 0.5F;
        render(this.f_114476_.m_114382_(disguise), disguise, yaw, partialTicks, poseStack, buffers, light);
    }

    /** The generic shape that makes the swapped renderer type-check. */
    private static <E extends Entity> void render(EntityRenderer<? super E> renderer, E entity, float yaw,
                                                  float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        // Capturing the dummy's type as E lets a renderer typed for E or a supertype accept the
        // dummy without an unchecked cast.
        renderer.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
    }

    @Override
    protected void extract(WatcherEntity entity, HorrorRenderState state, float partialTicks) {
        state.smiling = entity.isSmiling();
        state.trueForm = entity.isTrueForm();
        state.climbing = entity.m_6147_() && entity.mode() == WatcherEntity.HUNTING;
        // Fade out over 24 ticks.
        int fade = entity.fadeTicks();
        // Example: fadeTicks 12 at partialTicks 0 gives 1 - 12/24 = 0.5. From 24 on, alpha is 0
        // and the base class skips the body.
        if (fade > 0) state.alpha = 1.0F - Math.min(1.0F, (fade + partialTicks) / WatcherEntity.FADE_TICKS);
    }

    @Nullable
    private Entity disguise(WatcherEntity entity) {
        EntityType<?> type = entity.disguiseType();
        if (type == null) {
            // Dropping the dummy here means a later disguise always builds a fresh one.
            disguises.remove(entity.m_19879_());
            return null;
        }
        Entity dummy = disguises.get(entity.m_19879_());
        // A dummy is rebuilt when it is missing or when the disguise type has changed.
        if (dummy == null || dummy.m_6095_() != type) {
            dummy = type.m_20615_(entity.f_19853_);
            // If the type can't be created, the Watcher is drawn as itself this frame.
            if (dummy == null) return null;
            // Give the dummy its own negative id derived from the Watcher's.
            dummy.m_20234_(-2000000 - entity.m_19879_());
            // Watcher id 5 gives the dummy id -2000005, and the map stores it under key 5.
            disguises.put(entity.m_19879_(), dummy);
        }
        // Past 16 entries, drop dummies whose Watcher no longer exists.
        if (disguises.size() > 16) disguises.keySet().removeIf(id -> entity.f_19853_.m_6815_(id) == null);
        // Mirror the Watcher's position, rotation and motion state.
        dummy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        // These fields are copied too, not just the position, so every movement value the dummy's
        // renderer reads matches the Watcher's.
        dummy.f_19854_ = entity.f_19854_;
        dummy.f_19855_ = entity.f_19855_;
        dummy.f_19856_ = entity.f_19856_;
        dummy.f_19790_ = entity.f_19790_;
        dummy.f_19791_ = entity.f_19791_;
        dummy.f_19792_ = entity.f_19792_;
        dummy.m_146922_(entity.m_146908_());
        dummy.f_19859_ = entity.f_19859_;
        dummy.m_146926_(entity.m_146909_());
        dummy.f_19860_ = entity.f_19860_;
        // Copying the tick count keeps age-driven animation in step with the Watcher.
        dummy.f_19797_ = entity.f_19797_;
        dummy.m_6853_(entity.m_20096_());
        // Body and head fields exist only on living dummies; other disguise types get just the
        // base fields above.
        if (dummy instanceof LivingEntity living) {
            living.f_20883_ = entity.f_20883_;
            living.f_20884_ = entity.f_20884_;
            living.f_20885_ = entity.f_20885_;
            living.f_20886_ = entity.f_20886_;
            living.f_20925_ = entity.f_20925_;
            living.f_20924_ = entity.f_20924_;
            living.f_20923_ = entity.f_20923_;
        }
        return dummy;
    }

    /** No name tag. */
    @Override
    protected boolean m_6512_(WatcherEntity entity) {
        return false;
    }
}
