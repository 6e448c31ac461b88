// Stand-in for Minecraft's AmphibiousPathNavigation: walks on land and swims toward the goal in water.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class AmphibiousPathNavigation extends PathNavigation {
    public AmphibiousPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected double verticalMotion(double dy, double step, double current) {
        return mob.m_20069_() ? Math.max(-step, Math.min(step, dy)) : current;
    }
}
