/*
 * Models and animates a chest creature: a box whose hinged lid hides teeth and a tongue, with four
 * short legs underneath. The constructor walks down from the chest part to the lid, teeth, tongue
 * and legs named in createLayer. setupAnim reads mode and ajar from the render state to decide
 * what is shown, whether the legs move and how far the lid opens.
 */
package dev.watched.client.render.model;

import dev.watched.client.render.HorrorRenderState;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class MimicModel<T extends Entity> extends StateModel<T> {
    /**
     * This root is the chest part, not the model root that the constructor receives and passes to
     * super.
     */
    private final ModelPart root, lid, upperTeeth, lowerTeeth, tongue;
    private final ModelPart[] legs = new ModelPart[4];

    public MimicModel(ModelPart root) {
        super(root);
        this.root = root.m_171324_("chest");
        // bottom is only needed to reach lower_teeth and tongue, so it is not kept.
        ModelPart bottom = this.root.m_171324_("bottom");
        this.lid = this.root.m_171324_("lid");
        this.upperTeeth = lid.m_171324_("upper_teeth");
        this.lowerTeeth = bottom.m_171324_("lower_teeth");
        this.tongue = bottom.m_171324_("tongue");
        for (int i = 0; i < 4; i++) legs[i] = this.root.m_171324_("leg" + i);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // chest has no cubes of its own; it only carries the bottom, the lid and the legs.
        PartDefinition chest = mesh.m_171576_().m_171599_("chest", CubeListBuilder.m_171558_(),
            PartPose.m_171419_(0, 24, 0));

        PartDefinition bottom = chest.m_171599_("bottom", CubeListBuilder.m_171558_()
            .m_171514_(0, 19).m_171481_(-7, -10, -7, 14, 10, 14), PartPose.f_171404_);
        bottom.m_171599_("lower_teeth", CubeListBuilder.m_171558_()
            .m_171514_(56, 19).m_171481_(-6.5F, -11, -6.5F, 13, 2, 13), PartPose.f_171404_);
        bottom.m_171599_("tongue", CubeListBuilder.m_171558_()
            .m_171514_(56, 34).m_171481_(-2, -10.5F, -7.5F, 4, 1, 8), PartPose.f_171404_);

        // The lid's pivot sits on the rear top edge of the bottom box, which spans z -7 to 7 and
        // tops out at y -10. The lid cubes reach 14 forward from that pivot, so the lid swings
        // about the back edge. upper_teeth is a child of the lid and rides along with it.
        PartDefinition lid = chest.m_171599_("lid", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-7, -5, -14, 14, 5, 14)
            .m_171514_(56, 0).m_171481_(-1, -2, -15, 2, 4, 1),
            PartPose.m_171419_(0, -10, 7));
        lid.m_171599_("upper_teeth", CubeListBuilder.m_171558_()
            .m_171514_(0, 43).m_171481_(-6.5F, -1, -13.5F, 13, 2, 13), PartPose.f_171404_);

        // Stubby walking legs.
        float[][] legPos = {{-5.5f, -5.5f}, {5.5f, -5.5f}, {-5.5f, 5.5f}, {5.5f, 5.5f}};
        for (int i = 0; i < 4; i++) {
            chest.m_171599_("leg" + i, CubeListBuilder.m_171558_()
                .m_171514_(108, 0).m_171481_(-1, 0, -1, 2, 8, 2),
                PartPose.m_171419_(legPos[i][0], -2, legPos[i][1]));
        }
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public void setupAnim(HorrorRenderState state) {
        super.setupAnim(state);
        // No seed is added, so mimics of equal age move their lids in step.
        float t = state.ageInTicks;
        // Modes 1-3 show teeth and tongue; modes 2 and 3 also stand up on legs.
        boolean revealed = state.mode == 1 || state.mode == 2 || state.mode == 3;
        // Being ajar on its own shows the teeth but never the tongue.
        boolean walking = state.mode == 2 || state.mode == 3;

        upperTeeth.f_104207_ = revealed || state.ajar;
        lowerTeeth.f_104207_ = revealed || state.ajar;
        tongue.f_104207_ = revealed;

        for (int i = 0; i < 4; i++) {
            legs[i].f_104207_ = walking;
            if (walking) {
                // Legs 0 and 2 sit at x -5.5 and legs 1 and 3 at x 5.5, so each side runs half a
                // cycle from the other and gets an f_104205_ of opposite sign.
                float phase = state.walkAnimationPos * 0.9f + (i % 2 == 0 ? 0 : 3.1415927f);
                legs[i].f_104203_ = Mth.m_14089_(phase) * 0.8f * Math.min(1, state.walkAnimationSpeed);
                legs[i].f_104205_ = (i % 2 == 0 ? 1 : -1) * 0.35f;
            }
        }
        // Lowers the chest's f_104201_ by 6 from whatever it holds after super.setupAnim; for
        // example, the 24 from createLayer becomes 18.
        if (walking) root.f_104201_ -= 6; // stands up on its legs

        float openAngle;
        if (state.mode == 1) {
            // Biting cycle: the lid snaps open and shut.
            openAngle = 0.25f + Math.abs(Mth.m_14031_(t * 0.55f)) * 0.9f;
            // Math.abs keeps the added term non-negative, so in mode 1 the lid's value never rises
            // above -0.25, and in modes 2 and 3 never above -0.5.
            lid.f_104203_ = -openAngle;
        } else if (revealed) {
            openAngle = 0.5f + Math.abs(Mth.m_14031_(t * 0.35f)) * 0.7f;
            lid.f_104203_ = -openAngle;
            // Only modes 2 and 3 set the tongue's f_104203_; mode 1 shows the tongue without
            // changing it here.
            tongue.f_104203_ = Mth.m_14031_(t * 0.3f) * 0.15f;
        } else if (state.ajar) {
            // Ajar only matters outside modes 1 to 3. With neither a reveal nor ajar, the lid is
            // left as super.setupAnim set it.
            lid.f_104203_ = -0.16f - Mth.m_14031_(t * 0.05f) * 0.02f;
        }
    }
}
