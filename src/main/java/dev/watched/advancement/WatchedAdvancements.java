package dev.watched.advancement;

import dev.watched.Watched;

import net.minecraft.advancements.Advancement;
import net.minecraft.server.level.ServerPlayer;

/** Grants a WATCHED advancement through its "triggered" criterion, if it exists. */
public final class WatchedAdvancements {
    private WatchedAdvancements() {
    }

    public static void award(ServerPlayer player, String name) {
        Advancement advancement = player.m_20194_().m_129889_().m_136041_(Watched.id(name));
        // A name with no matching advancement is skipped, so nothing is granted and nothing fails.
        if (advancement != null) {
            // The advancement must define a criterion named exactly "triggered".
            player.m_8960_().m_135988_(advancement, "triggered");
        }
    }
}
