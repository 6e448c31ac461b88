// Stand-in for Minecraft's Gui: the in-game HUD, holding the chat, the title and the action-bar text.
package net.minecraft.client.gui;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui extends GuiComponent {
    protected final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();
    /** The title, subtitle and action-bar text on screen (null when none). */
    @Nullable public Component title, subtitle, overlayMessage;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getChat */
    public ChatComponent m_93076_() {
        return chat;
    }
}
