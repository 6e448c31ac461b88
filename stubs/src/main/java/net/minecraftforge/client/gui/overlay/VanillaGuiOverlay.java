// Stand-in for Forge's VanillaGuiOverlay: the vanilla HUD layers, in drawing order, by id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE("vignette"),
    HELMET("helmet"),
    FROSTBITE("frostbite"),
    HOTBAR("hotbar"),
    CHAT_PANEL("chat_panel");

    private final ResourceLocation id;

    VanillaGuiOverlay(String path) {
        this.id = new ResourceLocation("minecraft", path);
    }

    public ResourceLocation id() {
        return id;
    }
}
