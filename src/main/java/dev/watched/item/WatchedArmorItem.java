package dev.watched.item;

import dev.watched.client.fx.MaskOverlay;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A head-slot armour piece. Pieces that obscure the view register a
 * client-side mask overlay.
 */
public class WatchedArmorItem extends ArmorItem {

    private final boolean obscuresView;

    public WatchedArmorItem(ArmorMaterial mat, boolean obscuresView, Properties props) {
        // Every piece goes in the head slot, whatever the material.
        super(mat, EquipmentSlot.HEAD, props);
        this.obscuresView = obscuresView;
    }

    @Nullable
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Assumes the string starts with "watched:" and cuts exactly its length off the front,
        // with no check.
        String name = m_40401_().m_6082_().substring("watched:".length());
        // For example, "watched:plague_mask" gives
        // "watched:textures/entity/equipment/humanoid/plague_mask.png".
        return "watched:textures/entity/equipment/humanoid/" + name + ".png";
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Forge calls this from Item's constructor, before obscuresView is set, so the flag is read
        // when the overlay is drawn; pieces that don't obscure the view draw nothing.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public void renderHelmetOverlay(ItemStack stack, Player player, int width, int height, float partialTick) {
                if (obscuresView) MaskOverlay.EXTENSIONS.renderHelmetOverlay(stack, player, width, height, partialTick);
            }
        });
    }
}
