// Stand-in for Minecraft's PartDefinition: a part's boxes, pose and named children, baked into a ModelPart tree.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final String name;
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(String name, List<ModelPart.Cube> cubes, PartPose pose) {
        this.name = name;
        this.cubes = cubes;
        this.pose = pose;
    }

    /** addOrReplaceChild */
    public PartDefinition m_171599_(String child, CubeListBuilder cubes, PartPose pose) {
        PartDefinition part = new PartDefinition(child, cubes.cubes(), pose);
        children.put(child, part);
        return part;
    }

    /** Host path: builds the ModelPart tree. */
    public ModelPart bake() {
        // Baking takes no texture size here, unlike Minecraft's bake, which needs the texture
        // width and height to map cube faces.
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((key, child) -> baked.put(key, child.bake()));
        ModelPart part = new ModelPart(name, cubes, baked);
        part.setInitialPose(pose);
        return part;
    }
}
