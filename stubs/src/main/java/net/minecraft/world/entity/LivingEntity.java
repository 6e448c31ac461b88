// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, movement with gravity and the damage path.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** animationSpeedOld, animationSpeed, animationPosition (walk animation) */
    public float f_20923_, f_20924_, f_20925_;
    /** hurtTime, deathTime */
    public int f_20916_, f_20919_;
    /** swinging */
    public boolean f_20911_;
    /** swingingArm */
    public int swingTime;
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Item> lastEquipped = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    private int invulnerableTime;
    private float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    protected Player lastHurtByPlayer;
    private Optional<BlockPos> sleepingPos = Optional.empty();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getOrLiving(type));
        this.health = m_21233_();
        this.f_19793_ = 0.6F;
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.f_41583_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- health and attributes ----

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public final float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    /** getArmorValue */
    public int m_21230_() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    // ---- effects ----

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        // This stub posts no Forge effect events and never asks whether the effect can apply to
        // this entity, which Minecraft does before adding.
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            activeEffects.put(effect, instance);
            effect.addModifiers(this, instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            effect.addModifiers(this, old.m_19564_());
            return true;
        }
        return false;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old != null) effect.removeModifiers(this);
        return old != null;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    /** Ticks each effect through its overrides and drops those that ran out. */
    protected void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (!inst.tick(this) && activeEffects.get(inst.m_19544_()) == inst) m_21195_(inst.m_19544_());
        }
    }

    @Override
    public boolean m_142038_() {
        return super.m_142038_() || m_21023_(MobEffects.f_19619_);
    }

    // ---- equipment ----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** broadcastBreakEvent(slot): the break animation clients show; nothing to draw here */
    public void m_21166_(EquipmentSlot slot) {
    }

    /** broadcastBreakEvent(hand) */
    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** swing(hand) */
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    /** swing(hand, updateSelf) */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // Both arguments are ignored here. Minecraft records which arm swings and tells watching
        // players, and its swing length is not fixed at the 6 ticks used in m_8119_.
        f_20911_ = true;
        swingTime = 0;
    }

    // ---- rotation ----

    @Override
    public void m_5616_(float yHeadRot) {
        f_20885_ = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        f_20883_ = yBodyRot;
    }

    // ---- sleep ----

    /** isSleeping */
    public boolean m_5803_() {
        return sleepingPos.isPresent();
    }

    /** getSleepingPos */
    public Optional<BlockPos> m_21257_() {
        return sleepingPos;
    }

    /** startSleeping */
    public void m_5802_(BlockPos pos) {
        sleepingPos = Optional.of(pos);
        setPose(Pose.SLEEPING);
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        m_20334_(0, 0, 0);
    }

    /** stopSleeping */
    public void m_5796_() {
        // Minecraft looks for a free stand-up spot beside the bed. This stub always puts the
        // entity one block above the sleeping position.
        sleepingPos.ifPresent(p -> m_6034_(p.m_123341_() + 0.5, p.m_123342_() + 1.0, p.m_123343_() + 0.5));
        sleepingPos = Optional.empty();
        setPose(Pose.STANDING);
    }

    // ---- hooks the mod overrides ----

    /** canBreatheUnderwater */
    public boolean m_6040_() {
        return false;
    }

    /** isAffectedByPotions: splash potions and effect clouds apply to it */
    public boolean m_5801_() {
        return true;
    }

    /** isSensitiveToWater */
    public boolean m_6126_() {
        return false;
    }

    /** onClimbable */
    public boolean m_6147_() {
        return false;
    }

    /** isBaby */
    public boolean m_6162_() {
        return false;
    }

    /** getSoundVolume */
    protected float m_6121_() {
        return 1.0F;
    }

    /** getVoicePitch */
    public float m_6100_() {
        return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + (m_6162_() ? 1.5F : 1.0F);
    }

    /** getHurtSound */
    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /** getDeathSound */
    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    /** shouldDropLoot */
    protected boolean m_6125_() {
        return !m_6162_();
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
    }

    /** pushEntities */
    protected void m_6138_() {
        if (f_19853_ == null) return;
        for (Entity e : f_19853_.m_6249_(this, m_20191_(), Entity::m_6094_)) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            double d = Math.max(Math.sqrt(dx * dx + dz * dz), 0.01);
            e.m_5997_(dx / d * 0.05, 0.0, dz / d * 0.05);
        }
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_() && !m_6147_();
    }

    /** canAttack */
    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !target.m_5833_() && !(target instanceof Player p && p.m_7500_());
    }

    /** hasLineOfSight: a clear ray from eye to eye within 128 blocks */
    public boolean m_142582_(Entity other) {
        if (other.f_19853_ != f_19853_) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) return false;
        return f_19853_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /** knockback: pushed away from the direction (dx, dz) */
    public void m_147240_(double strength, double dx, double dz) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        f_19864_ = true;
        Vec3 v = m_20184_();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-5) return;
        double kx = dx / len * strength, kz = dz / len * strength;
        m_20334_(v.f_82479_ / 2.0 - kx, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_,
                v.f_82481_ / 2.0 - kz);
    }

    // ---- damage ----

    /** doHurtTarget */
    public boolean m_7327_(Entity target) {
        // m_21335_ is empty in this stub, so unlike Minecraft it records nothing, here or when
        // m_6667_ credits a kill.
        m_21335_(target);
        return false;
    }

    /** setLastHurtMob */
    public void m_21335_(Entity target) {
    }

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }

    /** The entity that gets credit for a kill: the last player or mob that hurt this one. */
    @Nullable
    public LivingEntity getKillCredit() {
        return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob;
    }

    /**
     * hurt: LivingAttackEvent, invulnerability frames, armour, LivingHurtEvent, then health; dies at 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || f_19853_ == null || f_19853_.f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_5803_()) m_5796_();
        if (source.m_19384_() && m_21023_(MobEffects.f_19607_)) return false;
        boolean fullHit = true;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
            fullHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player p) lastHurtByPlayer = p;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (!source.m_19376_()) amount = armorReduced(amount);
        // Unlike Minecraft with Forge, absorption is not spent first and no Forge damage event
        // follows the armour step.
        if (amount > 0.0F) m_21153_(m_21223_() - amount);
        if (fullHit) {
            markHurt();
            Entity direct = source.m_7640_();
            if (direct != null && source instanceof EntityDamageSource)
                m_147240_(0.4, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        }
        if (m_21224_()) {
            SoundEvent death = m_5592_();
            if (death != null) m_5496_(death, m_6121_(), m_6100_());
            m_6667_(source);
        } else if (fullHit) {
            SoundEvent sound = m_7975_(source);
            if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
        }
        return true;
    }

    private float armorReduced(float amount) {
        float armor = m_21230_();
        // Toughness, protection enchantments and resistance play no part, unlike Minecraft. This
        // equals its zero-toughness case: armour 10 against 8 damage gives f = 6, so 8 × 0.76 =
        // 6.08.
        float f = Math.max(armor / 5.0F, armor - amount / 2.0F);
        return amount * (1.0F - Math.min(20.0F, f) / 25.0F);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Minecraft also subtracts the jump-boost level and posts a Forge fall event. This stub
        // does neither, so 5 blocks at multiplier 1 always gives ceil(2) = 2.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** die: LivingDeathEvent, then loot, once */
    public void m_6667_(DamageSource source) {
        // Minecraft with Forge posts the death event before this check. Here the event is skipped
        // for an entity already dead or removed.
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        Entity killer = source.m_7639_();
        if (killer instanceof LivingEntity living) living.m_21335_(this);
        // Looting is always 0 here, and no loot table or experience is dropped, unlike Minecraft.
        // Only the custom death loot hook runs.
        if (f_19853_ != null && !f_19853_.f_46443_ && m_6125_()) m_7472_(source, 0, lastHurtByPlayer != null);
    }

    @Override
    public void m_6074_() {
        m_6469_(DamageSource.f_19317_, Float.MAX_VALUE);
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        if (f_19853_ != null && !f_19853_.f_46443_) detectEquipmentUpdates();
        m_8107_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20911_ && ++swingTime >= 6) {
            f_20911_ = false;
            swingTime = 0;
        }
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        f_20923_ = f_20924_;
        f_20924_ += (Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F) - f_20924_) * 0.4F;
        f_20925_ += f_20924_;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (f_20916_ > 0) f_20916_--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (f_19853_ != null && !f_19853_.f_46443_ && m_6084_()) {
            if (isEyeInWater() && !m_6040_() && !m_21023_(MobEffects.f_19608_)
                    && !(this instanceof Player p && p.m_150110_().f_35934_)) {
                m_20301_(m_20146_() - 1);
                if (m_20146_() <= -20) {
                    m_20301_(0);
                    m_6469_(DamageSource.f_19312_, 2.0F);
                }
            } else if (m_20146_() < m_6062_()) {
                m_20301_(Math.min(m_20146_() + 4, m_6062_()));
            }
            tickEffects();
        }
        // lastHurtByPlayer is never cleared in this stub, unlike Minecraft, where it lapses after
        // 100 ticks. So it keeps kill credit and player-kill drops.
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (m_21224_()) tickDeath();
    }

    /** An item put in or taken from a slot adds or drops its attribute modifiers (a held weapon's damage). */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only items are compared, not whole stacks, and no Forge equipment-change event is
            // posted, unlike Minecraft. So swapping two stacks of one item changes nothing.
            Item now = m_6844_(slot).m_41720_(), old = lastEquipped.put(slot, now);
            if (old == now) continue;
            if (old != null) old.m_7167_(slot).forEach((a, m) -> {
                if (m_21051_(a) != null) m_21051_(a).removeModifier(m.id());
            });
            now.m_7167_(slot).forEach((a, m) -> {
                if (m_21051_(a) != null) m_21051_(a).addModifier(m);
            });
        }
    }

    /** After 20 ticks dead, a non-player is removed. */
    protected void tickDeath() {
        if (++f_20919_ >= 20 && f_19853_ != null && !f_19853_.f_46443_ && !(this instanceof Player))
            m_142687_(RemovalReason.KILLED);
    }

    /** isPickable: living entities can be hit and picked while not removed */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** aiStep: server AI, water sensitivity, then movement and pushing */
    public void m_8107_() {
        boolean server = f_19853_ != null && !f_19853_.f_46443_;
        if (server && !m_21224_() && !m_5803_()) serverAiStep();
        if (server && m_6126_() && m_20070_()) m_6469_(DamageSource.f_19312_, 1.0F);
        if (m_20202_() != null) rideTick();
        else if (!m_5803_()) travel();
        if (server) m_6138_();
    }

    /** serverAiStep: the AI of this side (Mob runs goals, navigation and controls) */
    protected void serverAiStep() {
    }

    /** Moves by the motion with gravity (none when swimming up, noGravity or noPhysics) and friction. */
    protected void travel() {
        Vec3 v = m_20184_();
        if (m_20069_()) {
            move(v);
            v = m_20184_().m_82490_(0.8);
            if (!m_20068_() && !f_19794_) v = v.m_82520_(0, -0.02, 0);
        } else {
            if (m_6147_() && f_19862_) v = new Vec3(v.f_82479_, 0.2, v.f_82481_);
            move(v);
            v = m_20184_();
            double y = m_20068_() || f_19794_ ? v.f_82480_ * 0.98 : (v.f_82480_ - 0.08) * 0.98;
            // Minecraft takes ground friction from the block underfoot times 0.91. This stub uses
            // the plain-block value 0.6 × 0.91 = 0.546 everywhere, so ice is not slippery.
            double friction = m_20096_() ? 0.546 : 0.91;
            v = new Vec3(v.f_82479_ * friction, y, v.f_82481_ * friction);
        }
        if (Math.abs(v.f_82479_) < 0.003) v = new Vec3(0, v.f_82480_, v.f_82481_);
        if (Math.abs(v.f_82481_) < 0.003) v = new Vec3(v.f_82479_, v.f_82480_, 0);
        m_20256_(v);
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        // Unlike Minecraft, effects and attributes are not saved here, and HurtTime is written but
        // never read back.
        tag.m_128350_("Health", m_21223_());
        tag.m_128405_("HurtTime", f_20916_);
        CompoundTag items = new CompoundTag();
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (!m_6844_(slot).m_41619_()) items.m_128365_(slot.name(), m_6844_(slot).m_41739_(new CompoundTag()));
        tag.m_128365_("Equipment", items);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        CompoundTag items = tag.m_128469_("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (items.m_128441_(slot.name())) m_8061_(slot, ItemStack.m_41712_(items.m_128469_(slot.name())));
    }
}
