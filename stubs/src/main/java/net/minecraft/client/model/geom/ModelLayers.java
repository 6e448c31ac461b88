// Stand-in for Minecraft's ModelLayers: the vanilla layer locations the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    /** The wandering trader's villager-shaped layer. */
    public static final ModelLayerLocation f_171212_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "wandering_trader"), "main");

    private ModelLayers() {}
}
