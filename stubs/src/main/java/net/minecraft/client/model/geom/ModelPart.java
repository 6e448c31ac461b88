// Stand-in for Minecraft's ModelPart: a baked part with cubes, a pose, and named children; render records visible parts.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

public final class ModelPart {
    /** A box: texture offset, origin and size in model units (1/16 block). */
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d) {}

    public final String name;
    public final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initial = PartPose.f_171404_;
    /** x, y, z */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot */
    public float f_104203_, f_104204_, f_104205_;
    /** xScale, yScale, zScale */
    public float f_233553_ = 1, f_233554_ = 1, f_233555_ = 1;
    /** visible */
    public boolean f_104207_ = true;

    public ModelPart(String name, List<Cube> cubes, Map<String, ModelPart> children) {
        this.name = name;
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String child) {
        ModelPart part = children.get(child);
        if (part == null) throw new NoSuchElementException("Can't find part " + child);
        return part;
    }

    /** Host path: sets the pose the part was built with and loads it. */
    public void setInitialPose(PartPose pose) {
        initial = pose;
        m_233569_();
    }

    /** resetPose */
    public void m_233569_() {
        f_104200_ = initial.x();
        f_104201_ = initial.y();
        f_104202_ = initial.z();
        f_104203_ = initial.xRot();
        f_104204_ = initial.yRot();
        f_104205_ = initial.zRot();
        f_233553_ = f_233554_ = f_233555_ = 1;
    }

    /** getAllParts: this part and every descendant. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** copyFrom: takes the other part's position and rotation. */
    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** translateAndRotate: moves the pose stack into this part's frame. */
    public void m_104299_(PoseStack pose) {
        pose.m_85837_(f_104200_ / 16.0, f_104201_ / 16.0, f_104202_ / 16.0);
        if (f_104205_ != 0) pose.m_85845_(com.mojang.math.Vector3f.ZP.rotation(f_104205_));
        if (f_104204_ != 0) pose.m_85845_(com.mojang.math.Vector3f.f_122225_.rotation(f_104204_));
        if (f_104203_ != 0) pose.m_85845_(com.mojang.math.Vector3f.XP.rotation(f_104203_));
        if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) pose.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    /** render: draws this part's cubes and its children, skipping invisible parts with their children. */
    public void m_104306_(PoseStack pose, VertexConsumer buffer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        m_104299_(pose);
        if (!cubes.isEmpty()) buffer.draw(name, light, overlay, red, green, blue, alpha);
        for (ModelPart child : children.values()) child.m_104306_(pose, buffer, light, overlay, red, green, blue, alpha);
        pose.m_85849_();
    }
}
