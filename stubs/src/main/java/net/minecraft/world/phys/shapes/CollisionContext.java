// Stand-in for Minecraft's CollisionContext: who is asking for a block's shape (an entity, or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty: no entity */
    static CollisionContext m_82749_() {
        return () -> null;
    }

    /** The entity asking, or null. */
    Entity entity();
}
