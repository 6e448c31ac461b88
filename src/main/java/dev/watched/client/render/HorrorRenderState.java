/*
 * Mutable holder for the values one horror-mob frame is drawn from; fields are public and written
 * directly, with alpha starting opaque and lure as the empty stack.
 */
package dev.watched.client.render;

import net.minecraft.world.item.ItemStack;

/**
 * Per-frame render state for the horror mobs.
 */
public class HorrorRenderState {
    public float ageInTicks;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float yRot;
    public float xRot;
    public float bodyRot;
    public int lightCoords;
    public boolean isInvisible;
    public boolean isInWater;
    public boolean still;
    public int mode;
    public float alpha = 1f;
    public float moveAmount;
    public boolean smiling;
    public boolean trueForm;
    public boolean climbing;
    public float exposure;
    public boolean ajar;
    public ItemStack lure = ItemStack.f_41583_;

    public int standingPose;
    public float joy;
    public float ember;
    public boolean showingFace;
    public float rage;
    public float tremble;
    public float seed;

    /**
     * Clears mode, flags and effect amounts but leaves age, walk animation, rotations, light,
     * invisibility and water untouched, so those keep their last values until overwritten.
     */
    public void reset() {
        mode = 0;
        still = false;
        alpha = 1f;
        moveAmount = 0;
        smiling = false;
        trueForm = false;
        climbing = false;
        exposure = 0;
        ajar = false;
        lure = ItemStack.f_41583_;
        standingPose = 0;
        joy = 0;
        ember = 0;
        showingFace = false;
        rage = 0;
        tremble = 0;
        seed = 0;
    }
}
