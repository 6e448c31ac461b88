// Stand-in for Minecraft's ClientboundAddEntityPacket: tells the client an entity appeared (id, uuid, type, place).
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final UUID uuid;
    public final EntityType<?> type;
    public final double x;
    public final double y;
    public final double z;
    /** The server entity itself: the in-process client builds its copy from it. */
    public final Entity entity;

    public ClientboundAddEntityPacket(Entity entity) {
        this.entity = entity;
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.type = entity.m_6095_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
    }
}
