// Stand-in for Minecraft's EntityGetter: finds entities and players by box, class, UUID and distance.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntities(except, box, predicate) */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    /** getEntitiesOfClass(class, box, predicate) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate);

    /** players */
    List<? extends Player> m_6907_();

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) {
            if (id.equals(p.m_20148_())) return p;
        }
        return null;
    }

    /** getNearestPlayer(entity, distance): a negative distance means any distance. */
    @Nullable
    default Player m_45930_(Entity entity, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : new ArrayList<>(m_6907_())) {
            double d = p.m_20280_(entity);
            if ((distance < 0 || d < distance * distance) && d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }
}
