// Stand-in for Minecraft's Fluid: a fluid kind (empty, water, lava; source or flowing).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public class Fluid {
    private final ResourceLocation id;
    private final boolean source;
    private final FluidState defaultState;

    /**
     * Minecraft's Fluid is abstract and gets its id from the registry; here the id and source flag
     * are passed in.
     */
    public Fluid(String id, boolean source) {
        this.id = new ResourceLocation("minecraft", id);
        this.source = source;
        this.defaultState = new FluidState(this);
    }

    public ResourceLocation id() {
        return id;
    }

    public boolean isSource() {
        return source;
    }

    /** defaultFluidState */
    public FluidState m_76145_() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Fluid{" + id + "}";
    }
}
