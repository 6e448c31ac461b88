// Stand-in for Minecraft's ItemEntity: a dropped item stack that falls, ages and despawns after five minutes.
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private static final int LIFETIME = 6000;
    private int age;
    private int pickupDelay;
    private boolean unlimitedLifetime;
    @Nullable private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A stack dropped at a point with a little random motion. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        setItem(stack);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return f_19804_.m_135370_(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        f_19804_.m_135381_(DATA_ITEM, stack);
    }

    /** getThrower */
    @Nullable
    public UUID m_32057_() {
        return thrower;
    }

    public void setThrower(@Nullable UUID thrower) {
        this.thrower = thrower;
    }

    /** setUnlimitedLifetime: it never despawns */
    public void m_32060_() {
        this.unlimitedLifetime = true;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    /** Falls with drag, counts down the pickup delay and despawns when old or empty. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_32055_().m_41619_()) {
            m_146870_();
            return;
        }
        if (pickupDelay > 0) pickupDelay--;
        Vec3 v = m_20184_();
        // Minecraft makes items float in water and lava; here gravity always applies unless
        // disabled.
        if (!m_20068_()) v = v.m_82520_(0, -0.04, 0);
        m_20256_(v);
        move(v);
        v = m_20184_();
        // Minecraft uses the friction of the block below; this stub always uses 0.6.
        double friction = m_20096_() ? 0.98 * 0.6 : 0.98;
        m_20334_(v.f_82479_ * friction, v.f_82480_ * 0.98, v.f_82481_ * friction);
        if (f_19853_.f_46443_) return;
        // Minecraft also merges nearby equal stacks and marks unlimited lifetime with a special
        // age, not a flag.
        if (!unlimitedLifetime && ++age >= LIFETIME) m_146870_();
        else if (pickupDelay == 0)
            for (Player p : f_19853_.m_6443_(Player.class, m_20191_().m_82400_(1.0), p -> p.m_6084_() && !p.m_5833_()))
                playerTouch(p);
    }

    /** A player touching it takes what fits in its inventory. */
    public void playerTouch(Player player) {
        ItemStack stack = m_32055_();
        // Minecraft also limits pickup to the owner when one is set.
        if (m_213877_() || pickupDelay > 0 || stack.m_41619_()) return;
        player.m_150109_().m_36054_(stack);
        if (stack.m_41619_()) m_146870_();
        else setItem(stack);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        // Minecraft saves no such key.
        tag.m_128379_("UnlimitedLifetime", unlimitedLifetime);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (!m_32055_().m_41619_()) tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        unlimitedLifetime = tag.m_128471_("UnlimitedLifetime");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        setItem(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (m_32055_().m_41619_()) m_146870_();
    }
}
