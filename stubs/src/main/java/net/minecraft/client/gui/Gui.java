// Stand-in for Minecraft's Gui: the in-game HUD, holding the chat.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Gui extends GuiComponent {
    protected final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getChat */
    public ChatComponent m_93076_() {
        return chat;
    }
}
