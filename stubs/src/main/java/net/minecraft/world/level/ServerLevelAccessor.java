// Stand-in for Minecraft's ServerLevelAccessor: a world view that can hand out its ServerLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();

    /** addFreshEntityWithPassengers */
    default void m_47205_(Entity entity) {
        m_7967_(entity);
    }
}
