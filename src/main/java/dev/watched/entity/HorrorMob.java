package dev.watched.entity;

import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.util.Nbt;

import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shared behaviour for the Watched's creatures: a remembered {@link #haunted}
 * player (stored as a UUID and looked up in the mob's level), an optional life
 * timer for director-commanded spawns, a synced mode value, and an alert hook.
 */
public abstract class HorrorMob extends Monster {

    /**
     * setMode casts an int to this byte, so values above 127 wrap around.
     */
    private static final EntityDataAccessor<Byte> DATA_MODE =
            SynchedEntityData.m_135353_(HorrorMob.class, EntityDataSerializers.f_135027_);

    /** Client-side check whether a mob should glow for the local viewer. */
    public static Predicate<HorrorMob> revealedToViewer = mob -> false;

    @Nullable
    protected UUID hauntedId;
    /** Set for director-commanded spawns, which expire after their lifetime. */
    protected boolean directed;
    /**
     * -1 means no timer. A directed mob counts down to 0 and then counts as expired. Passing 0 to
     * haunt expires a directed mob at once.
     */
    protected int lifetime = -1;
    /** Ticks spent in the current mode. */
    protected int modeTicks;

    protected HorrorMob(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Stable id of this creature type. */
    public abstract String creatureId();

    // -------------------------------------------------------------------------
    // Sync data
    // -------------------------------------------------------------------------

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_MODE, (byte) 0);
    }

    public int mode() {
        return this.f_19804_.m_135370_(DATA_MODE);
    }

    public void setMode(int mode) {
        // modeTicks resets only on a real change, so repeated calls with the same mode keep
        // counting.
        if (mode() != mode) {
            this.modeTicks = 0;
            this.f_19804_.m_135381_(DATA_MODE, (byte) mode);
        }
    }

    // -------------------------------------------------------------------------
    // Haunting
    // -------------------------------------------------------------------------

    public void haunt(ServerPlayer player, boolean directed, int lifetimeTicks) {
        this.hauntedId = player.m_20148_();
        this.directed = directed;
        this.lifetime = lifetimeTicks;
    }

    @Nullable
    public UUID hauntedId() {
        return this.hauntedId;
    }

    /** The haunted player if they are in this level, alive and not spectating; null otherwise. */
    @Nullable
    public ServerPlayer haunted() {
        if (this.hauntedId == null || !(this.f_19853_ instanceof ServerLevel level)) return null;
        Player p = level.m_46003_(this.hauntedId);
        // A player who is dead, spectating or in another level yields null, but hauntedId is kept
        // for their return.
        if (p instanceof ServerPlayer sp && sp.m_6084_() && !sp.m_5833_()) return sp;
        return null;
    }

    /**
     * Resolves the focus player: the haunted player if present, otherwise the
     * nearest non-creative, non-spectator player within {@code range}.
     */
    @Nullable
    public ServerPlayer focus(double range) {
        ServerPlayer owner = haunted();
        if (owner != null) return owner;
        // The fallback overwrites hauntedId, so a mob whose player has gone latches onto the next
        // player nearby.
        Player nearest = this.f_19853_.m_45930_(this, range);
        if (nearest instanceof ServerPlayer sp && !sp.m_7500_() && !sp.m_5833_()) {
            this.hauntedId = sp.m_20148_();   // remembered as the new haunted player
            return sp;
        }
        return null;
    }

    public PlayerDossier dossier(ServerPlayer player) {
        return WatchedState.get(player.f_19853_.m_7654_()).dossier(player);
    }

    /** Hook for alerts raised by other horrors; does nothing by default. */
    public void onAlert(ServerPlayer target, Vec3 origin, HorrorMob alerter) {
    }

    // -------------------------------------------------------------------------
    // Lifetime
    // -------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.modeTicks++;
        // This decrements only when f_19853_.f_46443_ is false, and it stops at 0 so
        // lifetimeExpired stays true.
        if (!this.f_19853_.f_46443_ && this.directed && this.lifetime > 0) {
            this.lifetime--;
        }
    }

    protected boolean lifetimeExpired() {
        return this.directed && this.lifetime == 0;
    }

    /** Removes the entity, optionally with particles and a sound. */
    public void vanish(@Nullable SoundEvent sound, boolean withParticles) {
        if (this.f_19853_ instanceof ServerLevel level) {
            if (withParticles) {
                level.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                        20, 0.3, m_20206_() * 0.3, 0.3, 0.01);
                level.m_8767_(ParticleTypes.f_123765_, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                        8, 0.2, m_20206_() * 0.3, 0.2, 0.02);
            }
            if (sound != null) {
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.HOSTILE, 1.0F, 1.0F);
            }
        }
        m_146870_();
    }

    // -------------------------------------------------------------------------
    // Despawning and visibility: directed spawns are removed when far away;
    // mobs may be revealed to the viewer on the client.
    // -------------------------------------------------------------------------

    @Override
    public boolean m_6785_(double distSqr) {
        // The squared distance is compared with 128² = 16384.
        return this.directed && distSqr > 128 * 128;   // directed spawns go when over 128 blocks away
    }

    @Override
    public boolean m_142038_() {
        return super.m_142038_() || (this.f_19853_.f_46443_ && revealedToViewer.test(this));
    }

    @Override
    public boolean m_6935_(Player player) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_6138_() {
        // Intentionally empty.
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;   // cannot be leashed
    }

    // -------------------------------------------------------------------------
    // Persistence
    // -------------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag out) {
        super.m_7380_(out);
        // modeTicks is not written, so it starts counting again after a load.
        Nbt.putUUID(out, "haunted", this.hauntedId);
        out.m_128379_("directed", this.directed);
        out.m_128405_("lifetime", this.lifetime);
        out.m_128344_("mode", (byte) mode());
    }

    @Override
    public void m_7378_(CompoundTag in) {
        super.m_7378_(in);
        this.hauntedId = Nbt.getUUID(in, "haunted").orElse(null);
        this.directed = Nbt.getBoolean(in, "directed", false);
        // The defaults match a fresh mob: not directed, with no timer.
        this.lifetime = Nbt.getInt(in, "lifetime", -1);
        // Loading goes through setMode, which resets modeTicks when the stored mode differs.
        setMode(Nbt.getByte(in, "mode", (byte) 0));
    }

    // -------------------------------------------------------------------------
    // Shared helpers
    // -------------------------------------------------------------------------

    /** Distance between two entities, ignoring height. */
    protected static double horizontalDistance(Entity a, Entity b) {
        double dx = a.m_20185_() - b.m_20185_();
        double dz = a.m_20189_() - b.m_20189_();
        // Entities at offsets of 3 and 4 on x and z are 5 apart, whatever their heights.
        return Math.sqrt(dx * dx + dz * dz);
    }
}
