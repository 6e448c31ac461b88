// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to a set of players while visible; each change is sent to them.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        // Colour and overlay are dropped here, whereas the game's boss event stores both and sends
        // them to the players it shows the bar to.
        super(name);
    }

    /** Sends the bar (or its removal) to these players while it is visible. */
    private void send(Collection<ServerPlayer> to, boolean remove) {
        if (!visible) return;
        for (ServerPlayer p : List.copyOf(to))
            if (p.f_8906_ != null) p.f_8906_.m_9829_(new ClientboundBossEventPacket(id, name, progress, remove));
    }

    @Override
    public void m_6456_(Component name) {
        boolean changed = !name.equals(this.name);
        super.m_6456_(name);
        if (changed) send(players, false);
    }

    @Override
    public void m_142711_(float progress) {
        boolean changed = progress != this.progress;
        super.m_142711_(progress);
        if (changed) send(players, false);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) send(List.of(player), false);
    }

    /** removePlayer */
    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) send(List.of(player), true);
    }

    /** removeAllPlayers */
    public void m_7706_() {
        send(players, true);
        players.clear();
    }

    /** setVisible */
    public void m_8321_(boolean visible) {
        if (visible == this.visible) return;
        if (!visible) send(players, true);
        this.visible = visible;
        send(players, false);
    }

    public boolean isVisible() {
        return visible;
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }
}
