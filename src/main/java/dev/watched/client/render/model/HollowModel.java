/*
 * Animates six loose pieces that wobble, twitch and shrink, with no joints between them.
 * createLayer places piece0 to piece5 at fixed rest points on a 64 by 64 texture, and the
 * constructor fetches them into an array in that order. setupAnim moves each piece on its own
 * clock, and the render state's exposure sets how small they are drawn.
 */
package dev.watched.client.render.model;

import dev.watched.client.render.HorrorRenderState;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** Six loose pieces that jitter and shift around their rest positions. */
public class HollowModel<T extends Entity> extends StateModel<T> {
    private final ModelPart[] pieces = new ModelPart[6];

    public HollowModel(ModelPart root) {
        super(root, RenderType::m_110473_);
        for (int i = 0; i < pieces.length; i++) pieces[i] = root.m_171324_("piece" + i);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // All six cubes use the same texture origin, 0,0.
        root.m_171599_("piece0", CubeListBuilder.m_171558_().m_171514_(0, 0)
            .m_171481_(-5, -24, -4, 10, 24, 8), PartPose.m_171419_(0, 18, 0));
        root.m_171599_("piece1", CubeListBuilder.m_171558_().m_171514_(0, 0)
            .m_171481_(-2, -5, -3, 4, 10, 6), PartPose.m_171419_(-7, 2, 0));
        root.m_171599_("piece2", CubeListBuilder.m_171558_().m_171514_(0, 0)
            .m_171481_(-2.5f, -6, -2.5f, 5, 12, 5), PartPose.m_171419_(7, -2, 0));
        root.m_171599_("piece3", CubeListBuilder.m_171558_().m_171514_(0, 0)
            .m_171481_(-3, -4, -3, 6, 8, 6), PartPose.m_171419_(0, -12, 0));
        root.m_171599_("piece4", CubeListBuilder.m_171558_().m_171514_(0, 0)
            .m_171481_(-2, 0, -2, 4, 6, 4), PartPose.m_171419_(0, 18, 0));
        root.m_171599_("piece5", CubeListBuilder.m_171558_().m_171514_(0, 0)
            .m_171481_(-1.5f, -1.5f, -8, 3, 3, 8), PartPose.m_171419_(3, -4, -3));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void setupAnim(HorrorRenderState state) {
        super.setupAnim(state);
        // seed * 50 shifts the clock, so instances with different seeds do not twitch in step.
        float t = state.ageInTicks + state.seed * 50.0f;
        // Pieces shrink as exposure rises.
        float integrity = 1.0f - state.exposure / 36.0f * 0.7f;
        for (int i = 0; i < pieces.length; i++) {
            ModelPart p = pieces[i];
            // Each piece runs at its own rate, from 0.9 for piece0 up to 0.9 + 5 * 0.37 = 2.75 for
            // piece5.
            float phase = t * (0.9f + i * 0.37f);
            // These three offsets are added to whatever the part holds after super.setupAnim. The
            // extra 1.5 applies only on frames where m_14031_(phase * 13) is above 0.92, which
            // gives a sudden kick.
            p.f_104200_ += Mth.m_14031_(phase * 1.7f) * 0.6f + (Mth.m_14031_(phase * 13.0f) > 0.92f ? 1.5f : 0);
            p.f_104201_ += Mth.m_14089_(phase * 1.3f) * 0.6f;
            p.f_104202_ += Mth.m_14031_(phase * 0.9f) * 0.5f;
            // The same s goes into all three scale fields, so each piece shrinks evenly. With
            // integrity 1 and a zero m_14031_ term, s is 0.95.
            float s = integrity * (0.95f + Mth.m_14031_(phase * 0.5f) * 0.08f);
            p.f_233553_ = s;
            p.f_233554_ = s;
            p.f_233555_ = s;
            // Assigned rather than added, unlike the three offsets above.
            p.f_104204_ = Mth.m_14031_(phase * 0.2f) * 0.2f;
        }
    }
}
