// Stand-in for Minecraft's FluidState: the fluid in a block position (one state per fluid here).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    /** getType */
    public Fluid m_76152_() {
        return type;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    /** isSource */
    public boolean m_76170_() {
        return type.isSource();
    }

    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return tag.containsId(type.id());
    }

    @Override
    public String toString() {
        return "FluidState{" + type.id() + "}";
    }
}
