// Stand-in for Minecraft's PlayerList: the players connected to a server, joining, leaving and respawning.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private int viewDistance = 10;
    private final Set<UUID> ops = new HashSet<>();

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
        broadcast(Component.m_237110_("multiplayer.player.joined", player.m_5446_()).m_130940_(ChatFormatting.YELLOW));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Host path: a player leaves: PlayerLoggedOutEvent, then the leave message to the others. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        broadcast(Component.m_237110_("multiplayer.player.left", player.m_5446_()).m_130940_(ChatFormatting.YELLOW));
    }

    /** Host path: broadcastSystemMessage: a chat line to every player. */
    public void broadcast(Component message) {
        for (ServerPlayer p : List.copyOf(players)) p.m_240418_(message, false);
    }

    /**
     * Host path: respawn (the death screen's Respawn): the dead player comes back afresh at his respawn point, above the
     * bed facing its angle, or else (told so when the bed is gone) at the world spawn.
     */
    public void respawn(ServerPlayer player) {
        ServerLevel level = server.m_129880_(player.m_8963_());
        BlockPos bed = player.m_8961_();
        Optional<Vec3> at = level == null || bed == null ? Optional.empty() : Player.m_36130_(level, bed, player.m_8962_(), player.m_8964_(), false);
        float yaw = player.m_8962_();
        if (at.isEmpty()) {
            if (bed != null) player.m_240418_(Component.m_237115_("block.minecraft.spawn.not_valid"), false);
            player.m_9158_(Level.f_46428_, null, 0F, false, false);
            level = server.m_129783_();
            at = Optional.of(Vec3.m_82539_(level.m_220360_()));
            yaw = level.m_220361_();
        }
        player.revive();
        player.m_8999_(level, at.get().f_82479_, at.get().f_82480_, at.get().f_82481_, yaw, 0F);
    }
}
