/*
 * Groups one renderer per horror mob, each a thin HorrorMobRenderer subclass that supplies its
 * model, shadow size and texture name and overrides only the hooks it needs. Each frame the base
 * class fills the shared render state and calls extract so the subclass can add creature values.
 * It then prepares the model, reaches scale through its m_7546_ override, and calls afterRender
 * once the body pass is decided. The figure helper builds the shared figure model in different
 * kinds for several creatures and for ApparitionRenderer. The private Embers layer adds a glowing
 * overlay to the Ashen Hunter.
 */
package dev.watched.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import dev.watched.Watched;
import dev.watched.client.render.HorrorRenderState;
import dev.watched.client.render.ModModelLayers;
import dev.watched.client.render.model.AggressorModel;
import dev.watched.client.render.model.AshenHunterModel;
import dev.watched.client.render.model.DrownedKingModel;
import dev.watched.client.render.model.FigureModel;
import dev.watched.client.render.model.HarvesterModel;
import dev.watched.client.render.model.HollowModel;
import dev.watched.client.render.model.MimicModel;
import dev.watched.client.render.model.SmilingThingModel;
import dev.watched.entity.AggressorEntity;
import dev.watched.entity.AshenHunterEntity;
import dev.watched.entity.DrownedKingEntity;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HollowEntity;
import dev.watched.entity.LostChildEntity;
import dev.watched.entity.MannequinEntity;
import dev.watched.entity.MimicEntity;
import dev.watched.entity.SmilingThingEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class CreatureRenderers {
    private CreatureRenderers() {}

    public static final class Aggressor extends HorrorMobRenderer<AggressorEntity, AggressorModel<AggressorEntity>> {
        public Aggressor(EntityRendererProvider.Context context) {
            super(context, new AggressorModel<>(context.m_174023_(ModModelLayers.AGGRESSOR)), 0.5F, "aggressor");
            // Attaches the held-item layer so the Aggressor's item is drawn along with its body.
            this.m_115326_((RenderLayer) new ItemInHandLayer(this, context.m_234598_()));
        }

        @Override
        protected void extract(AggressorEntity entity, HorrorRenderState state, float partialTicks) {
            state.rage = entity.rage(partialTicks);
            // tremble is set only in COUNTDOWN and climbs from 0 to 1 over 200 ticks; for example,
            // 50 ticks in gives 0.25, and anything past 200 stays at 1.
            if (entity.mode() == AggressorEntity.COUNTDOWN) {
                state.tremble = Mth.m_14036_((entity.clientModeTicks + partialTicks) / 200.0F, 0.0F, 1.0F);
            }
        }

        @Override
        protected void scale(HorrorRenderState state, PoseStack poseStack) {
            // Shake the body sideways in proportion to rage.
            if (state.rage > 0.0F && state.mode == AggressorEntity.CHASE) {
                float t = state.ageInTicks;
                poseStack.m_85837_((float) Math.sin(t * 5.1F) * 0.025F * state.rage, 0.0D, (float) Math.cos(t * 4.3F) * 0.025F * state.rage);
            }
        }
    }

    public static final class Harvester extends HorrorMobRenderer<HarvesterEntity, HarvesterModel<HarvesterEntity>> {
        public Harvester(EntityRendererProvider.Context context) {
            super(context, new HarvesterModel<>(context.m_174023_(ModModelLayers.HARVESTER)), 0.5F, "harvester");
        }
    }

    public static final class Hollow extends HorrorMobRenderer<HollowEntity, HollowModel<HollowEntity>> {
        public Hollow(EntityRendererProvider.Context context) {
            super(context, new HollowModel<>(context.m_174023_(ModModelLayers.HOLLOW)), 0.0F, "hollow");
        }

        @Override
        protected void extract(HollowEntity entity, HorrorRenderState state, float partialTicks) {
            state.exposure = entity.exposure();
            // Alpha falls linearly with exposure: 0 gives 0.97, 18 gives 0.595 and 36 gives 0.22.
            // Once it drops to 0.01 or below, the base class skips the body.
            state.alpha = 0.97F - (entity.exposure() / 36.0F) * 0.75F;
        }
    }

    public static final class Mimic extends HorrorMobRenderer<MimicEntity, MimicModel<MimicEntity>> {
        public Mimic(EntityRendererProvider.Context context) {
            super(context, new MimicModel<>(context.m_174023_(ModModelLayers.MIMIC)), 0.45F, "mimic");
        }

        @Override
        protected void extract(MimicEntity entity, HorrorRenderState state, float partialTicks) {
            state.ajar = entity.isAjar();
            // The lure is read only while ajar; otherwise the empty stack makes afterRender return
            // early.
            state.lure = state.ajar ? entity.lure() : ItemStack.f_41583_;
        }

        @Override
        protected void afterRender(MimicEntity entity, HorrorRenderState state, float partialTicks,
                                   PoseStack poseStack, MultiBufferSource buffers, int light) {
            // The floating lure needs a dormant, ajar Mimic with a non-empty item. It is drawn
            // even when the body pass was skipped for low alpha.
            if (!state.ajar || state.mode != MimicEntity.DORMANT || state.lure.m_41619_()) return;

            poseStack.m_85836_();
            poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F - state.bodyRot));
            // Lifts the item to about 0.5 and bobs it by ±0.01. The next turn spins it by 0.8 per
            // tick of age, in the same units as the body turn above.
            poseStack.m_85837_(0.0D, 0.5F + (float) Math.sin(state.ageInTicks * 0.08F) * 0.01F, 0.05F);
            poseStack.m_85845_(Vector3f.f_122225_.m_122240_(state.ageInTicks * 0.8F));
            poseStack.m_85841_(0.55F, 0.55F, 0.55F);
            Minecraft.m_91087_().m_91291_().m_174269_(state.lure, ItemTransforms.TransformType.GROUND,
                    light, OverlayTexture.f_118083_, poseStack, buffers, entity.m_19879_());
            poseStack.m_85849_();
        }
    }

    public static final class LostChild extends HorrorMobRenderer<LostChildEntity, FigureModel<LostChildEntity>> {
        public LostChild(EntityRendererProvider.Context context) {
            // Uses the shared figure model in its CHILD kind, shrunk by the 0.64 scale below.
            super(context, figure(context, FigureModel.CHILD), 0.25F, "lost_child");
        }

        @Override
        protected void extract(LostChildEntity entity, HorrorRenderState state, float partialTicks) {
            state.showingFace = entity.showingFace();
            // Fully visible within 7 blocks of the camera, fading with distance down to 0.08.
            double distance = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_()
                    .m_82554_(entity.m_20182_());
            // Alpha is 1 up to 7 blocks, 0.5 at 11.5, and would reach 0 at 16. The 0.08 floor
            // keeps it above the base class's 0.01 cutoff, so the body is always drawn.
            state.alpha = (float) Math.max(0.08D, Math.min(1.0D, 1.0D - (distance - 7.0D) / 9.0D));
        }

        @Override
        protected void scale(HorrorRenderState state, PoseStack poseStack) {
            // Uniform 0.64 scale, applied through the same hook the Aggressor uses for its shake.
            poseStack.m_85841_(0.64F, 0.64F, 0.64F);
        }
    }

    public static final class Mannequin extends HorrorMobRenderer<MannequinEntity, FigureModel<MannequinEntity>> {
        public Mannequin(EntityRendererProvider.Context context) {
            super(context, figure(context, FigureModel.MANNEQUIN), 0.45F, "mannequin");
        }

        @Override
        protected void extract(MannequinEntity entity, HorrorRenderState state, float partialTicks) {
            state.standingPose = entity.standingPose();
            // Set on every call because extract runs after the state has been reset.
            state.still = true;
        }
    }

    public static final class DrownedKing extends HorrorMobRenderer<DrownedKingEntity, DrownedKingModel<DrownedKingEntity>> {
        public DrownedKing(EntityRendererProvider.Context context) {
            super(context, new DrownedKingModel<>(context.m_174023_(ModModelLayers.DROWNED_KING)), 1.1F, "drowned_king");
        }
    }

    public static final class AshenHunter extends HorrorMobRenderer<AshenHunterEntity, AshenHunterModel<AshenHunterEntity>> {
        public AshenHunter(EntityRendererProvider.Context context) {
            super(context, new AshenHunterModel<>(context.m_174023_(ModModelLayers.ASHEN_HUNTER)), 0.45F, "ashen_hunter");
            // Embers is added after construction and reads the parent model's state during the
            // layer pass.
            this.m_115326_(new Embers(this));
        }

        @Override
        protected void extract(AshenHunterEntity entity, HorrorRenderState state, float partialTicks) {
            // ember drives the brightness of the Embers layer below.
            state.ember = entity.ember();
        }
    }

    public static final class SmilingThing extends HorrorMobRenderer<SmilingThingEntity, SmilingThingModel<SmilingThingEntity>> {
        public SmilingThing(EntityRendererProvider.Context context) {
            super(context, new SmilingThingModel<>(context.m_174023_(ModModelLayers.SMILING_THING)), 0.4F, "smiling_thing");
        }

        @Override
        protected void extract(SmilingThingEntity entity, HorrorRenderState state, float partialTicks) {
            state.joy = entity.joy();
        }
    }

    /** Builds a figure model of the given kind. */
    static <T extends Entity> FigureModel<T> figure(
            EntityRendererProvider.Context context, int kind) {
        // Every figure kind shares the FIGURE layer, and only the kind field set after
        // construction tells them apart. Each caller therefore gets its own fresh model.
        FigureModel<T> model = new FigureModel<>(context.m_174023_(ModModelLayers.FIGURE));
        model.kind = kind;
        return model;
    }

    private static final class Embers extends RenderLayer<AshenHunterEntity, AshenHunterModel<AshenHunterEntity>> {
        private static final ResourceLocation EMBERS = Watched.id("textures/entity/ashen_hunter_embers.png");

        Embers(RenderLayerParent<AshenHunterEntity, AshenHunterModel<AshenHunterEntity>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, AshenHunterEntity entity,
                            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            if (entity.m_20145_()) return; // no embers while invisible
            // ember and seed come from the parent model's state rather than from the entity.
            HorrorRenderState s = this.m_117386_().state();
            // Brightness is ember/15 floored at 0.15, times a flicker between 0.8 and 1.0, and the
            // seed shifts the flicker's phase per entity. Ember 15 gives 0.8 to 1.0; ember 0 gives
            // 0.12 to 0.15.
            float glow = Math.max(0.15F, s.ember / 15.0F) * (0.8F + 0.2F * (float) Math.sin(ageInTicks * 0.3F + s.seed * 10.0F));
            VertexConsumer buffer = buffers.m_6299_(RenderType.m_110488_(EMBERS));
            // glow fills the three colour arguments while alpha stays at 1, so it dims the
            // overlay's colour rather than its opacity.
            this.m_117386_().m_7695_(poseStack, buffer, 0xF000F0,
                    OverlayTexture.f_118083_, glow, glow, glow, 1.0F);
        }
    }
}
