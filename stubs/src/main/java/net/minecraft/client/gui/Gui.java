// Stand-in for Minecraft's Gui: the in-game HUD, holding the chat and the boss bars.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;

public class Gui extends GuiComponent {
    protected final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();
    /** The boss bars shown at the top of the screen, by id, as last sent. */
    public final Map<UUID, ClientboundBossEventPacket> bossBars = new LinkedHashMap<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getChat */
    public ChatComponent m_93076_() {
        return chat;
    }
}
