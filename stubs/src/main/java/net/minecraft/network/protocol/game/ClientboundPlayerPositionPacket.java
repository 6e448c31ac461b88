// Stand-in for Minecraft's ClientboundPlayerPositionPacket: moves the client's player; relative parts keep the current value.
package net.minecraft.network.protocol.game;

import java.util.Set;

import net.minecraft.network.protocol.Packet;

public class ClientboundPlayerPositionPacket implements Packet<ClientGamePacketListener> {
    public ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot,
                                           Set<RelativeArgument> relativeArguments, int id, boolean dismountVehicle) {
    }

    public enum RelativeArgument {
        X, Y, Z, Y_ROT, X_ROT
    }
}
