// Stand-in for Minecraft's ClientboundPlayerPositionPacket: moves the client's player; relative parts keep the current value.
package net.minecraft.network.protocol.game;

import java.util.Set;

import net.minecraft.network.protocol.Packet;

public class ClientboundPlayerPositionPacket implements Packet<ClientGamePacketListener> {
    public final double x;
    public final double y;
    public final double z;
    public final float yRot;
    public final float xRot;
    public final Set<RelativeArgument> relativeArguments;
    public final int id;
    public final boolean dismountVehicle;

    public ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot,
                                           Set<RelativeArgument> relativeArguments, int id, boolean dismountVehicle) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.relativeArguments = relativeArguments;
        this.id = id;
        this.dismountVehicle = dismountVehicle;
    }

    public enum RelativeArgument {
        X, Y, Z, Y_ROT, X_ROT
    }
}
