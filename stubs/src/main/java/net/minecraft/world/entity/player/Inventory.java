// Stand-in for Minecraft's Inventory: a player's main, armour and offhand stacks, with adding and dropping.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** items (36 main slots; 0-8 the hotbar) */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor (feet, legs, chest, head) */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /** getContainerSize */
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    /** getItem: main, then armour, then offhand */
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** add: merges into matching stacks, then free main slots a full stack each; true if all of it went in */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack have = f_35974_.get(i);
            if (!have.m_41619_() && ItemStack.m_150942_(have, stack) && have.m_41613_() < have.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), have.m_41741_() - have.m_41613_());
                have.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                ItemStack put = stack.m_41777_();
                put.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
                f_35974_.set(i, put);
                stack.m_41774_(put.m_41613_());
            }
        }
        return stack.m_41619_();
    }

    /** tick: every stack's inventoryTick (selected: the held hotbar stack), then Forge's onArmorTick for worn armour */
    public void m_36068_() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) list.get(i).m_41666_(f_35978_.f_19853_, f_35978_, i, list == f_35974_ && i == f_35977_);
        for (ItemStack worn : f_35975_)
            if (!worn.m_41619_()) worn.m_41720_().onArmorTick(worn, f_35978_.f_19853_, f_35978_);
    }

    /** dropAll: every stack is dropped at the player as an item entity */
    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (stack.m_41619_()) continue;
                ItemEntity item = f_35978_.m_19983_(stack);
                if (item != null) item.setThrower(f_35978_.m_20148_());
                list.set(i, ItemStack.f_41583_);
            }
    }

    /** save */
    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = stack.m_41739_(new CompoundTag());
            tag.m_128405_("Slot", i);
            out.add(tag);
        }
        return out;
    }

    /** load */
    public void m_36035_(ListTag in) {
        for (NonNullList<ItemStack> list : compartments) list.replaceAll(s -> ItemStack.f_41583_);
        for (Tag t : in)
            if (t instanceof CompoundTag tag) m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
    }
}
