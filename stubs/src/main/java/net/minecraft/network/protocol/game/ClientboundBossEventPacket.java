// Stand-in for Minecraft's ClientboundBossEventPacket: a boss bar shown (or changed) on the player's screen, or taken away.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundBossEventPacket(UUID id, Component name, float progress, boolean remove) implements Packet<ClientGamePacketListener> {
    /** The bar as the screen shows it: its name and how full it is. */
    public String shown() {
        return name.getString() + (remove ? " (gone)" : " " + Math.round(progress * 100) + "%");
    }
}
