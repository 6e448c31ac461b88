// Stand-in for Minecraft's ServerPlayer: a connected player on the server with game mode, respawn point, death, advancements, messages and its save data.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.ProfilePublicKey;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** gameMode: the player's clicks on items and blocks */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    /** server */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;
    private GameType gameMode = GameType.SURVIVAL;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    @Nullable
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, @Nullable ProfilePublicKey key) {
        super(level, level.m_220360_(), level.m_220361_(), profile, key);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    /** getLevel */
    public ServerLevel m_9236_() {
        return (ServerLevel) f_19853_;
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    // ---- game mode ----

    /** setGameMode */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        m_150110_().f_35937_ = mode == GameType.CREATIVE;
        m_150110_().f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        return true;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    // ---- messages ----

    /** sendSystemMessage(message, overlay): chat line or action bar */
    public void m_240418_(Component message, boolean actionBar) {
        if (f_8906_ != null) f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar));
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        m_240418_(message, actionBar);
    }

    // ---- death ----

    /** die: the death message (the source's) goes to every player's chat, and this player's client opens its death screen */
    @Override
    public void m_6667_(DamageSource source) {
        boolean wasDead = dead;
        super.m_6667_(source);
        if (wasDead || !dead) return;
        Component message = source.m_6157_(this);
        f_8924_.m_6846_().broadcast(message);
        if (f_8906_ != null) f_8906_.m_9829_(new ClientboundPlayerCombatKillPacket(message));
    }

    /** Host path: the fresh state a respawned player starts in: alive at full health, not burning, no effects, no fall or foe remembered. */
    public void revive() {
        dead = false;
        f_20919_ = 0;
        lastHurtByPlayer = null;
        m_6703_(null);
        m_21153_(m_21233_());
        clearFire();
        f_19789_ = 0;
        m_20301_(m_6062_());
        for (MobEffectInstance effect : List.copyOf(m_21220_())) m_21195_(effect.m_19544_());
        m_20256_(Vec3.f_82478_);
    }

    // ---- connection ----

    /** hasDisconnected: its connection has closed */
    public boolean m_9232_() {
        return f_8906_ != null && f_8906_.disconnectReason() != null;
    }

    // ---- respawn and teleport ----

    /** getRespawnPosition */
    @Nullable
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    /** getRespawnAngle */
    public float m_8962_() {
        return respawnAngle;
    }

    /** getRespawnDimension */
    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    /** isRespawnForced */
    public boolean m_8964_() {
        return respawnForced;
    }

    /** setRespawnPosition */
    public void m_9158_(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean message) {
        respawnDimension = pos == null ? Level.f_46428_ : dimension;
        respawnPosition = pos;
        respawnAngle = angle;
        respawnForced = forced;
    }

    /**
     * Host path: startSleepInBed at the bed's head, as the game checks it: near enough, the respawn point set there,
     * night or a thunderstorm, no monster near (but in creative). Null when asleep, else why not.
     */
    @Nullable
    public Component startSleepInBed(BlockPos head) {
        if (m_5803_() || !m_6084_()) return null;
        Vec3 c = Vec3.m_82539_(head);
        if (Math.abs(m_20185_() - c.f_82479_) > 3.5 || Math.abs(m_20186_() - c.f_82480_) > 2.5 || Math.abs(m_20189_() - c.f_82481_) > 3.5) {
            return Component.m_237115_("block.minecraft.bed.too_far_away");
        }
        if (!head.equals(respawnPosition) || m_9236_().m_46472_() != respawnDimension) {
            m_9158_(m_9236_().m_46472_(), head, m_146908_(), false, true);
            m_240418_(Component.m_237115_("block.minecraft.set_spawn"), false);
        }
        if (f_19853_.m_46461_() && !f_19853_.m_46470_()) return Component.m_237115_("block.minecraft.bed.no_sleep");
        if (!m_7500_() && !f_19853_.m_6443_(Monster.class, new AABB(c, c).m_82377_(8, 5, 8), m -> m.m_6935_(this)).isEmpty()) {
            return Component.m_237115_("block.minecraft.bed.not_safe");
        }
        m_5802_(head);
        return null;
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
        tag.m_128405_("playerGameType", gameMode.ordinal());
        if (respawnPosition == null) return;
        tag.m_128405_("SpawnX", respawnPosition.m_123341_());
        tag.m_128405_("SpawnY", respawnPosition.m_123342_());
        tag.m_128405_("SpawnZ", respawnPosition.m_123343_());
        tag.m_128350_("SpawnAngle", respawnAngle);
        tag.m_128379_("SpawnForced", respawnForced);
        tag.m_128359_("SpawnDimension", respawnDimension.m_135782_().toString());
    }

    /** readAdditionalSaveData: also puts the player (read before it joins a level) into the level it was saved in */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19853_ = level(tag.m_128461_("Dimension"));
        m_143403_(GameType.values()[tag.m_128451_("playerGameType")]);
        if (tag.m_128441_("SpawnX")) {
            m_9158_(level(tag.m_128461_("SpawnDimension")).m_46472_(), new BlockPos(tag.m_128451_("SpawnX"),
                    tag.m_128451_("SpawnY"), tag.m_128451_("SpawnZ")), tag.m_128457_("SpawnAngle"), tag.m_128471_("SpawnForced"), false);
        }
    }

    /** The server's level with that id, else the overworld. */
    private ServerLevel level(String id) {
        ServerLevel level = f_8924_.level(new ResourceLocation(id));
        return level != null ? level : f_8924_.m_129783_();
    }

    /** teleportTo(level, x, y, z, yRot, xRot): moves to another level when it differs */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_(); // a teleported player leaves its vehicle
        if (level != f_19853_) {
            m_9236_().removeEntity(this);
            f_19853_ = level;
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (f_8906_ != null) f_8906_.m_9780_(x, y, z, yRot, xRot, java.util.Set.of());
    }

    @Override
    public void m_6021_(double x, double y, double z) {
        m_8999_(m_9236_(), x, y, z, m_146908_(), m_146909_());
    }
}
