// Stand-in for Forge's RegisterGuiOverlaysEvent: mod-bus event that places the mod's HUD overlays among the vanilla ones.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final ForgeGui gui;
    private final String modId;

    /** The overlay ids are put in the namespace of the mod being loaded. */
    public RegisterGuiOverlaysEvent(ForgeGui gui, String modId) {
        this.gui = gui;
        this.modId = modId;
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        gui.registerAbove(other, new ResourceLocation(modId, id), overlay);
    }
}
