// Stand-in for Minecraft's InteractionHand: which hand a use or swing is made with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
