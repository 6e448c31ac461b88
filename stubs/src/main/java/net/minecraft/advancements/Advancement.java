// Stand-in for Minecraft's Advancement: an id, an optional title, and the criteria to complete.
package net.minecraft.advancements;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    @Nullable private final Component title;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, @Nullable Component title, List<String> criteria) {
        this.id = id;
        this.title = title;
        this.criteria = criteria;
    }

    public ResourceLocation getId() {
        return id;
    }

    /** The display title, or null for a hidden (title-less) advancement. */
    @Nullable
    public Component getTitle() {
        return title;
    }

    /** Every criterion must be met to complete it. */
    public List<String> getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "Advancement[" + id + "]";
    }
}
