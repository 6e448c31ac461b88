// Stand-in for Minecraft's TamableAnimal: a pet with an owner that can be ordered to sit.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends AgeableMob {
    @Nullable
    private UUID ownerUUID;
    private boolean tame, orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** isTame */
    public boolean m_21824_() {
        return tame;
    }

    /** setTame */
    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    /** setOwnerUUID */
    public void m_21816_(@Nullable UUID owner) {
        ownerUUID = owner;
    }

    /** isOwnedBy */
    public boolean m_21830_(LivingEntity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.m_20148_());
    }

    /** setOrderedToSit */
    public void m_21839_(boolean sit) {
        orderedToSit = sit;
        if (sit) m_21573_().m_26573_();
    }

    @Override
    protected void serverAiStep() {
        // Each AI step halts navigation while ordered to sit; in Minecraft, setOrderedToSit only
        // stores the flag and a separate sit goal does the stopping.
        if (orderedToSit) m_21573_().m_26573_();
        super.serverAiStep();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Tame", tame);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        tame = tag.m_128471_("Tame");
        orderedToSit = tag.m_128471_("Sitting");
    }
}
