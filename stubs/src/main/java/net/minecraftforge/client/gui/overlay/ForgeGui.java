// Stand-in for Forge's ForgeGui: the HUD that draws its ordered overlays (vanilla ones and registered ones) each frame.
package net.minecraftforge.client.gui.overlay;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ForgeGui extends Gui {
    /** Overlay ids in drawing order. */
    private final List<ResourceLocation> order = new ArrayList<>();
    private final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();

    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            order.add(overlay.id());
            overlays.put(overlay.id(), overlay == VanillaGuiOverlay.HELMET ? ForgeGui::renderHelmet : (g, p, t, w, h) -> {});
        }
    }

    private static void renderHelmet(ForgeGui gui, PoseStack pose, float partialTick, int width, int height) {
        var player = gui.minecraft.f_91074_;
        if (player == null) return;
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        if (!head.m_41619_()) IClientItemExtensions.of(head).renderHelmetOverlay(head, player, width, height, partialTick);
    }

    /** Host path for RegisterGuiOverlaysEvent: places an overlay just above another (at the end when that is unknown). */
    public void registerAbove(ResourceLocation other, ResourceLocation id, IGuiOverlay overlay) {
        if (overlays.containsKey(id)) throw new IllegalStateException("Overlay already registered: " + id);
        int at = order.indexOf(other);
        order.add(at < 0 ? order.size() : at + 1, id);
        overlays.put(id, overlay);
    }

    public List<ResourceLocation> order() {
        return order;
    }

    /** Host path: draws every overlay in order unless the GUI is hidden. */
    public void render(PoseStack pose, float partialTick, int width, int height) {
        if (minecraft.f_91066_.f_92062_) return;
        for (ResourceLocation id : order) overlays.get(id).render(this, pose, partialTick, width, height);
    }
}
