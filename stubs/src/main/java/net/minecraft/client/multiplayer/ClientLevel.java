// Stand-in for Minecraft's ClientLevel: the client's copy of a level; blocks, light and time follow the server's level, entities are client copies.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel extends Level {
    /** The server level this copy follows (integrated mode); null for a level of its own. */
    @Nullable
    private final Level source;
    /** Ids of the copies made from the source's entities. */
    private final Set<Integer> mirrored = new HashSet<>();
    /** Ids of the entities shown glowing (their outline drawn). */
    private final Set<Integer> glowing = new HashSet<>();
    /** Block-crack stages by breaker id. */
    public final Map<Integer, Map.Entry<BlockPos, Integer>> breaking = new HashMap<>();

    public ClientLevel(ResourceKey<Level> dimension, @Nullable Level source) {
        super(dimension, true, 0L, null);
        this.source = source;
    }

    @Nullable
    public Level source() {
        return source;
    }

    /** putNonPlayerEntity */
    public void m_104627_(int id, Entity entity) {
        entity.m_20234_(id);
        m_7967_(entity);
        System.out.println("[entity] " + entity);
    }

    /** addPlayer */
    public void m_104630_(int id, AbstractClientPlayer player) {
        player.m_20234_(id);
        m_7967_(player);
        if (!(player instanceof LocalPlayer)) System.out.println("[entity] " + player);
    }

    /** removeEntity */
    public void m_171642_(int id, Entity.RemovalReason reason) {
        Entity entity = m_6815_(id);
        if (entity != null) {
            entity.m_142687_(reason);
            removeEntity(entity);
        }
    }

    /** The entities drawn each frame. */
    public List<Entity> entitiesForRendering() {
        return entityList();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return source != null ? source.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return source != null ? source.m_45517_(layer, pos) : super.m_45517_(layer, pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return source != null ? source.m_6924_(type, x, z) : super.m_6924_(type, x, z);
    }

    /** playLocalSound: through the sound manager, so PlaySoundEvent fires. */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        Minecraft.m_91087_().m_91106_().play(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
    }

    /** destroyBlockProgress */
    @Override
    public void m_6801_(int breakerId, BlockPos pos, int stage) {
        if (stage < 0 || stage > 9) breaking.remove(breakerId);
        else breaking.put(breakerId, Map.entry(pos, stage));
    }

    /** Host path: one client tick: time follows the source, every entity ticks, then the copies follow the source's entities; an entity's glow beginning or ending is printed. */
    public void tick() {
        if (source != null) {
            gameTime = source.m_46467_();
            dayTime = source.m_46468_();
            setWeather(source.m_46471_(), source.m_46470_());
        } else {
            tickTime();
        }
        tickEntities();
        if (source != null) mirror();
        for (Entity entity : entityList()) { // an entity beginning or ceasing to glow
            boolean glows = entity.m_142038_() && !(entity instanceof LocalPlayer);
            if (glows ? glowing.add(entity.m_19879_()) : glowing.remove(entity.m_19879_()))
                System.out.println("[entity] " + entity + (glows ? " glows" : " stops glowing"));
        }
    }

    /** Stands in for the entity packets: adds, moves, updates and removes the client copies of the source's entities. */
    private void mirror() {
        Set<Integer> seen = new HashSet<>();
        for (Entity server : source.entityList()) {
            int id = server.m_19879_();
            seen.add(id);
            Entity copy = m_6815_(id);
            boolean fresh = copy == null;
            if (fresh) {
                copy = server instanceof Player p ? new RemotePlayer(this, p.m_36316_(), null) : server.m_6095_().m_20615_(this);
                if (copy == null) continue;
                copy.m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
                if (copy instanceof AbstractClientPlayer player) m_104630_(id, player); else m_104627_(id, copy);
                mirrored.add(id);
            }
            follow(copy, server, fresh);
        }
        for (Integer id : List.copyOf(mirrored)) {
            if (seen.contains(id)) continue;
            mirrored.remove(id);
            m_171642_(id, Entity.RemovalReason.DISCARDED);
        }
    }

    /** Copies position, rotation, walk animation, synced data and (for the local player) equipment and effects. */
    public static void follow(Entity copy, Entity server, boolean all) {
        copy.f_19854_ = copy.m_20185_();
        copy.f_19855_ = copy.m_20186_();
        copy.f_19856_ = copy.m_20189_();
        copy.f_19859_ = copy.m_146908_();
        copy.f_19860_ = copy.m_146909_();
        copy.m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        copy.m_146922_(server.m_146908_());
        copy.m_146926_(server.m_146909_());
        copy.m_6853_(server.m_20096_());
        copy.m_6842_(server.m_20145_());
        if (copy instanceof LivingEntity living && server instanceof LivingEntity from) {
            living.f_20884_ = living.f_20883_;
            living.f_20886_ = living.f_20885_;
            living.f_20883_ = from.f_20883_;
            living.f_20885_ = from.f_20885_;
            living.f_20923_ = from.f_20923_;
            living.f_20924_ = from.f_20924_;
            living.f_20925_ = from.f_20925_;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = from.m_6844_(slot);
                ItemStack held = living.m_6844_(slot);
                if (held.m_41720_() != stack.m_41720_() || held.m_41613_() != stack.m_41613_()) living.m_8061_(slot, stack.m_41777_());
            }
            if (copy instanceof LocalPlayer) {
                for (MobEffectInstance effect : List.copyOf(living.m_21220_()))
                    if (!from.m_21023_(effect.m_19544_())) living.m_21195_(effect.m_19544_());
                for (MobEffectInstance effect : from.m_21220_())
                    if (!living.m_21023_(effect.m_19544_())) living.m_7292_(new MobEffectInstance(effect));
            }
        }
        List<SynchedEntityData.DataItem<?>> values = all ? server.getEntityData().getAll() : server.getEntityData().packDirty();
        if (values == null) return;
        for (SynchedEntityData.DataItem<?> value : values) {
            try {
                copy.getEntityData().assignValues(List.of(value));
            } catch (IllegalArgumentException ignored) {
                // a value only the server's class defines
            }
        }
    }
}
