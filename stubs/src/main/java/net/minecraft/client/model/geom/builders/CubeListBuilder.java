// Stand-in for Minecraft's CubeListBuilder: collects boxes with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int u, v;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        cubes.add(new ModelPart.Cube(u, v, x, y, z, w, h, d));
        return this;
    }

    /** addBox grown on every side by the deformation. */
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        // The grown size replaces the box, unlike Minecraft, which keeps the deformation apart and
        // maps texture by ungrown size.
        float g = grow.grow();
        return m_171481_(x - g, y - g, z - g, w + 2 * g, h + 2 * g, d + 2 * g);
    }

    public List<ModelPart.Cube> cubes() {
        return List.copyOf(cubes);
    }
}
