// Stand-in for Minecraft's AgeableMob: a mob with an age (negative while a baby) and offspring.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Age steps toward zero each base tick; unlike Minecraft, the baby flag is not synced to clients.
 */
public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** getBreedOffspring */
    @Nullable
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

    @Override
    public boolean m_6162_() {
        return age < 0;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (age < 0) age++;
        else if (age > 0) age--;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
