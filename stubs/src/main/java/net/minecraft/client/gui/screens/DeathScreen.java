// Stand-in for Minecraft's DeathScreen: "You Died!", the cause of death and the Respawn button; Escape does not close it.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath;

    public DeathScreen(Component causeOfDeath) {
        super(Component.m_237115_("deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
    }

    @Override
    protected void m_7856_() {
        // Only Respawn, active at once; Minecraft adds a title-menu button and enables both after
        // a delay.
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20, Component.m_237115_("deathScreen.respawn"), b -> minecraft.respawn()));
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        m_93215_(pose, f_96547_, f_96539_, f_96543_ / 2, 30, 0xFFFFFF);
        m_93215_(pose, f_96547_, causeOfDeath, f_96543_ / 2, 85, 0xFFFFFF);
        super.m_6305_(pose, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
