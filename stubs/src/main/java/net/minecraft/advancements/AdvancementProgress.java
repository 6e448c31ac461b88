// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has met.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /** Marks a known criterion met; false when unknown or already met. */
    public boolean grantProgress(String criterion) {
        return advancement.getCriteria().contains(criterion) && done.add(criterion);
    }

    /** The criteria met so far. */
    public Set<String> met() {
        return done;
    }

    public boolean isDone() {
        return !advancement.getCriteria().isEmpty() && done.containsAll(advancement.getCriteria());
    }
}
