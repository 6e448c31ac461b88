// Stand-in for Minecraft's ChatComponent: the chat lines shown to the player, kept in order and printed.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    /** addMessage */
    public void m_93785_(Component message) {
        messages.add(message);
        System.out.println("[chat] " + message.getString());
    }

    public List<Component> messages() {
        return messages;
    }
}
