// Stand-in for Minecraft's ClientboundSetTitlesAnimationPacket: the title's fade-in, stay and fade-out ticks.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
    }
}
