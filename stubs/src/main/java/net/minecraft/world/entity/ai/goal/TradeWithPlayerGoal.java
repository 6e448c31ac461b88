// Stand-in for Minecraft's TradeWithPlayerGoal: a trading merchant stands still; trading ends when the player leaves.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        Player player = mob.getTradingPlayer();
        // Minecraft also requires the merchant grounded and the player's trade screen open.
        return mob.m_6084_() && !mob.m_20069_() && player != null && player.m_6084_() && mob.m_20280_(player) <= 16.0;
    }

    @Override
    public void start() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void stop() {
        mob.m_7189_(null);
    }
}
