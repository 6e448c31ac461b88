// Stand-in for Minecraft's ClientboundClearTitlesPacket: clears the shown title, optionally resetting its times.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundClearTitlesPacket implements Packet<ClientGamePacketListener> {
    public ClientboundClearTitlesPacket(boolean resetTimes) {
    }
}
