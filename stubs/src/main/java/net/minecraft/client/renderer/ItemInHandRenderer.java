// Stand-in for Minecraft's ItemInHandRenderer: draws an item held by an entity through the item renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** Host path: draws the stack held by the entity in the given context. */
    public void renderItem(LivingEntity entity, ItemStack stack, ItemTransforms.TransformType type,
                           PoseStack pose, MultiBufferSource buffers, int light) {
        if (!stack.m_41619_()) itemRenderer.m_174269_(stack, type, light, OverlayTexture.f_118083_, pose, buffers, entity.m_19879_());
    }
}
