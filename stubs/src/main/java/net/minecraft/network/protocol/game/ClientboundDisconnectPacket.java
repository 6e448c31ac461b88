// Stand-in for Minecraft's ClientboundDisconnectPacket: tells the client it is disconnected, with the reason.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundDisconnectPacket implements Packet<ClientGamePacketListener> {
    private final Component reason;

    public ClientboundDisconnectPacket(Component reason) {
        this.reason = reason;
    }

    public Component getReason() {
        return reason;
    }
}
