// Stand-in for Minecraft's Boat: a boat a player boards with a right-click, whose pick result (and drop) is its boat item.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    /** A right-click boards the boat (not while sneaking). */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.m_6144_() || player.m_20202_() == this) return InteractionResult.PASS;
        if (!f_19853_.f_46443_) player.startRiding(this);
        return InteractionResult.m_19078_(f_19853_.f_46443_);
    }

    /** isPickable */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    public Item getDropItem() {
        return Items.f_42453_;
    }

    /** getPickResult: the boat item */
    public ItemStack m_142340_() {
        return new ItemStack(getDropItem());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }
}
