// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    public EntityModelSet() {
        layers.put(ModelLayers.f_171212_, VillagerModel.createBodyLayer());
    }

    /** Host path for RegisterLayerDefinitions: the supplier is called once, as the game does on reload. */
    public void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        layers.put(location, definition.get());
    }

    /** bakeLayer */
    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = layers.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
