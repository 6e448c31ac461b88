// Stand-in for Minecraft's Monster: a hostile pathfinding mob that keeps players from sleeping.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** createMonsterAttributes: the mob attributes plus attack damage */
    public static AttributeSupplier.Builder m_33035_() {
        return Mob.m_21552_().m_22266_(Attributes.f_22281_);
    }

    /** getSoundSource: monsters are heard as hostile */
    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }

    /** isPreventingPlayerRest */
    public boolean m_6935_(Player player) {
        return true;
    }
}
