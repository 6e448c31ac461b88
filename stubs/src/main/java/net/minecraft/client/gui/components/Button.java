// Stand-in for Minecraft's Button: a widget that calls its OnPress when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** Host path: presses the button (as a click or Enter does). */
    public void press() {
        onPress.onPress(this);
    }

    @Override
    protected void onClick() {
        press();
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }
}
