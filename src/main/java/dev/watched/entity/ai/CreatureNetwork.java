package dev.watched.entity.ai;

import dev.watched.entity.HorrorMob;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Pack behaviour: horrors alerting one another, and other monsters roused
 * against a player.
 */
public final class CreatureNetwork {

    private CreatureNetwork() {
    }

    /**
     * Raise the pack: every living horror within {@code radius} of the point,
     * other than {@code excluding}, learns of {@code subject}.
     */
    public static void alert(ServerLevel level, ServerPlayer subject, Vec3 center,
                             double radius, HorrorMob excluding) {
        // The search area is a box around center, so its corners reach beyond radius.
        AABB box = new AABB(center, center).m_82400_(radius);
        List<HorrorMob> kin = level.m_6443_(HorrorMob.class, box,
                m -> m != excluding && m.m_6084_());
        for (HorrorMob beast : kin) {
            // The excluded horror is skipped above, yet it is still passed along to each one
            // alerted.
            beast.onAlert(subject, center, excluding);
        }
    }

    /**
     * Sets idle hostile monsters (other than horrors) near the player on them.
     * Returns how many turned.
     */
    public static int rouseMonsters(ServerLevel level, ServerPlayer player, double radius) {
        // The box grows out from the player's own bounds rather than from a single point.
        AABB box = player.m_20191_().m_82400_(radius);
        List<Mob> rivals = level.m_6443_(Mob.class, box,
                m -> m instanceof Enemy
                        && !(m instanceof HorrorMob) && m.m_6084_());
        int turned = 0;
        for (Mob rival : rivals) {
            // Only monsters with no current m_5448_() that accept the player by m_6779_ are turned
            // and counted; those that already have a target are left alone.
            if (rival.m_5448_() == null && rival.m_6779_(player)) {
                rival.m_6710_(player);
                turned++;
            }
        }
        return turned;
    }

    /** Every living horror of the given type within reach. */
    public static <T extends HorrorMob> List<T> nearby(ServerLevel level, Class<T> kind,
                                                       Vec3 center, double radius) {
        // Liveness is the only filter; the caller gets every matching type in the box.
        return level.m_6443_(kind, new AABB(center, center).m_82400_(radius),
                LivingEntity::m_6084_);
    }
}
