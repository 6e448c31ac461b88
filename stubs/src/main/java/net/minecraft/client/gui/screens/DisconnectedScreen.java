// Stand-in for Minecraft's DisconnectedScreen: shows why the connection ended, with a way back to its parent.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Screen parent;
    private final Component reason;

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
        this.reason = reason;
    }

    public Screen parent() {
        return parent;
    }

    public Component reason() {
        return reason;
    }

    @Override
    public String toString() {
        return "DisconnectedScreen[" + f_96539_.getString() + ": " + reason.getString() + "]";
    }
}
