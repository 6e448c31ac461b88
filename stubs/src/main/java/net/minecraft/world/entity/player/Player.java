// Stand-in for Minecraft's Player: profile, inventory-backed equipment, abilities, cooldowns, sleep and attacking.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile, @Nullable ProfilePublicKey key) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        if (profile.getId() != null) setUUID(profile.getId());
        // Minecraft spawns the player one block above pos; here it stands at pos's own height.
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public Player(Level level, GameProfile profile) {
        this(level, BlockPos.f_121853_, 0.0F, profile, null);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22284_).m_22268_(Attributes.f_22281_, 1.0)
                .m_22266_(Attributes.f_22283_);
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** isCreative */
    public abstract boolean m_7500_();

    @Override
    public abstract boolean m_5833_();

    /** displayClientMessage: chat line or action bar; shown by the server player's connection */
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        // Swimming, gliding and spin-attack poses get 1.62 here; Minecraft gives them 0.4.
        return pose == Pose.SLEEPING ? 0.2F : pose == Pose.CROUCHING ? 1.27F : 1.62F;
    }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    // ---- sleep ----

    /** Ticks slept so far, up to 100: then the player has slept long enough for the night to pass. */
    protected int sleepCounter;

    /** isSleepingLongEnough */
    public boolean sleptLongEnough() {
        return m_5803_() && sleepCounter >= 100;
    }

    /** stopSleepInBed */
    public void m_6145_(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        // Both flags are ignored here; Minecraft uses them to set the sleep counter and update the
        // level's sleepers.
        m_5796_();
    }

    /** findRespawnPositionAndUseSpawnBlock: above a bed, or the spot itself when the spawn is forced */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepSpawn) {
        if (level.m_8055_(pos).m_60734_() instanceof BedBlock) return Optional.of(Vec3.m_82539_(pos.m_7494_()));
        return forced ? Optional.of(Vec3.m_82539_(pos)) : Optional.empty();
    }

    // ---- damage and actions ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35934_ && !source.m_19378_()) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        boolean wasDead = dead;
        super.m_6667_(source);
        // Items drop whatever the keepInventory rule says; Minecraft checks that rule first.
        if (!wasDead && dead && f_19853_ != null && !f_19853_.f_46443_) inventory.m_36071_();
    }

    @Override
    protected boolean m_6125_() {
        return false;
    }

    /** attack: AttackEntityEvent, then the target is hurt by the player's attack damage */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.m_6097_()) return;
        m_6674_(InteractionHand.MAIN_HAND);
        // Damage is the bare attribute; Minecraft adds charge scaling, criticals, sweeps,
        // enchantment bonus and knockback.
        if (target.m_6469_(DamageSource.m_19344_(this), (float) m_21133_(Attributes.f_22281_))) {
            m_21335_(target);
            if (target instanceof LivingEntity living) {
                ItemStack weapon = m_21205_();
                if (!weapon.m_41619_()) weapon.m_41640_(living, this);
            }
        }
    }

    /** interactOn: a right-click on an entity reaches its interact (a mob's m_6071_) */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        // Minecraft tries the held item's entity interaction when this returns PASS; this stub
        // does not.
        return target.interact(this, hand);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.m_41518_();
        sleepCounter = m_5803_() ? Math.min(100, sleepCounter + 1) : 0;
        // a sleeper wakes when the bed is gone, or (on the server) when day comes
        if (m_5803_() && !(f_19853_.m_8055_(m_21257_().get()).m_60734_() instanceof BedBlock)) m_5796_();
        if (m_5803_() && !f_19853_.f_46443_ && f_19853_.m_46461_() && !f_19853_.m_46470_()) m_6145_(false, true);
    }

    /** aiStep: the carried stacks tick too */
    @Override
    public void m_8107_() {
        super.m_8107_();
        inventory.m_36068_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the inventory is saved; Minecraft also saves abilities, experience, food, ender
        // chest contents and more.
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }
}
