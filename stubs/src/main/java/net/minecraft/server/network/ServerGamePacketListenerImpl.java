// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; sent packets are recorded and handed in-process to a sink.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class ServerGamePacketListenerImpl {
    /** connection */
    public final Connection f_9742_;
    /** player */
    public ServerPlayer f_9743_;
    private final MinecraftServer server;
    /** Every packet sent to this player, in order (the newest 1000). */
    public final List<Packet<?>> sent = new ArrayList<>();
    /** Where sent packets go (the attached client or a printer); none by default. */
    @Nullable
    public Consumer<Packet<?>> sink;
    @Nullable
    private Component disconnectReason;
    private int teleportId;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        if (sent.size() >= 1000) sent.remove(0);
        sent.add(packet);
        if (sink != null && disconnectReason == null) sink.accept(packet); // a closed connection delivers nothing
    }

    /** disconnect: tells the client why, then the player leaves the server */
    public void m_9942_(Component reason) {
        if (disconnectReason != null) return;
        m_9829_(new ClientboundDisconnectPacket(reason));
        onDisconnect(reason);
    }

    /** Host path: the connection closed (also when the client leaves): the player leaves the server. */
    public void onDisconnect(Component reason) {
        if (disconnectReason != null) return;
        disconnectReason = reason;
        server.m_6846_().remove(f_9743_);
        f_9743_.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    @Nullable
    public Component disconnectReason() {
        return disconnectReason;
    }

    /** teleport: relative parts are added to the player's current value */
    public void m_9780_(double x, double y, double z, float yRot, float xRot,
                        Set<ClientboundPlayerPositionPacket.RelativeArgument> relative) {
        ServerPlayer p = f_9743_;
        double nx = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.X) ? p.m_20185_() + x : x;
        double ny = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.Y) ? p.m_20186_() + y : y;
        double nz = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.Z) ? p.m_20189_() + z : z;
        float ny2 = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.Y_ROT) ? p.m_146908_() + yRot : yRot;
        float nx2 = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.X_ROT) ? p.m_146909_() + xRot : xRot;
        p.m_7678_(nx, ny, nz, ny2, nx2);
        m_9829_(new ClientboundPlayerPositionPacket(x, y, z, yRot, xRot, relative, ++teleportId, false));
    }
}
