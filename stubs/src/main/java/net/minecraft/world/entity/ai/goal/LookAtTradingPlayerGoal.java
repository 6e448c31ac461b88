// Stand-in for Minecraft's LookAtTradingPlayerGoal: a merchant looks at the player it trades with.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
    private final AbstractVillager villager;

    public LookAtTradingPlayerGoal(AbstractVillager villager) {
        super(villager, Player.class, 8.0F);
        this.villager = villager;
    }

    @Override
    public boolean m_8036_() {
        if (!villager.m_35306_()) return false;
        lookAt = villager.getTradingPlayer();
        // A trading villager with no trading player fails here, unlike Minecraft, which returns
        // true whenever trading.
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return villager.m_35306_() && super.m_8045_();
    }
}
