// Stand-in for Minecraft's EntityType: a factory with category, size and flags, built by its Builder; vanilla types registered by id.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

/**
 * Each constant is built by a Builder chain and registered under a minecraft id, and m_20615_
 * hands the type and level to its factory. Unlike Minecraft, which builds the lightning bolt and
 * player types with noSave, both are made with only noSummon here, so canSerialize gives true for
 * them. The player factory gives null.
 */
public class EntityType<T extends Entity> {
    /** AREA_EFFECT_CLOUD */
    public static final EntityType<AreaEffectCloud> f_20476_ = register("area_effect_cloud",
            Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0F, 0.5F).m_20702_(10));
    /** BOAT */
    public static final EntityType<Boat> f_20552_ = register("boat",
            Builder.<Boat>m_20704_(Boat::new, MobCategory.MISC).m_20699_(1.375F, 0.5625F).m_20702_(10));
    /** DROWNED */
    public static final EntityType<Drowned> f_20562_ = register("drowned",
            Builder.<Drowned>m_20704_(Drowned::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6));
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt",
            Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20698_().m_20699_(0.0F, 0.0F).m_20702_(16));
    /** POTION */
    public static final EntityType<ThrownPotion> f_20486_ = register("potion",
            Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(4));
    /** TRIDENT */
    public static final EntityType<ThrownTrident> f_20560_ = register("trident",
            Builder.<ThrownTrident>m_20704_(ThrownTrident::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4));
    public static final EntityType<Wolf> WOLF = register("wolf",
            Builder.<Wolf>m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).m_20702_(10));
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = register("zombie",
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    /** PLAYER: never made by the factory */
    public static final EntityType<Player> f_20532_ = register("player",
            Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F).m_20702_(32));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private boolean serialize = true;
    @Nullable
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean fireImmune, EntityDimensions dimensions,
                      int clientTrackingRange) {
        this.factory = factory;
        this.category = category;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.f_122826_.register(new ResourceLocation("minecraft", id), builder.m_20712_(id));
    }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return Registry.f_122826_.m_7981_(type);
    }

    /** create: a new entity from the factory (null for types that cannot be made) */
    @Nullable
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    /** getDescriptionId */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = m_20613_(this);
            descriptionId = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    /** getDescription */
    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    /** getDimensions */
    public EntityDimensions m_20680_() {
        return dimensions;
    }

    /** fireImmune */
    public boolean m_20672_() {
        return fireImmune;
    }

    /** clientTrackingRange (chunks) */
    public int m_20681_() {
        return clientTrackingRange;
    }

    /** canSerialize: written with the world (not for a type built with noSave) */
    public boolean canSerialize() {
        return serialize;
    }

    @Override
    public String toString() {
        return m_20675_();
    }

    /** The type is taken raw so a constructor reference infers T even when the class has several constructors. */
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private boolean serialize = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            clientTrackingRange = range;
            return this;
        }

        /** updateInterval */
        public Builder<T> m_20717_(int interval) {
            // The interval is ignored and not kept, unlike Minecraft, whose type stores it for its
            // entity tracker.
            return this;
        }

        /** fireImmune */
        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        /** noSave: not written with the world */
        public Builder<T> m_20716_() {
            serialize = false;
            return this;
        }

        /** noSummon: not made by /summon */
        public Builder<T> m_20698_() {
            // Nothing is recorded, so unlike Minecraft the type keeps no flag saying it cannot be
            // summoned.
            return this;
        }

        /** build (the id is for data fixers, which the stand-in has none of) */
        public EntityType<T> m_20712_(String id) {
            // Unlike Minecraft, the id goes unused here; the built type holds only the factory,
            // category, fire immunity, size, range and save flag.
            EntityType<T> type = new EntityType<>(factory, category, fireImmune, dimensions, clientTrackingRange);
            type.serialize = serialize;
            return type;
        }
    }
}
