// Stand-in for Minecraft's ProfilePublicKey: a player's chat-signing key; never checked here.
package net.minecraft.world.entity.player;

public class ProfilePublicKey {
}
