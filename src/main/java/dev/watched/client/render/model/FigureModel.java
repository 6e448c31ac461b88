/*
 * Poses one shared humanoid mesh in one of three ways, picked by the public kind field. After
 * StateModel's setupAnim runs, the MANNEQUIN kind copies a fixed row of MANNEQUIN_POSES through
 * pose, and SHADOW sets a few fixed and clock-driven values. Every other value of kind runs the
 * walk-and-mode logic in child. kind has to be set before setupAnim for the wanted look to apply.
 */
package dev.watched.client.render.model;

import dev.watched.client.render.HorrorRenderState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class FigureModel<T extends Entity> extends StateModel<T> {
    /**
     * Any kind other than MANNEQUIN or SHADOW falls to the default branch and is drawn as CHILD.
     */
    public static final int CHILD = 0, MANNEQUIN = 1, SHADOW = 2;

    /**
     * Each row holds twelve values in the order pose reads them: head f_104203_, f_104204_ and
     * f_104205_, then the same three for rightArm and then for leftArm, then rightLeg f_104203_,
     * leftLeg f_104203_ and body f_104204_.
     */
    private static final float[][] MANNEQUIN_POSES = {
        {0, 0, 0, 0, 0, 0.05f, 0, 0, -0.05f, 0, 0, 0},
        {0.1f, 0.3f, 0, -1.55f, 0.1f, 0, 0, 0, -0.1f, 0, 0, 0.1f},
        {0.2f, 0, 0, -1.4f, 0.15f, 0, -1.4f, -0.15f, 0, 0, 0, 0},
        {0, 0, 0.65f, 0, 0, 0.4f, 0, 0, -0.4f, 0, 0, 0},
        {0, 0, 0, -2.9f, 0, 0.2f, -2.9f, 0, -0.2f, 0, 0, 0},
        {0, 1.5f, 0, 0, 0, 0.1f, 0, 0, -0.1f, 0, 0, 0},
        {0.5f, 0, 0.2f, -2.1f, -0.5f, 0, 0, 0, -0.05f, 0, 0, 0},
        {-0.1f, -0.4f, 0, 0.7f, 0, 0.05f, -0.7f, 0, -0.05f, -0.6f, 0.6f, -0.3f},
    };

    private final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;
    public int kind = CHILD;

    public FigureModel(ModelPart root) {
        super(root, RenderType::m_110473_);
        this.head = root.m_171324_("head");
        this.hat = root.m_171324_("hat");
        this.body = root.m_171324_("body");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /**
     * The part names the constructor fetches must exist in this humanoid mesh, which sits on a 64
     * by 64 texture.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void setupAnim(HorrorRenderState state) {
        super.setupAnim(state);
        // Adding seed * 100 offsets the clock per figure, so two figures of equal age but
        // different seeds get different time-driven values.
        float t = state.ageInTicks + state.seed * 100.0f;
        switch (kind) {
            // floorMod wraps any standingPose into the eight rows, negative ones included: 9 picks
            // row 1 and -1 picks row 7.
            case MANNEQUIN -> pose(MANNEQUIN_POSES[Math.floorMod(state.standingPose, MANNEQUIN_POSES.length)]);
            case SHADOW -> {
                head.f_104203_ = 0.15f;
                // The left arm takes the right arm's value negated, so the two always mirror each
                // other.
                rightArm.f_104205_ = 0.06f + Mth.m_14031_(t * 0.05f) * 0.03f;
                leftArm.f_104205_ = -0.06f - Mth.m_14031_(t * 0.05f) * 0.03f;
            }
            default -> child(state, t);
        }
        // Runs after every branch, so the hat is handed the head as that branch left it.
        hat.m_104315_(head);
    }

    private void pose(float[] p) {
        head.f_104203_ = p[0]; head.f_104204_ = p[1]; head.f_104205_ = p[2];
        rightArm.f_104203_ = p[3]; rightArm.f_104204_ = p[4]; rightArm.f_104205_ = p[5];
        leftArm.f_104203_ = p[6]; leftArm.f_104204_ = p[7]; leftArm.f_104205_ = p[8];
        rightLeg.f_104203_ = p[9]; leftLeg.f_104203_ = p[10]; body.f_104204_ = p[11];
    }

    private void child(HorrorRenderState state, float t) {
        float walk = state.walkAnimationPos;
        // Clamping to 1 caps the swing: a walkAnimationSpeed of 1.8 still scales the legs by at
        // most 1.2 and the arms by at most 0.6.
        float speed = Math.min(1.0f, state.walkAnimationSpeed);
        rightLeg.f_104203_ = Mth.m_14089_(walk * 0.6662f) * 1.2f * speed;
        // Adding pi puts the left leg half a cycle from the right, and each arm reuses the phase
        // of the opposite leg.
        leftLeg.f_104203_ = Mth.m_14089_(walk * 0.6662f + 3.1415927f) * 1.2f * speed;
        rightArm.f_104203_ = Mth.m_14089_(walk * 0.6662f + 3.1415927f) * 0.6f * speed;
        leftArm.f_104203_ = Mth.m_14089_(walk * 0.6662f) * 0.6f * speed;
        // Modes 1 and 2 overwrite the arm values set above, so only the legs keep walking. In the
        // default branch, 0.017453292 turns yRot from degrees into radians.
        switch (state.mode) {
            case 1 -> {
                // Reaching pose.
                head.f_104203_ = 0.45f;
                rightArm.f_104203_ = -2.1f + Mth.m_14031_(t * 0.8f) * 0.05f;
                leftArm.f_104203_ = -2.1f + Mth.m_14089_(t * 0.8f) * 0.05f;
                rightArm.f_104204_ = -0.45f;
                leftArm.f_104204_ = 0.45f;
                body.f_104203_ = 0.1f + Mth.m_14031_(t * 0.8f) * 0.02f;
            }
            case 2 -> {
                rightArm.f_104203_ = -1.3f; leftArm.f_104203_ = -1.3f;
                rightArm.f_104204_ = 0.35f; leftArm.f_104204_ = -0.35f;
            }
            case 3 -> head.f_104204_ = 3.1415927f; // head turned all the way around
            default -> head.f_104204_ = state.yRot * 0.017453292f;
        }
        // showingFace wins over every mode and sets the same half turn that mode 3 uses.
        if (state.showingFace) head.f_104204_ = 3.1415927f;
        // Only the child branch sets hat.f_104207_; MANNEQUIN and SHADOW leave it as it was.
        hat.f_104207_ = true;
    }
}
