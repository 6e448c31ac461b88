// Stand-in for Minecraft's PlayerAdvancements: one player's advancement progress; completing one is announced.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** award: meets a criterion; true when it was newly met. Completing the advancement tells the player. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        if (!wasDone && p.isDone() && advancement.getTitle() != null) {
            player.m_240418_(Component.m_237110_("chat.type.advancement.task", player.m_5446_(),
                    advancement.getTitle()), false);
        }
        return true;
    }
}
