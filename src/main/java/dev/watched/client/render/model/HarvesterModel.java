/*
 * Builds and animates a tall, thin figure that carries a scythe. createLayer lays out a body, a
 * hatted head, long sideways arms ending in hands, a scythe in the right hand and long legs on a
 * 128 by 64 texture. The constructor fetches the six top-level parts by the names used there.
 * setupAnim aims the head from the look angles, applies a per-mode arm and body pose, and then
 * swings the legs with the walk cycle whatever the mode.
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

public class HarvesterModel<T extends Entity> extends StateModel<T> {
    /**
     * Only top-level parts are kept. The hat, hands and scythe are nested under the head and arms
     * in createLayer, so they move with them.
     */
    private final ModelPart body, head, rightArm, leftArm, rightLeg, leftLeg;

    public HarvesterModel(ModelPart root) {
        super(root);
        this.body = root.m_171324_("body");
        this.head = root.m_171324_("head");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(0, 16).m_171481_(-4.5F, -14.0F, -2.5F, 9, 14, 5),
            PartPose.m_171419_(0, 4, 0));

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-4, -8, -4, 8, 8, 8),
            PartPose.m_171419_(0, -10, 0));
        // Brimmed hat with a crown on top.
        head.m_171599_("hat", CubeListBuilder.m_171558_()
            .m_171514_(32, 0).m_171481_(-5.5F, -8.5F, -5.5F, 11, 1, 11)
            .m_171514_(76, 0).m_171481_(-3, -12, -3, 6, 4, 6),
            PartPose.f_171404_);

        // The arm cube runs 12 units outward from its shoulder pivot at x -4.5, and the hand is
        // placed at x -12, the arm's far end.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_()
            .m_171514_(32, 16).m_171481_(-12, -1, -1, 12, 2, 2),
            PartPose.m_171419_(-4.5F, -8, 0));
        PartDefinition rightHand = rightArm.m_171599_("right_hand", CubeListBuilder.m_171558_()
            .m_171514_(32, 20).m_171481_(-2, -1, -1.5F, 2, 6, 3),
            PartPose.m_171419_(-12, 0, 0));
        // Two cubes make the scythe: a 24-tall shaft and a 9-deep blade near its top, both carried
        // by the right hand and so by the right arm.
        rightHand.m_171599_("scythe", CubeListBuilder.m_171558_()
            .m_171514_(88, 16).m_171481_(-1.5F, -10, -0.5F, 1, 24, 1)
            .m_171514_(92, 16).m_171481_(-1.5F, -10, 0, 1, 2, 9),
            PartPose.m_171419_(0, 4, 0));

        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_()
            .m_171514_(60, 16).m_171481_(0, -1, -1, 12, 2, 2),
            PartPose.m_171419_(4.5F, -8, 0));
        leftArm.m_171599_("left_hand", CubeListBuilder.m_171558_()
            .m_171514_(42, 20).m_171481_(0, -1, -1.5F, 2, 6, 3),
            PartPose.m_171419_(12, 0, 0));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
            .m_171514_(0, 40).m_171481_(-1, 0, -1, 2, 20, 2),
            PartPose.m_171419_(-2, 4, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
            .m_171514_(8, 40).m_171481_(-1, 0, -1, 2, 20, 2),
            PartPose.m_171419_(2, 4, 0));

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public void setupAnim(HorrorRenderState state) {
        super.setupAnim(state);
        // seed * 100 shifts the clock per instance; t only drives the idle sway of mode 0.
        float t = state.ageInTicks + state.seed * 100.0f;
        // 0.017453292 is pi/180, which turns the yRot and xRot degrees into radians. Modes 3 and 0
        // later replace the head's f_104203_.
        head.f_104204_ = state.yRot * 0.017453292f;
        head.f_104203_ = state.xRot * 0.017453292f;

        float walk = state.walkAnimationPos;
        float speed = Math.min(1.0f, state.walkAnimationSpeed);
        switch (state.mode) {
            case 1, 2 -> {
                // Arms-out lope.
                rightArm.f_104205_ = -0.9f;
                leftArm.f_104205_ = 0.9f;
                // At full speed, f_104204_ swings by up to 0.3 either side of 0.9, so it stays
                // between 0.6 and 1.2, mirrored for the left arm.
                rightArm.f_104204_ = 0.9f + Mth.m_14089_(walk * 0.6f) * 0.3f * speed;
                leftArm.f_104204_ = -0.9f - Mth.m_14089_(walk * 0.6f) * 0.3f * speed;
                // Mode 2 is the deeper crouch: the body gets 0.4 against 0.15, and the head gets
                // -2 on f_104202_, which mode 1 sets to 0.
                body.f_104203_ = state.mode == 2 ? 0.4f : 0.15f;
                head.f_104202_ = state.mode == 2 ? -2 : 0;
            }
            case 3 -> {
                rightArm.f_104205_ = -1.3f;
                leftArm.f_104205_ = 1.3f;
                rightArm.f_104204_ = 1.3f;
                leftArm.f_104204_ = -1.3f;
                head.f_104203_ = 0.6f;
            }
            case 0 -> {
                head.f_104203_ = 0.35f + Mth.m_14031_(t * 0.02f) * 0.03f;
                head.f_104205_ = 0.18f;
                rightArm.f_104205_ = Mth.m_14031_(t * 0.05f) * 0.02f;
                leftArm.f_104205_ = -Mth.m_14031_(t * 0.05f) * 0.02f;
            }
            // Any other mode, such as 4 or -1, keeps only the head aim and the leg swing.
            default -> {
            }
        }

        // Placed after the switch so no mode alters the legs. The pi offset sets the left leg half
        // a cycle from the right, and capping speed at 1 keeps the factor at most 0.8.
        rightLeg.f_104203_ = Mth.m_14089_(walk * 0.6f) * 0.8f * speed;
        leftLeg.f_104203_ = Mth.m_14089_(walk * 0.6f + 3.1415927f) * 0.8f * speed;
    }
}
