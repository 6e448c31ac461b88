// Stand-in for Minecraft's PlayerList: the players connected to a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private int viewDistance = 10;
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer by UUID */
    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) {
            if (id.equals(p.m_20148_())) return p;
        }
        return null;
    }

    /** Gives or takes a player's operator rights (the server's op list). */
    public void setOp(GameProfile profile, boolean op) {
        if (op) ops.add(profile.getId());
        else ops.remove(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    /** getViewDistance in chunks */
    public int m_11312_() {
        return viewDistance;
    }

    /** Host path: a player joins: it enters its level, the join message goes to everyone, then PlayerLoggedInEvent. */
    public void add(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        player.m_9236_().m_7967_(player);
        broadcast(Component.m_237110_("multiplayer.player.joined", player.m_5446_()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Host path: a player leaves: PlayerLoggedOutEvent, then the leave message to the others. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        broadcast(Component.m_237110_("multiplayer.player.left", player.m_5446_()));
    }

    private void broadcast(Component message) {
        for (ServerPlayer p : List.copyOf(players)) p.m_240418_(message.m_6881_().m_130940_(ChatFormatting.YELLOW), false);
    }
}
