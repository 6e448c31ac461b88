// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen with a message, drawn as recorded text and clicked by position.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent {
    public int x, y, width, height;
    public boolean active = true, visible = true;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Host path: a left click at the point; true when it hit this widget. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (!active || !isMouseOver(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected abstract void onClick();

    /** render */
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        m_93172_(pose, x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        m_93215_(pose, Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
