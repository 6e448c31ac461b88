// Stand-in for Minecraft's ItemRenderer: records an item drawn in the world (its id and display context).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    /** renderStatic */
    public void m_174269_(ItemStack stack, ItemTransforms.TransformType type, int light, int overlay,
                          PoseStack pose, MultiBufferSource buffers, int seed) {
        if (stack.m_41619_()) return;
        // Only a tagged record of the item id and display type is drawn; the pose and seed are
        // ignored here, unlike Minecraft, which renders the item's baked model with that
        // transform.
        buffers.m_6299_(RenderType.m_110458_(BLOCK_ATLAS))
                .draw("item:" + Registry.f_122827_.m_7981_(stack.m_41720_()) + "@" + type, light, overlay, 1, 1, 1, 1);
    }
}
