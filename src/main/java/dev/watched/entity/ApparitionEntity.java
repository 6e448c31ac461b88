/*
 * Holds a bare, non-living figure whose form code (SHADOW or WATCHER), remaining life, fade value
 * and two flags are public fields for other code to set and read. Its synched-data and tag read
 * and write hooks are empty, so this class neither saves nor syncs any of these fields.
 */
package dev.watched.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A visual-only shadowy figure with no AI. It cannot be picked, pushed or hurt on the server.
 */
public class ApparitionEntity extends Entity {

    public static final int SHADOW = 0;
    public static final int WATCHER = 1;

    public int form = SHADOW;
    public int life = 100;
    public int fade;
    public boolean smiling;
    public boolean steadfast;

    public ApparitionEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override public Packet<?> m_5654_() { return new ClientboundAddEntityPacket(this); }
    @Override protected void m_8097_() { }
    @Override public void m_7378_(CompoundTag tag) { }
    @Override public void m_7380_(CompoundTag tag) { }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6097_() { return false; }
    @Override public boolean m_142391_() { return false; }
    /**
     * The argument is a squared distance, so the limit is 256 blocks: 256 * 256 = 65536.
     */
    @Override public boolean m_6783_(double dist) { return dist < 256.0 * 256.0; }
    @Override public boolean m_6469_(DamageSource src, float amt) {
        // On the server level this always returns false, so no damage applies there; elsewhere the
        // superclass decides.
        return !(f_19853_ instanceof ServerLevel) && super.m_6469_(src, amt);
    }
}
