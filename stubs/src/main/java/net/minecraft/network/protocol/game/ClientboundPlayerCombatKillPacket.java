// Stand-in for Minecraft's ClientboundPlayerCombatKillPacket: tells a player's client he died and why (it opens the death screen).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerCombatKillPacket(Component message) implements Packet<ClientGamePacketListener> {
}
