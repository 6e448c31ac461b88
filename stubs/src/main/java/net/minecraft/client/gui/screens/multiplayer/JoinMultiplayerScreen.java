// Stand-in for Minecraft's JoinMultiplayerScreen: the server list, returning to its parent.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private final Screen parent;

    public JoinMultiplayerScreen(Screen parent) {
        super(Component.m_237115_("multiplayer.title"));
        this.parent = parent;
    }

    public Screen parent() {
        return parent;
    }
}
