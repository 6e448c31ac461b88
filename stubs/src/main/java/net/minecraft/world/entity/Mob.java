// Stand-in for Minecraft's Mob: goal and target selectors, navigation, look/jump controls, target, spawn and despawn hooks.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    /** xpReward */
    protected int f_21364_;
    protected LookControl lookControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private final float[] dropChances = new float[EquipmentSlot.values().length];
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        java.util.Arrays.fill(dropChances, 0.085F);
        this.lookControl = new LookControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22268_(Attributes.f_22277_, 16.0);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return lookControl;
    }

    /** getJumpControl */
    public JumpControl m_21569_() {
        return jumpControl;
    }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity target) {
        // No Forge target-change event is posted here, unlike Minecraft with Forge, where
        // listeners see and may alter the new target.
        this.target = target;
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances[slot.ordinal()] = chance;
    }

    /** restrictTo */
    public void m_21446_(BlockPos center, int radius) {
        restrictCenter = center;
        restrictRadius = radius;
    }

    /** getRestrictCenter */
    public BlockPos m_21534_() {
        return restrictCenter;
    }

    /** getRestrictRadius */
    public float m_21535_() {
        return restrictRadius;
    }

    /** hasRestriction */
    public boolean m_21536_() {
        return restrictRadius != -1.0F;
    }

    /** canBeLeashed */
    public boolean m_6573_(Player player) {
        // Unlike Minecraft, this stub does not refuse a mob that is already leashed.
        return !(this instanceof Enemy);
    }

    /** finalizeSpawn */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distSqr) {
        return true;
    }

    /** checkDespawn: a non-persistent mob over 128 blocks from every player goes when m_6785_ allows */
    @Override
    public void m_6043_() {
        // Only the far-away case is kept. Minecraft also despawns idle mobs at random between 32
        // and 128 blocks, and despawns monsters on peaceful difficulty.
        if (persistenceRequired || f_19853_ == null) return;
        Entity player = f_19853_.m_45930_(this, -1.0);
        if (player != null) {
            double d = player.m_20280_(this);
            if (d > 128.0 * 128.0 && m_6785_(d)) m_146870_();
        }
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    // ---- sounds ----

    /** getAmbientSound */
    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    /** getAmbientSoundInterval */
    public int m_8100_() {
        return 80;
    }

    /** playAmbientSound */
    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }

    // ---- combat ----

    /** doHurtTarget: attack-damage attribute as mob damage */
    @Override
    public boolean m_7327_(Entity target) {
        // Unlike Minecraft, no enchantment damage bonus, fire aspect or knockback is applied to
        // the target.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(new EntityDamageSource("mob", this), damage);
        if (hurt) m_21335_(target);
        return hurt;
    }

    /** Drops each equipped stack by its drop chance (over 1 means always). */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances[slot.ordinal()];
            // Minecraft also skips stacks with the curse of vanishing and randomly damages stacks
            // whose chance is not over 1. This stub drops them as they are.
            if (!stack.m_41619_() && (chance > 1.0F || killedByPlayer && f_19796_.m_188501_() < chance + looting * 0.01F)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- tick ----

    @Override
    public void baseTick() {
        super.baseTick();
        if (m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -m_8100_();
            m_8032_();
        }
    }

    /** serverAiStep: target and goal selectors, navigation, m_8024_, then look and jump controls */
    @Override
    protected void serverAiStep() {
        if (target != null && !target.m_6084_()) target = null;
        // Minecraft also ticks sensing and a move control, and does a full selector pass only
        // every other tick. Here both selectors run fully each tick.
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        lookControl.tick();
        jumpControl.tick();
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
