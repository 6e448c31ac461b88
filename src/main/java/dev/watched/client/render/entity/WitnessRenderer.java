/*
 * Draws each witness with a villager model baked from the ModelLayers.f_171212_ layer, adds a
 * CrossedArmsItemLayer on top, and returns the one TEXTURE for every entity whatever its state.
 */
package dev.watched.client.render.entity;

import dev.watched.Watched;
import dev.watched.entity.WitnessEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.CrossedArmsItemLayer;
import net.minecraft.resources.ResourceLocation;

public class WitnessRenderer extends MobRenderer<WitnessEntity, VillagerModel<WitnessEntity>> {
    private static final ResourceLocation TEXTURE = Watched.id("textures/entity/witness.png");

    public WitnessRenderer(EntityRendererProvider.Context context) {
        // The 0.5F given to MobRenderer is the shadow radius, and the model is built once here and
        // shared by every entity this renderer draws.
        super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171212_)), 0.5F);
        this.m_115326_(new CrossedArmsItemLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(WitnessEntity entity) {
        return TEXTURE;
    }
}
