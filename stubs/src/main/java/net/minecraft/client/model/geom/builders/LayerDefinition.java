// Stand-in for Minecraft's LayerDefinition: a mesh, baked into a ModelPart root.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    /** create */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh);
    }

    /** Host path: bakes a fresh ModelPart tree. */
    public ModelPart bakeRoot() {
        return mesh.m_171576_().bake();
    }
}
