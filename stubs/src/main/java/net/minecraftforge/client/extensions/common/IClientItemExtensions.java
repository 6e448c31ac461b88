// Stand-in for Forge's IClientItemExtensions: client-side hooks an item supplies through initializeClient.
package net.minecraftforge.client.extensions.common;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The extensions the stack's item registered, or DEFAULT. */
    static IClientItemExtensions of(ItemStack stack) {
        return stack.m_41720_().getRenderPropertiesInternal() instanceof IClientItemExtensions ext ? ext : DEFAULT;
    }

    /** Called by the HUD's helmet pass for the item worn on the head. */
    default void renderHelmetOverlay(ItemStack stack, Player player, int width, int height, float partialTick) {
    }
}
