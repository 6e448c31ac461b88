// Stand-in for Minecraft's PlayerList: the players connected to a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private int viewDistance = 10;

    public PlayerList(MinecraftServer server) {
        this.server = server;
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

    /** getPlayerByName */
    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) {
            if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** getViewDistance in chunks */
    public int m_11312_() {
        return viewDistance;
    }

    /** Host path: a player joins. */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** Host path: a player leaves. */
    public void remove(ServerPlayer player) {
        players.remove(player);
    }
}
