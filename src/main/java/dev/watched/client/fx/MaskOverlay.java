package dev.watched.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.watched.Watched;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The view through a mask that obscures it: while the piece is worn on the head, its texture
 * is drawn over the whole screen, the way HorrorHud draws its full-screen textures.
 */
public final class MaskOverlay {
    private static final ResourceLocation TEXTURE = Watched.id("textures/misc/burlap_mask.png");

    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        @Override
        public void renderHelmetOverlay(ItemStack stack, Player player, int width, int height, float partialTick) {
            HorrorHud.blit(new PoseStack(), TEXTURE, 0, 0, width, height, 0, 0, 256, 256, 256, 256, 1);
        }
    };

    private MaskOverlay() {
    }
}
