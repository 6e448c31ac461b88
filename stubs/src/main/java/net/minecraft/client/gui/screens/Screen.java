// Stand-in for Minecraft's Screen: a titled GUI page; init lays out its widgets, render draws them, Esc may close it.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen extends GuiComponent {
    /** title */
    protected final Component f_96539_;
    protected Minecraft minecraft;
    /** font */
    protected Font f_96547_;
    /** width, height */
    public int f_96543_, f_96544_;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host path: installs the screen at a size and runs its init (again on resize). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    /** init: lays out the widgets */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<AbstractWidget> renderables() {
        return renderables;
    }

    /** render: draws the widgets */
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(renderables)) widget.m_6305_(pose, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_7333_(PoseStack pose) {
        m_93172_(pose, 0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** shouldCloseOnEsc */
    public boolean m_7043_() {
        return true;
    }

    public void tick() {
    }

    /** Host path: what the screen shows besides its buttons: the text lines its render draws (other than the widgets' labels), printed with its [screen] line. */
    public List<String> shown() {
        int from = DRAWS.size();
        m_6305_(new PoseStack(), -1, -1, 1.0F);
        List<Draw> drawn = DRAWS.subList(Math.min(from, DRAWS.size()), DRAWS.size());
        Set<String> labels = renderables.stream().map(w -> w.getMessage().getString()).collect(Collectors.toSet());
        List<String> lines = drawn.stream().map(Draw::text).filter(t -> t != null && !t.isBlank() && !labels.contains(t)).toList();
        drawn.clear();
        return lines;
    }

    /** Host path: a left click; the first widget under the point takes it. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : List.copyOf(renderables)) if (widget.mouseClicked(mouseX, mouseY)) return true;
        return false;
    }

    /** Host path: the Escape key closes the screen when it allows it. */
    public boolean pressEscape() {
        if (!m_7043_()) return false;
        minecraft.m_91152_(null);
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + f_96539_.getString() + "]";
    }
}
