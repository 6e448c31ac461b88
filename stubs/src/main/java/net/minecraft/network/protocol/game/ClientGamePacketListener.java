// Stand-in for Minecraft's ClientGamePacketListener: the client side that takes game packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
